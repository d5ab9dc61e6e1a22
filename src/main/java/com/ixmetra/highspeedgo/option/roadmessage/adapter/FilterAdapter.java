/*
 * Feeds a list of road-message filter choices to a list view, each row being a map whose "img"
 * value names an icon and whose "name" value is the label. getView reuses recycled rows through a
 * ViewHolder stored as the view tag, so the lookups by id happen only once per inflated row.
 */
package com.ixmetra.highspeedgo.option.roadmessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.utils.AppHelper;

import java.util.List;
import java.util.Map;

/**
 * 路况信息筛选类型列表
 */
public class FilterAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, so later changes to it show once the list view is
	 * refreshed.
	 */
	private List<Map<String, String>> items = null;

	private LayoutInflater inflater = null;

	public FilterAdapter(Context context, List<Map<String, String>> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	static class ViewHolder {
		ImageView icon;
		TextView name;
	}

	public Map<String, String> getRow(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRow(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Map<String, String> mm = getRow(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.filter_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.filter_item_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.filter_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The "img" value is lowercased and turned into a drawable id by AppHelper.getIntConstant;
		// a row without an "img" key throws here.
		holder.icon.setImageResource(AppHelper.getIntConstant(mm.get("img")
				.toLowerCase()));
		holder.name.setText(mm.get("name"));

		return convertView;
	}
}
