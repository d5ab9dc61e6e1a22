package com.ixmetra.highspeedgo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap reading in RGB_565, for the large pictures (road details, uploaded photos).
 */
public class BitmapUtils2 {

	private static BitmapFactory.Options options() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}

	public static Bitmap readBitmap(Context context, int resId) {
		InputStream in = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(in, null, options());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Bitmap decodeBitmap(String path) {
		return BitmapFactory.decodeFile(path, options());
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}
}
