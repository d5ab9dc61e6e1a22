package com.ixmetra.highspeedgo.option.mainmenu.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;

import java.util.List;
import java.util.Map;

/**
 * 主菜单GridView对应的Adapter，每一项是包含图标ID、名字、消息数的Map
 */
public class MainMenuGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Map<String, Object>> items;
	
	public MainMenuGridAdapter(Context context, List<Map<String, Object>> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemMap(position);
	}
	
	public Map<String, Object> getItemMap(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		try {
			Map item = getItemMap(position);
			// typeCount may be any object and is parsed from its string form. A missing key or a
			// non-numeric value throws and is caught below, so the view comes back as passed in,
			// without being bound.
			int newTypeCount = Integer.parseInt(item.get("typeCount").toString());

			// A recycled row carries its ViewHolder in the tag, so the findViewById calls run only
			// once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.main_menu_gridview_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.main_menu_icon);
				holder.title = (TextView) convertView.findViewById(R.id.main_menu_text);
				holder.news = (TextView) convertView.findViewById(R.id.main_menu_news);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.icon.setImageResource(Integer.parseInt(item.get("icon").toString()));
			holder.title.setText(item.get("str").toString());

			// The badge shows only for a non-zero count. It is set to GONE on zero because a
			// recycled row may still show the badge of an earlier item.
			if (newTypeCount != 0) {
				//存在提示数据
				holder.news.setVisibility(View.VISIBLE);
				holder.news.setText(String.valueOf(newTypeCount));
			} else {
				holder.news.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView news;
	}

}
