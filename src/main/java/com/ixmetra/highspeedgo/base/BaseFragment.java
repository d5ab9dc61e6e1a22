package com.ixmetra.highspeedgo.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the homepage pages: inflates the layout, runs initViews -> initData, and tells the page when
 * the pager shows or hides it.
 */
public abstract class BaseFragment extends Fragment {
	protected boolean visibleToUser;

	public abstract int getLayoutId();

	public abstract void initViews(View view);

	public abstract void initData();

	protected abstract void onVisible();

	protected abstract void onInvisible();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		initViews(view);
		initData();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		visibleToUser = isVisibleToUser;
		if (isVisibleToUser) {
			onVisible();
		} else {
			onInvisible();
		}
	}
}
