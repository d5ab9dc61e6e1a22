/*
 * Stand-in for PullToRefreshListView of the Android-PullToRefresh library (com.handmark.pulltorefresh.library),
 * which no registry serves: a PullToRefreshBase around a ListView. Only the members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		if (list.getCount() == 0) {
			return true;
		}
		View first = list.getChildAt(0);
		return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		int count = list.getCount();
		if (count == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return list.getLastVisiblePosition() == count - 1 && last != null
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}
}
