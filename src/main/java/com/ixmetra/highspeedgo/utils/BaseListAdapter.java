package com.ixmetra.highspeedgo.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixmetra.highspeedgo.option.uploadtraffic.adapter.ViewHolder;

import java.util.List;

/**
 * Base list adapter that keeps the item list and row layout id and leaves row filling to
 * subclasses through bindView. getView asks ViewHolder.get for a holder built from the view
 * Android passes back, fetches the item at that position, binds it, and returns the holder's view.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> items;
	protected final int layoutId;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context, List<T> items, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.layoutId = layoutId;
	}
	/**
	 * 设置Holder数据
	 * @param holder
	 * @param item
	 */
	public abstract void bindView(ViewHolder holder, T item);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Positions serve as ids, so an item's id changes when earlier items are inserted or
		// removed.
		return arg0;
	}

	private ViewHolder createHolder(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
		return holder;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		ViewHolder holder = createHolder(index, view, viewGroup);
		T item = getItem(index);
		bindView(holder, item);
		return holder.getItemView();
	}
}
