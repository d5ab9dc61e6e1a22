/*
 * Message dialog that asks before a download. Its confirm button opens a DownloadDialog for the
 * stored url and file name, then cancels this dialog.
 */
package com.ixmetra.highspeedgo.views.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;

/**
 * 提示信息弹出框
 */
public class ConfirmDownloadDialog extends BaseDialog
{
	/* 中间信息 */
	private String message = null;
	/**
	 * Context, instance, url and file name are static so that the static confirm listener can
	 * reach them. Each new dialog overwrites them, so the listener acts on the most recently built
	 * one.
	 */
	private static Context context5 = null;
	private static ConfirmDownloadDialog instance = null;

	private static String url;
	private static String fileName;

	private static View.OnClickListener confirmClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			new DownloadDialog(context5, "正在下载", url, fileName).show();

			instance.cancel();

		}
	};

	public ConfirmDownloadDialog(Context context,  String title, String message, String url, String fileName)
	{
		super(context,title,confirmClickListener);
		this.message = message;
		this.context5 = context;
		this.instance = this;
		this.url = url;
		this.fileName = fileName;
		initView();
	}

	/**
	 * Method:初始化窗体
	 */
	public void initView()
	{
		/* 初始化 */
		TextView messageTextView = (TextView) LayoutInflater.from(context5).inflate(R.layout.dialog_message, null);

		messageTextView.setText(message);

		/* 设置文本 */
		super.setContentView(messageTextView);
	}
}
