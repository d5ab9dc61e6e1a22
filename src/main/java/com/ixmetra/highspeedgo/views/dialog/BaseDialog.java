/*
 * Shared frame for the app's dialogs: a themed Dialog that inflates a layout holding a title, a
 * content frame, a progress bar and cancel and confirm buttons. Subclasses pass their own view to
 * setContentView, which places it in the frame. Only then are the public button and progress bar
 * fields looked up and listeners attached, so they are null before that call. Confirm gets the
 * listener given to the constructor or to setConfirmListener. Every method catches and prints
 * exceptions rather than throwing them.
 */
package com.ixmetra.highspeedgo.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;

public class BaseDialog extends Dialog {
	private View rootView;

	private Context context;

	public Button confirmButton;
	public Button cancelButton;

	public ProgressBar progressBar;

	private View.OnClickListener confirmListener;

	/**
	 * The title is set after rootView is inflated, because both setTitle overrides look the title
	 * view up in rootView.
	 */
	public BaseDialog(Context context, String title) {
		super(context, R.style.parentDialog);
		try {
			// 点击空白处Dialog不消失
			this.setCanceledOnTouchOutside(false);
			// 初始化Layout
			this.rootView = LayoutInflater.from(context).inflate(R.layout.parentdialog, null);
			// 初始化上下文
			this.context = context;
			// 初始化标题
			this.setTitle(title);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BaseDialog(Context context, String title, View.OnClickListener confirmListener) {
		super(context, R.style.parentDialog);
		try {
			// 点击空白处Dialog不消失
			this.setCanceledOnTouchOutside(false);
			// 从Xml中初始化rootView
			this.rootView = LayoutInflater.from(context).inflate(R.layout.parentdialog, null);
			// 初始化上下文
			this.context = context;
			// 设置监听器
			this.confirmListener = confirmListener;
			// 初始化dialog标题
			this.setTitle(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assigned as a field initializer, so it exists before either constructor body runs and is
	 * ready when setContentView attaches it to the cancel button.
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(android.view.View arg0) {
			BaseDialog.this.cancel();
		}
	};

	/**
	 * @param confirmListener
	 *            the confirmListener to set
	 */
	public void setConfirmListener(View.OnClickListener confirmListener) {
		// Must follow setContentView, which assigns confirmButton; before that the call fails on a
		// null button and the exception is only printed. A null listener makes confirm behave like
		// cancel.
		try {
			if (confirmListener == null) {
				this.confirmButton.setOnClickListener(this.cancelListener);
			} else {
				this.confirmButton.setOnClickListener(confirmListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setContentView(android.view.View view) {
		try {
			// 获取内置frame对象
			FrameLayout frame = (FrameLayout) rootView.findViewById(R.id.parentdialog_content_FrameLayout);
			// 添加视图到frame
			frame.addView(view);
			// 初始化进度条
			progressBar = (ProgressBar) rootView.findViewById(R.id.update_versioncheck_ProgressBar);
			// 初始化按钮
			cancelButton = (Button) rootView.findViewById(R.id.parentdialog_cancel_Button);
			confirmButton = (Button) rootView.findViewById(R.id.parentdialog_confirm_Button);
			// 取消监听
			cancelButton.setOnClickListener(this.cancelListener);
			// 确定监听
			if (confirmListener != null) {
				// With no listener from the constructor, the confirm button gets no handler here.
				confirmButton.setOnClickListener(this.confirmListener);
			}
			// The inflated rootView, not the caller's view, becomes the dialog content, so the
			// caller's view appears inside the frame between the title and the buttons.
			super.setContentView(rootView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setTitle(int i) {
		try {
			// 设置标题
			TextView title = (TextView) rootView.findViewById(R.id.parentdialog_title_TextView);
			// 设置标题
			title.setText(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		try {
			// 设置标题
			TextView textView = (TextView) rootView.findViewById(R.id.parentdialog_title_TextView);
			// 设置标题
			textView.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
