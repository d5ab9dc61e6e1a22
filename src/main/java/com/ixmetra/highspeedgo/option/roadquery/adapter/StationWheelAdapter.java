/*
 * Supplies station names to a wheel widget and reuses the city wheel layout; each index shows
 * getFSTR_STATION of the station at that position.
 */
package com.ixmetra.highspeedgo.option.roadquery.adapter;

import android.content.Context;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.entity.Stations;

import java.util.List;

import kankan.wheel.widget.a.b;

/**
 * 站点列表滚轮适配器
 */
public class StationWheelAdapter extends b {

	/**
	 * Held as passed in, not copied, and must be non-null because a() reads its size.
	 */
	private List<Stations> stations; //站点列表
	
	public StationWheelAdapter(Context context, List<Stations> stations) {
		super(context, R.layout.city_holo_layout, 0);
		b(R.id.city_name);
		this.stations = stations;
	}

	@Override
	public int a() {
		return stations.size();
	}

	@Override
	protected CharSequence a(int index) {
		return stations.get(index).getFSTR_STATION();
	}

}
