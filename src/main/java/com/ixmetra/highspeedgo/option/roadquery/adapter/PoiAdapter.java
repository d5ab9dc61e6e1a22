/*
 * Shows suggested points of interest as rows with a name and an address. The adapter copies the
 * given POIs into its own list, and setPois replaces that content and triggers a redraw. The
 * caller's list can change afterwards without affecting what is shown.
 */
package com.ixmetra.highspeedgo.option.roadquery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.belbetra.mapapi.model.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 联想POI适配器
 */
public class PoiAdapter extends BaseAdapter {
	private List<PoiInfo> pois; //POI列表
	private LayoutInflater inflater; //布局加载器
	
	public PoiAdapter(Context context, List<PoiInfo> pois) {
		this.pois = new ArrayList<PoiInfo>();
		// A null argument leaves the list empty and the count 0.
		if(pois!=null) this.pois.addAll(pois);
		this.inflater = LayoutInflater.from(context);
	}

	public PoiInfo getPoi(int index) {
		return pois.get(index);
	}
	
	/**
	 * 设置新的POI列表
	 */
	public void setPois(List<PoiInfo> pois) {
		this.pois.clear();
		if (pois!=null) {
			this.pois.addAll(pois);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return pois.size();
	}

	@Override
	public Object getItem(int position) {
		return getPoi(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiInfo poi = getPoi(position);
		PoiViewHolder holder;
		// Rows are inflated once and then reused; the holder kept in the view tag saves repeated
		// findViewById lookups while scrolling.
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.suggest_result_item, null);
			holder = new PoiViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.suggest_result_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.suggest_result_address);
			convertView.setTag(holder);
		} else {
			holder = (PoiViewHolder) convertView.getTag();
		}
		holder.nameView.setText(poi.name);
		holder.addressView.setText(poi.address);
		return convertView;
	}
	

	class PoiViewHolder {
		TextView nameView;
		TextView addressView;
	}
	
}
