package com.ixmetra.highspeedgo.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixmetra.highspeedgo.R;

/**
 * The popup listing the messages of one map marker; its quit button closes it.
 */
public class InterruptPopupHelper {
	public ListView listView;
	private final PopupWindow popupWindow;

	public InterruptPopupHelper(Context context) {
		View root = LayoutInflater.from(context).inflate(R.layout.homepage_fragment_popwindow, null);
		listView = (ListView) root.findViewById(R.id.popwindow_listview);
		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		root.findViewById(R.id.popwindow_quit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}
}
