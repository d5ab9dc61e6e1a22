/*
 * Fills a picture grid for one folder, where each cell shows an image and a check box. Selection
 * is kept in a static list of full paths that every instance shares. A check box tap updates that
 * list and sends the handler a message whose what is 1 and whose arg1 is a count. Selection is
 * capped at one path: a further pick is not added, and the handler receives the current size plus
 * one instead.
 */
package com.ixmetra.highspeedgo.option.uploadtraffic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.utils.BaseListAdapter;

import java.util.LinkedList;
import java.util.List;

public class PicGridAdapter extends BaseListAdapter<String> {
	/**
	 * Static, so the selection outlives this adapter and carries across folders; entries are
	 * folder + "/" + name.
	 */
	public static List<String> selectedPaths = new LinkedList<String>();

	private Handler handler;
	private String folder;

	public PicGridAdapter(Context context, List<String> paths, int layoutID,
			String folder, Handler handler) {
		super(context, paths, layoutID);
		this.folder = folder;
		this.handler = handler;
	}

	@Override
	public void bindView(ViewHolder holder, final String name) {
		try {
			// Cells are reused, so each bind first resets to the placeholder image, an unchecked
			// box and no tint, and only then loads the real image.
			holder.setImage(R.id.id_item_image, R.drawable.pictures_no);
			holder.setChecked2(R.id.id_item_select, false);
			holder.loadImage(R.id.id_item_image, folder + "/" + name);
			final ImageView imageView = holder.findView(R.id.id_item_image);
			final CheckBox checkBox = holder.findView(R.id.id_item_select);
			imageView.setColorFilter(null);
			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message message = new Message();
					message.what = 1;
					// The box is unchecked first; the branches below check it again only when the
					// path is actually added.
					checkBox.setChecked(false);
					// Below the cap the tap toggles. For example, with an empty list a tap adds
					// the path and sends arg1 = 1, and a second tap removes it and sends arg1 = 0.
					if (selectedPaths.size() < 1) {
						if (selectedPaths.contains(folder + "/" + name)) {
							selectedPaths.remove(folder + "/" + name);
							checkBox.setChecked(false);
							imageView.setColorFilter(null);
						} else {
							selectedPaths.add(folder + "/" + name);
							checkBox.setChecked(true);
							imageView.setColorFilter(Color
									.parseColor("#77000000"));
						}
						message.arg1 = selectedPaths.size(); 
						handler.sendMessage(message);
					} else {
						if (selectedPaths.contains(folder + "/" + name)) {
							selectedPaths.remove(folder + "/" + name);
							checkBox.setChecked(false);
							imageView.setColorFilter(null);
							message.arg1 = selectedPaths.size();
							handler.sendMessage(message);
						} else {
							// At the cap with a different path selected, the list stays unchanged,
							// the box stays unchecked, and arg1 = 1 + 1 = 2.
							message.arg1 = selectedPaths.size()+1; 
							handler.sendMessage(message);
						}
					}
				}

			});
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Consumes clicks on the image itself
				}

			});
			// Restores the check mark and dark tint for a cell whose path is already in the shared
			// selection.
			if (selectedPaths.contains(folder + "/" + name)) {
				checkBox.setChecked(true);
				imageView.setColorFilter(Color.parseColor("#77000000"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
