/*
 * Title-and-message dialog that inflates a TextView for the message and hands it to BaseDialog. It
 * keeps the cancel button, and confirm has no listener until setConfirmListener is called.
 */
package com.ixmetra.highspeedgo.views.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;

/**
 * 提示信息弹出框
 */
public class TextDialog extends BaseDialog {
	/* 中间信息 */
	private String message = null;

	private Context context4 = null;

	public TextDialog(Context context, String title, String message) {
		super(context, title);
		this.message = message;
		this.context4 = context;
		initView();
	}

	/**
	 * Method:初始化窗体
	 */
	public void initView() {
		/* 初始化 */
		TextView messageTextView = (TextView) LayoutInflater.from(context4).inflate(R.layout.dialog_message, null);

		messageTextView.setText(message);

		/* 设置文本 */
		super.setContentView(messageTextView);
	}
}
