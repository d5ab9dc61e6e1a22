/*
 * Dialog that, each time it is shown, pins its window to the bottom edge and stretches it to the
 * full display width in pixels, taken from the Context passed in.
 */
package com.ixmetra.highspeedgo.views;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

public class BottomDialog extends Dialog {
	private Context context;

	public BottomDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void show() {
		super.show();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = dm.widthPixels;
		// Clearing the decor view's padding lets the content reach both screen edges instead of
		// being inset by the theme's window background.
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(lp);
	}
}
