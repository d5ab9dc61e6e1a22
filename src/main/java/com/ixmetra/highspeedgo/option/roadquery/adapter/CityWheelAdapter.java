/*
 * Supplies city names to a wheel widget: the item count is the array length, and the text for each
 * index is the array entry at that index.
 */
package com.ixmetra.highspeedgo.option.roadquery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixmetra.highspeedgo.R;

import kankan.wheel.widget.a.b;

/**
 * 城市选择滚轮适配器
 */
public class CityWheelAdapter extends b {

	/**
	 * Held as passed in, not copied, and must be non-null because a() reads its length directly.
	 */
	private String[] cities; //城市列表
	
	public CityWheelAdapter(Context context, String[] cities) {
		super(context, R.layout.city_holo_layout, 0);
		b(R.id.city_name);
		this.cities = cities;
	}


	@Override
	public int a() {
		return cities.length;
	}

	
	@Override
	public View a(int index, View convertView, ViewGroup parent) {
		return super.a(index, convertView, parent);
	}
	
	@Override
	protected CharSequence a(int index) {
		return cities[index];
	}

}
