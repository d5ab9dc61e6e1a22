/*
 * Stand-in for com.lidroid.xutils.BitmapUtils of xUtils 2, which no registry serves: shows a local image
 * file in an ImageView, decoded down-sampled on a worker thread. Only the members the app calls.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

	private static final int MAX_SIDE = 400;
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	public BitmapUtils(Context context) {
	}

	public void display(final ImageView view, final String path) {
		view.setTag(path);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				int sample = 1;
				while (options.outWidth / (sample * 2) >= MAX_SIDE || options.outHeight / (sample * 2) >= MAX_SIDE) {
					sample *= 2;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = sample;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				view.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && path.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
