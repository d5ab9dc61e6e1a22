/*
 * Dialog that downloads a file into the update directory on a background thread, shows progress,
 * then offers to install it. The constructor starts the download thread and then builds the view.
 * The Handler reacts to message codes: 11 start, 12 progress, 13 done, 3 file exists, -1 error. It
 * updates the progress bar, status text and buttons, and it tags the confirm button with a code
 * for the click listener to act on: 3 installs the file, -1 restarts the download.
 */
package com.ixmetra.highspeedgo.views.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.service.StoragePaths;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.utils.ApkDownloader;

public class DownloadDialog extends BaseDialog {
	private int totalSize;

	private String filePath = "";

	private TextView statusText;

	/* 更新的DIALOG */
	private DownloadDialog dialog = null;

	private Context context3;

	private Runnable downloadTask;

	/**
	 * The handler and clickListener fields are initialized before this body runs, so both exist
	 * when the thread starts and the listener is attached.
	 */
	public DownloadDialog(final Context context, String title, final String url, final String fileName) {

		super(context, title);
		try {
			context3 = context;

			/* 保存当前对话框引用 */
			dialog = this;

			// Kept in a field so that the retry branch of the confirm listener can start the same
			// download again.
			downloadTask = new Runnable() {
				@Override
				public void run() {

					// The saved file name is the app's name string followed by fileName.
					ApkDownloader.downloadApk(url, StoragePaths.updateDir, context3.getString(R.string.app_name) + fileName,
							handler);
				}
			};
			/* 创建一个新的线程下载 */
			new Thread(downloadTask).start();

			/* 初始化界面 */
			initView();

			/* 点击确定事件 */
			confirmButton.setOnClickListener(clickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Method:初始化界面
	 */
	public void initView() {

		try {
			/* 初始化 */
			statusText = new TextView(context3);

			/* 文本颜色 */
			statusText.setTextColor(context3.getResources().getColor(R.color.black));

			/* 文本内容 */
			statusText.setText("资源加载中...");
		} catch (Exception e) {
			e.printStackTrace();
		}

		/* 添加至内容view中 */
		super.setContentView(statusText);
	}

	/**
	 * 消息回调
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			try {

				switch (msg.what) {

				// arg1 carries the total size. It becomes the progress bar maximum and the divisor
				// for percentages. Confirm is hidden and cancel is relabelled for background
				// download.
				case 11: // 开始下载

					/* 设置总文件的大小 */
					totalSize = msg.arg1;

					/* 设置进度条为 */
					progressBar.setVisibility(View.VISIBLE);

					/* 设置进度条最大值 */
					progressBar.setMax(msg.arg1);

					/* 设置提示文本 */
					statusText.setText("已完成\t0%");

					confirmButton.setVisibility(View.GONE);

					cancelButton.setText("后台下载");

					break;

				// arg1 is the amount done so far; the percentage uses integer division, e.g. 512
				// of 2048 gives 25%.
				case 12: // 下载中

					/* 更新进度条的值 */
					progressBar.setProgress(msg.arg1);

					/* 设置提示文本 */
					statusText.setText("已完成\t" + (msg.arg1 * 100 / totalSize) + "%");

					break;
				case -1: // 下载出错

					/* 设置提示文本 */
					statusText.setText(R.string.update_download_error);

					cancelButton.setVisibility(View.GONE);

					confirmButton.setVisibility(View.VISIBLE);

					confirmButton.setText("重新下载");

					// The tag is stored under the confirm button's own id, which is the key the
					// click listener reads with v.getId().
					confirmButton.setTag(R.id.parentdialog_confirm_Button, -1);

					break;
				case 3: // 文件已存在

					/* 设置提示文本 */
					statusText.setText(R.string.update_file_exist);

					// obj holds the path of the existing file, which confirm installs.
					filePath = msg.obj.toString();

					confirmButton.setVisibility(View.VISIBLE);

					confirmButton.setTag(R.id.parentdialog_confirm_Button, 3);

					break;
				case 13: // 下载完成

					filePath = msg.obj.toString();

					progressBar.setVisibility(View.GONE);

					/* 设置提示文本 */
					statusText.setText(R.string.update_file_exist);

					cancelButton.setText(R.string.dialog_cancel);

					confirmButton.setVisibility(View.VISIBLE);

					confirmButton.setTag(R.id.parentdialog_confirm_Button, 3);

					// If the dialog was hidden, e.g. through the background-download button,
					// installation starts at once; otherwise the user presses confirm.
					if (!dialog.isShowing()) {

						/* 安装文件 */
						AppHelper.installApk(filePath);

						/* 关闭DownloadDialog */
						dialog.dismiss();

					}

					break;
				default:

					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returning false lets the Handler's own handleMessage run as well, and here that does
			// nothing further.
			return false;
		}
	});

	/**
	 * 确定按钮点击监听器
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {

				// With no tag set yet, the unboxing throws and the catch swallows it, so the click
				// does nothing.
				switch ((Integer) v.getTag(v.getId())) {

				case 3:

					/* 安装文件 */
					AppHelper.installApk(filePath);

					/* 关闭DownloadDialog */
					dialog.dismiss();

					break;
				case 13:

					/* 安装文件 */
					AppHelper.installApk(filePath);

					/* 关闭DownloadDialog */
					dialog.dismiss();

					break;
				case -1:

					/* 重新启动下载线程 */
					new Thread(downloadTask).start();

					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
