/*
 * A generic row holder for list adapters. It inflates a layout once, stores itself in the root
 * view's tag, and caches child views by id in a SparseArray. get either builds a new holder or
 * recovers the one from a recycled view and updates its position. The setters return the holder so
 * calls can chain, as FolderPopup and PicGridAdapter do.
 */
package com.ixmetra.highspeedgo.option.uploadtraffic.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmetra.highspeedgo.utils.ImageLoader2;

public class ViewHolder {
	private int position;
	private final SparseArray<View> views;
	private View itemView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {

		this.position = position;
		this.views = new SparseArray<View>();
		// Passing the parent with attachToRoot false gives the row the parent's layout params
		// without adding it to the parent.
		itemView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// The tag lets get recover this holder from a recycled convertView; a view not made by
		// this class would fail that cast.
		itemView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(context, parent, layoutId, position);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.position = position;
		}
		return holder;
	}

	public View getItemView() {
		return itemView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		// A missing id is cached as null, so the lookup is repeated on each later call.
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setImage(int viewId, int resId) {
		ImageView view = findView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public ViewHolder setText2(int viewId, String text) {
		TextView view = findView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setChecked2(int viewId, boolean state) {
		CheckBox view = findView(viewId);
		view.setChecked(state);
		return this;
	}
	public ViewHolder loadImage(int viewId, String path){
		ImageView view = findView(viewId);
		// Loading is delegated to ImageLoader2, requested with LIFO task order.
		ImageLoader2 imageLoader = ImageLoader2.getInstance(3, ImageLoader2.TaskType.LIFO);
		imageLoader.loadImage(path, view);
		return this;
	}
}
