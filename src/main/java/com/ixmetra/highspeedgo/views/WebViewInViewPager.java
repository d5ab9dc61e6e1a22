package com.ixmetra.highspeedgo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A web page inside a pager page: drags on the page move the page, not the pager.
 */
public class WebViewInViewPager extends WebView {

	public WebViewInViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}
}
