/*
 * Shows the image folders in a popup list and passes the folder the user taps to a registered
 * listener. initView builds the list adapter, which gives each row a folder's name, a thumbnail of
 * its first image and its image count. initData then attaches the row click handler. initData uses
 * the list view that initView looks up, so initView must run first; otherwise the null list view
 * throws inside the try, and the error is only printed.
 */
package com.ixmetra.highspeedgo.option.uploadtraffic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.entity.ImageFloder;
import com.ixmetra.highspeedgo.option.uploadtraffic.adapter.ViewHolder;
import com.ixmetra.highspeedgo.utils.BaseListAdapter;
import com.ixmetra.highspeedgo.utils.BasePopupWindow;

import java.util.List;

public class FolderPopup extends BasePopupWindow<ImageFloder> {
	/**
	 * May stay null, in which case taps on folders are ignored.
	 */
	private OnFolderClickListener listener;
	private ListView listView;

	public FolderPopup(int width, int height, List<ImageFloder> items,
			View parent) {
		super(parent, width, height, true, items);
	}

	@Override
	protected void applyParams(Object... params) {
	}

	@Override
	public void initView() {
		try {
			listView = (ListView) findView(R.id.id_list_dir);
			listView.setAdapter(new BaseListAdapter<ImageFloder>(context, items,
					R.layout.list_dir_item) {

				@Override
				public void bindView(ViewHolder holder, ImageFloder item) {
					// Calls chain because each ViewHolder setter returns the holder; the count is
					// shown with a fixed text suffix appended.
					holder.setText2(R.id.id_dir_item_name, item.getName())
							.loadImage(R.id.id_dir_item_image,
									item.getFirstImagePath())
							.setText2(R.id.id_dir_item_count,
									item.getCount() + "张");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void setOnFolderClickListener(OnFolderClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void initData() {
		try {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (listener != null) {
							// The position indexes the same items list the adapter was built over,
							// so row and folder line up.
							listener.onFolderClick(items
									.get(position));
						}
					}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initListener() {

	}

	public interface OnFolderClickListener {
		public void onFolderClick(ImageFloder floder);
	}
}
