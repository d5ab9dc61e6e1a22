/*
 * Lists saved navigation routes and, whenever at least one exists, appends one extra trailing row
 * that reads as a clear-all-history entry. The adapter keeps its own list, filled by the
 * constructor or by setRoutes. Later changes to the caller's list therefore do not show until
 * setRoutes is called again.
 */
package com.ixmetra.highspeedgo.option.roadquery.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.entity.HistoryRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史导航路线适配器
 */
public class HistoryRouteAdapter extends BaseAdapter {
	private List<HistoryRoute> routes; //显示的路线列表
	private LayoutInflater inflater; //布局加载器
	public HistoryRouteAdapter(Context context, List<HistoryRoute> routes) {
		// A null argument leaves an empty list, so the count is 0 and no clear row appears.
		this.routes = new ArrayList<HistoryRoute>();
		if(routes!=null) this.routes.addAll(routes);
		this.inflater = LayoutInflater.from(context);
	}
	
	public HistoryRoute getRoute(int index){
		return routes.get(index);
	}

	/**
	 * 设置新的路线列表数据，并刷新
	 */
	public void setRoutes(List<HistoryRoute> routes){
		this.routes.clear();
		if(routes!=null) this.routes.addAll(routes);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 有路线时末尾多出一项“清除所有历史记录”
	 */
	@Override
	public int getCount() {
		// Three routes give four rows, the fourth being the clear row; zero routes give zero rows,
		// so there is nothing to clear.
		return routes.size()>0?routes.size()+1:routes.size();
	}

	@Override
	public Object getItem(int position) {
		return getRoute(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder;
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.road_query_history_route_item, null);
			holder = new HistoryViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.road_query_history_icon);
			holder.routeName = (TextView) convertView.findViewById(R.id.road_query_history_route);
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}
		// The last position is the clear row. Both branches set icon visibility and gravity again
		// because a recycled row may have been used for the other kind before.
		if (position!=getCount()-1) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.routeName.setGravity(Gravity.NO_GRAVITY);
			HistoryRoute route = getRoute(position);
			holder.routeName.setText(route.getRouteName());
		} else {
			holder.icon.setVisibility(View.GONE);
			holder.routeName.setGravity(Gravity.CENTER_HORIZONTAL);
			holder.routeName.setText("清除所有历史记录");
		}
		
		return convertView;
	}
	
	class HistoryViewHolder {
		ImageView icon;
		TextView routeName;
	}

}
