/*
 * Base popup window that stores items and optional parameters, makes outside touches close it,
 * then runs the subclass hooks in a fixed order: applyParams, initView, initData, initListener.
 * Every hook runs inside this constructor, before the subclass's own constructor body and field
 * initializers, so they cannot rely on subclass fields set there.
 */
package com.ixmetra.highspeedgo.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * PopupWindow基类
 */
public abstract class BasePopupWindow<T> extends PopupWindow {

	protected Context context;
	protected View rootView;
	protected List<T> items;

	public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items, final Object... params) {
		super(contentView, width, height, focusable);
		this.rootView = contentView;
		this.context = contentView.getContext();

		//绑定源数据
		if (items != null)
			this.items = items;

		if (params != null && params.length > 0)
			applyParams(params);

		//设置窗口可交互
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setOutsideTouchable(true);
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					BasePopupWindow.this.dismiss();
					return true;
				}
				return false;
			}
		});

		//初始化
		initView();
		initData();
		initListener();
	}

	public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items) {
		// An empty array skips applyParams, which runs only for a non-empty parameter list.
		this(contentView, width, height, focusable, items, new Object[0]);
	}

	/**
	 * 组件绑定数据
	 */
	public abstract void initData();


	/**
	 * 提早执行数据绑定操作
	 */
	protected abstract void applyParams(Object... paramsArr);

	public View findView(int id) {
		return rootView.findViewById(id);
	}

	/**
	 * 初始化组件
	 */
	public abstract void initView();

	/**
	 * 组件的监听器
	 */
	public abstract void initListener();
}
