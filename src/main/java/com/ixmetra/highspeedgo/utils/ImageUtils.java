/*
 * Shrinks images into JPEG files: compressImageFile decodes a source subsampled toward 480 by 800,
 * then compressToFile lowers JPEG quality in steps of 10 until the data fits in 100 KB. When the
 * first full-quality encode is already within 100 KB, compressToFile writes nothing and returns
 * false, and compressImageFile saves the bitmap itself at full quality.
 */
package com.ixmetra.highspeedgo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ixmetra.highspeedgo.service.MobileApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class ImageUtils {
	public static boolean compressToFile(Bitmap image, String outfile) {
		boolean bRM = false;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 100;
			byte[] values = baos.toByteArray();
			int length = values.length;
			int compress_length = length / 1024; // Kb
			if (compress_length > 100) {
				// Example: 250 KB at quality 100 is retried at 90, 80 and so on; the loop also
				// stops at quality 0 whatever the size.
				while (compress_length > 100 && options > 0) {
					Log.e(MobileApplication.appName, "options:" + options + "\tsize:" + compress_length);
					baos.reset();// 重置baos即清空baos
					options -= 10;// 每次都减少10
					image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
					length = baos.toByteArray().length;
					compress_length = length / 1024; // Kb
				}
				FileOutputStream fos = new FileOutputStream(outfile);
				try {
					baos.writeTo(fos);
					fos.flush();
				} finally {
					fos.close();
				}
				bRM = true;
			}
		} catch (Exception e) {
			// 原样抛出异常，不声明受检异常
			throw ImageUtils.<RuntimeException>sneakyThrow(e);
		}
		return bRM;
	}

	public static boolean compressImageFile(String orgFile, String desFile) {
		boolean bret = true;
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设为true，表示只读边不读内容
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(orgFile, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 现在主流手机比较多是800*480，分辨率，所以高和宽我们设置为
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Only one side decides: 1920x1080 gives 1920/480 = 4, so every fourth pixel is read;
		// square images are never subsampled.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// An unreadable file gives a null bitmap; the exception this causes is caught below and
		// the method returns false.
		Bitmap bitmap = BitmapFactory.decodeFile(orgFile, newOpts);

		try {
			bret = compressToFile(bitmap, desFile);
			if (!bret) {
				FileOutputStream fos = new FileOutputStream(desFile);
				try {
					if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
						fos.flush();
						bret = true;
					}
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return bret;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
