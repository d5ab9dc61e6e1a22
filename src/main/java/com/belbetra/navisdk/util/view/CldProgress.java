/*
 * Shows one app-wide loading dialog and tracks it in static fields that every caller shares. Each
 * showProgress overload resolves a message, reading it from a string resource when given an id,
 * and passes it with an optional cancel listener to createDialog. createDialog builds and shows
 * the dialog on the activity's UI thread, but only if no cancelProgress call came after the
 * request and no dialog is already showing. cancelProgress increments a counter, which makes a
 * still-queued show request do nothing, and cancels a showing dialog. The back key and the cancel
 * button both notify the stored listener and then call cancelProgress.
 */
package com.belbetra.navisdk.util.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.mapapi.util.ReflectResource;
import com.belbetra.mapapi.util.ReflectResource.ResourcesType;

/**
 * 进度对话框显示工具类。
 * 
 * 
 */
public class CldProgress extends Dialog {

	/**
	 * 如需响应取消事件，则实现此接口进行监听
	 * 
	 */
	public static interface CldProgressListener{
		void onCancel();
	}
	
	/**
	 * Set on back key-down and cleared on the next key-up, so a back release without a matching
	 * press in this dialog does not cancel it.
	 */
	private boolean cancelKeyPressed;

	/**
	 * Holds the listener from the latest createDialog call and is shared by every dialog; a later
	 * request replaces it even if its dialog is never shown.
	 */
	private static CldProgressListener cancelListener;
	
	private static CldProgress progressDialog = null;
	/**
	 * Incremented by each cancelProgress; volatile so the check on the UI thread in createDialog
	 * sees increments made on other threads.
	 */
	private static volatile int cancelCount;
	/**
	 * Together with progressView, kept from the last build so onWindowFocusChanged can find the
	 * cancel button.
	 */
	private static ReflectResource reflectResource;
    private static View progressView;
	
	public CldProgress(Context context) {
		super(context);
	}

	public CldProgress(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CldProgress(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 销毁进度条
	 */
	public static void cancelProgress() {
		// Only a showing dialog is cancelled and forgotten. A dialog that exists but is not
		// showing stays referenced until createDialog builds a new one in its place.
		cancelCount++;
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
				progressDialog = null;
			}
		}
	}
	
	/**
	 * Returns the dialog as it is at call time: the one built earlier, or null, because the new
	 * dialog is created later on the UI thread.
	 */
	private static CldProgress createDialog(Context context, final String message, final CldProgressListener listener) {
		cancelListener = listener;
		if (context == null) {
			context = CldSdkCxt.getAppContext();
		}

		if (context != null) {
			final Activity activity = (Activity) context;
			// Snapshot of the cancel counter: if it is 5 here and cancelProgress runs before the
			// runnable, the counter is 6 and nothing is shown.
			final int requestCount = cancelCount;
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (requestCount != cancelCount) {
							return;
						}
						// Only one dialog shows at a time; while it does, a new message is not
						// shown.
						if (progressDialog == null || !progressDialog.isShowing()) {
							progressDialog = new CldProgress(activity, 0);
							progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
							// Android requires requestWindowFeature to be called before content is
							// added, so it comes before setContentView.
							progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							reflectResource = new ReflectResource(activity);
							progressView = reflectResource.getResLayoutView(activity, "layout_progress_dialog", ResourcesType.LAYOUT);
							progressDialog.setContentView(progressView);
							WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
							lp.gravity = Gravity.CENTER;
							progressDialog.setCanceledOnTouchOutside(false);

							// Views and drawables are looked up by resource name through
							// ReflectResource.
							LinearLayout progress_line = (LinearLayout)reflectResource.getResWidgetView(progressView, "progress_line", ResourcesType.ID);
							Drawable progress_bg = reflectResource.getResDrawable("progress_line_bg", ResourcesType.DRAWABLE);
							progress_line.setBackgroundDrawable(progress_bg);
							ImageView btn_cancel = (ImageView)reflectResource.getResWidgetView(progressView,"btn_cancel",ResourcesType.ID);
							Drawable bg = reflectResource.getResDrawable("progress_btn_cancel", ResourcesType.DRAWABLE);
							btn_cancel.setImageDrawable(bg);
							ProgressBar pbBar = (ProgressBar)reflectResource.getResWidgetView(progressView,"pb_loading",ResourcesType.ID);
							Drawable indeterminateDrawable = reflectResource.getResDrawable("progress_animation", ResourcesType.DRAWABLE);
							pbBar.setIndeterminateDrawable(indeterminateDrawable);
							
							// A null or empty message leaves the layout's own text.
							if (!TextUtils.isEmpty(message)) {
								TextView cpcc = (TextView) reflectResource.getResWidgetView(progressView, "id_tv_loadingmsg", ResourcesType.ID);
								if (cpcc != null) {
									cpcc.setText(message);
									Configuration cf = activity.getResources().getConfiguration();
									if(cf.orientation == Configuration.ORIENTATION_PORTRAIT){
										cpcc.setTextColor(Color.BLACK);
									} else {
										cpcc.setTextColor(Color.BLACK);
									}
								}
							} 
							// Without a listener the cancel button is hidden, so the back key is
							// the only way for the user to close the dialog.
							if(listener == null){
								((ImageView)reflectResource.getResWidgetView(progressView,"btn_cancel",
										ReflectResource.ResourcesType.ID)).setVisibility(View.GONE);
							}
							progressDialog.show();
						}
					}
				});
			}
		}
		return progressDialog;
	}
	
	/**
	 * 进度条是否正在显示。
	 * 
	 * @return 进度条正在显示(true),进度条没在显示(false)
	 */
	public static boolean isShowProgress() {
		// Checks only the tracked dialog; between a show request and the build on the UI thread
		// this can still return false.
		if (progressDialog != null) {
			return progressDialog.isShowing();
		} else {
			return false;
		}
	}


	// 显示进度条。
	public static CldProgress showProgress() {
		return showProgress((CldProgressListener)null);
	}


	public static CldProgress showProgress(CldProgressListener listener) {
		return createDialog(null, null, listener);
	}

	public static CldProgress showProgress(int resid) {
        String loadingString = CldSdkCxt.getAppContext().getResources()
                .getString(resid);
        return showProgress(null, loadingString, null);
	}
	
	public static CldProgress showProgress(int resid, CldProgressListener listener) {
        String loadingString = CldSdkCxt.getAppContext().getResources()
                .getString(resid);
        return showProgress(null, loadingString, listener);
	}
	

	/**
	 * The resource id is resolved against the app context even when a context is passed.
	 */
	public static CldProgress showProgress(Context context, int resid) {
        String loadingString = CldSdkCxt.getAppContext().getResources()
                .getString(resid);
        return showProgress(context, loadingString, null);
	}
	
	public static CldProgress showProgress(Context context, int resid, CldProgressListener listener) {
        String loadingString = CldSdkCxt.getAppContext().getResources()
                .getString(resid);
        return showProgress(context, loadingString, listener);
	}
	

	public static CldProgress showProgress(String message) {
		return showProgress(null, message, null);
	}
	

	public static CldProgress showProgress(String message, CldProgressListener listener) {
		return showProgress(null, message, listener);
	}
	
	public static CldProgress showProgress(Context context, String message, CldProgressListener listener) {
		return createDialog(context, message, listener);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnFlag = true;
		switch (keyCode) {
		// Back key-down is consumed and only flagged; cancelling happens on key-up.
		case KeyEvent.KEYCODE_BACK:
			cancelKeyPressed = true;
			break;
		default:
			returnFlag = super.onKeyDown(keyCode, event);
			break;
		}
		return returnFlag;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean returnFlag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && cancelKeyPressed) {
			cancelKeyPressed = false;
			// The listener is notified before cancelProgress, while the dialog is still showing.
			if(cancelListener != null){
				cancelListener.onCancel();
			}
			cancelProgress();
			returnFlag = true;
		} else {
			cancelKeyPressed = false;
			returnFlag = super.onKeyUp(keyCode, event);
		}
		return returnFlag;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		try {
			// The click handler is attached again on each focus change; it notifies the listener
			// and cancels, as the back key does. Exceptions from the lookup are printed and
			// ignored.
			if(progressDialog!=null){
				ImageView btn_cancel = (ImageView)reflectResource.getResWidgetView(progressView,
						"btn_cancel",ResourcesType.ID);
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(cancelListener != null){
							cancelListener.onCancel();
						}
						cancelProgress();
					}

				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
