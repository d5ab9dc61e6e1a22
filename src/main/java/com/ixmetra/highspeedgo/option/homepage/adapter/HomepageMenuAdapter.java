/*
 * Backs a grid of homepage menu entries, each a map of strings read under the keys "typeCount",
 * "icon" and "str". getView reuses a recycled cell through the holder stored in its tag, or
 * inflates a new cell and attaches a fresh holder, and then binds the icon, title and count badge
 * on every call.
 */
package com.ixmetra.highspeedgo.option.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.utils.AppHelper;

import java.util.HashMap;
import java.util.List;

public class HomepageMenuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HashMap<String, String>> items;

	public HomepageMenuAdapter(Context context, List<HashMap<String, String>> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public HashMap<String, String> getMenuItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMenuItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it moves when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		MenuViewHolder holder = null;
		try {
			HashMap<String, String> item = getMenuItem(position);
			// Parsed before any view work; a missing or non-numeric count is treated as zero.
			int typeCount = 0;
			try {
				typeCount = Integer.parseInt(item.get("typeCount"));
			} catch (NumberFormatException e) {
				typeCount = 0;
			}
			if (convert != null) {
				holder = (MenuViewHolder) convert.getTag();

			} else {
				holder = new MenuViewHolder();
				convert = inflater.inflate(R.layout.homepage_gridview_item, null);
				holder.icon = (ImageView) convert.findViewById(R.id.homepage_menu_icon);
				holder.title = (TextView) convert.findViewById(R.id.homepage_menu_text);
				holder.badge = (TextView) convert.findViewById(R.id.homepage_menu_news);
				convert.setTag(holder);
			}
			// The "icon" string goes through AppHelper.getIntConstant and the result is used as
			// the image resource.
			holder.icon.setImageResource(AppHelper.getIntConstant(item.get("icon")));
			holder.title.setText(item.get("str"));
			// Any non-zero count shows the badge with that number, for example "3" shows 3 and
			// "-1" shows -1; zero, a missing value or an unparsable value hides it with GONE, so
			// it takes no space.
			if (typeCount != 0) {
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setText(String.valueOf(typeCount));
			} else {
				holder.badge.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any failure while binding is only printed, and the cell is returned as it stands.
			e.printStackTrace();
		}
		return convert;
	}

	static class MenuViewHolder {
		ImageView icon;
		TextView title;
		TextView badge;
	}
}
