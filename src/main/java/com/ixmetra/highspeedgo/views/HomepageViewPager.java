package com.ixmetra.highspeedgo.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The homepage pager; swiping between pages can be locked (e.g. while a map page is dragged).
 */
public class HomepageViewPager extends ViewPager {
	private boolean scrollable = true;

	public HomepageViewPager(Context context) {
		super(context);
	}

	public HomepageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return scrollable && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scrollable && super.onTouchEvent(event);
	}
}
