/*
 * Stores encoded location records in a rolling on-disk log and manages a started-and-bound upload
 * service. writeLog turns a LocationRecord into a line of bytes via encodeRecord and appends it to
 * tmp.dat in the directory from getLogDir. Once that file passes 10 KB, writeLog first moves it
 * into the next free numbered zip (new1 to new50), found by getAvailableZipFile and filled by
 * appendToZip. The single lazily created instance serialises writeLog and writeDebugLog. The
 * static Intent and ServiceConnection are shared by startUploadService and stopUploadService, so
 * stop only acts after start has built the Intent.
 */
package com.belbetra.locationex.log;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;

import com.belbetra.locationex.LocationConfig;
import com.belbetra.locationex.util.LocationUtils;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LocationLogger {
	/**
	 * Created lazily by getInstance, and the private constructor prevents any other instance, so
	 * the synchronized writeLog and writeDebugLog all lock the same object.
	 */
	private static LocationLogger instance = null;
	/**
	 * Built once by startUploadService and reused by stopUploadService; while it is null,
	 * stopUploadService does nothing.
	 */
	private static Intent mIntent = null;
	/**
	 * A single shared connection that only logs; unbindService must receive the same object that
	 * bindService was given.
	 */
	private static ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			LocationUtils.log(new Object[]{"up serv disconnected"});
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LocationUtils.log(new Object[]{"up serv connected"});
		}
	};

	public static synchronized LocationLogger getInstance() {
		if (LocationLogger.instance == null) {
			LocationLogger.instance = new LocationLogger();
		}
		return LocationLogger.instance;
	}

	/**
	 * Returns the external storage root when it is mounted, otherwise the app cache directory,
	 * with openlocapi/ appended; the trailing slash lets callers add file names such as tmp.dat
	 * directly.
	 */
	public static String getLogDir(Context ctx) {
		File logDir = null;
		if (isSdCardMounted()) {
			logDir = Environment.getExternalStorageDirectory();
		} else {
			logDir = ctx.getCacheDir();
		}
		StringBuilder sb = new StringBuilder();
	
		sb.append(logDir.getAbsolutePath()).append("/");

		sb.append("openlocapi").append("/");
		return sb.toString();
	}
	
	private String getIndexedZipPath(Context ctx, int logIndex){
		// For index 3 this yields the log directory followed by new3, e.g. .../openlocapi/new3,
		// with no extension.
		String indexedZipPath = String.format("%s%s%s", getLogDir(ctx), "new", Integer.valueOf(logIndex));
		return indexedZipPath;
	}

	private static boolean isFileTooLarge(File logFile) {
		// Integer division floors to whole KB, so 11263 bytes gives 10 and is not too large, while
		// 11264 bytes gives 11 and is; a missing file has length 0.
		long len = logFile.length() / 1024;
		LocationUtils.log("current log file size:", len, "kb");
		return len > 10;
	}

	/**
	 * Returns false when zipFile is null (no free slot), when logFile is not a regular file, or on
	 * any I/O exception; zipFile is opened in append mode and receives one entry named after
	 * logFile.
	 */
	public static boolean appendToZip(File zipFile, File logFile) {
		boolean result = true;

		if (zipFile == null || !logFile.isFile())
			return false;

		FileOutputStream outputStream = null;
		ZipOutputStream zos = null;
		FileInputStream fileInputStream = null;
		try {
			outputStream = new FileOutputStream(zipFile, true);
			ZipEntry zipEntry = new ZipEntry(logFile.getName());
			zos = new ZipOutputStream(outputStream);
			zos.putNextEntry(zipEntry);
			fileInputStream = new FileInputStream(logFile);
			// Copies in 2 KB chunks until read returns -1 at end of file.
			byte buff[] = new byte[2048];
			while (true) {
				int nReadSize = fileInputStream.read(buff);
				if (nReadSize == -1) {
					break;
				}
				zos.write(buff, 0, nReadSize);
			}
			zos.closeEntry();
			fileInputStream.close();
			zos.close();
			outputStream.close();
		} catch (Exception e) {
			result = false;
			LocationUtils.log(e);
			LocationUtils.log(new Object[]{"zip file fail"});
			return result;
		} finally {
			closeQuietly(fileInputStream);
			closeQuietly(zos);
			closeQuietly(outputStream);
		}

		try {
			LocationUtils.log(new Object[]{"zip file success"});
		} catch (Exception e) {
			LocationUtils.log(e);
			LocationUtils.log(new Object[]{"zip file fail"});
		}

		return result;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Accepts the array only if its last byte is 9 and its first byte is 9, 0, 1 or any negative
	 * value.
	 */
	private boolean isValidBytes(byte[] ba) {
		return (ba != null) && (ba[(ba.length - 1)] == 9)
				&& ((ba[0] <= 1) || (ba[0] == 9));
	}

	//启动上传的Service，并绑定服务
	public static void startUploadService(Context ctx) {
		if (!LocationConfig.uploadZipEnabled) {
			LocationUtils.log(new Object[]{"up zip disabled"});
			return;
		}
		LocationUtils.log(new Object[]{"up zip"});
		// Starting, binding and the later unbind in stopUploadService all go through the
		// application context, and unbindService needs the same context that was used to bind.
		Context appCtx = ctx.getApplicationContext();
		if (mIntent == null) {
			mIntent = new Intent();
			mIntent.setClass(appCtx, UploadService.class);
		}
		ComponentName cn = appCtx.startService(mIntent);
		if (cn == null) {
			LocationUtils.log(new Object[]{"up serv start fail"});
		} else {
			// Binds only after startService has succeeded; flag 1 is Context.BIND_AUTO_CREATE.
			boolean bindResult = appCtx.bindService(mIntent, conn, 1);
			if (bindResult)
				LocationUtils.log(new Object[]{"up serv bind success"});
			else
				LocationUtils.log(new Object[]{"up serv bind fail"});
		}
	}

	public static boolean isSdCardMounted() {
		String s = Environment.getExternalStorageState();
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		return s.equals("mounted");
	}

	//移除绑定服务
	public static void stopUploadService(Context ctx) {
		if (mIntent != null) {
			try {
				// unbindService throws when conn is not currently bound, for example after a
				// failed bind or a second stop, so the failure is logged and stopping continues.
				ctx.getApplicationContext().unbindService(conn);
				LocationUtils.log(new Object[]{"up un bind success"});
			} catch (Exception e) {
				LocationUtils.log(new Object[]{"up un bind fail"});
			}
			boolean result = ctx.stopService(mIntent);
			if (result)
				LocationUtils.log(new Object[]{"up stop success"});
			else
				LocationUtils.log(new Object[]{"up stop fail"});
		}
		return;
	}

	private File getAvailableZipFile(Context ctx) {
		// Probes new1, new2 and so on, and returns the first path that does not exist; if new1
		// through new50 all exist, the index passes 50 and null is returned.
		File zipFile = new File(getIndexedZipPath(ctx, 1));
		int logIndex = 1;
		while (zipFile.exists()) {
			logIndex += 1;
			zipFile = new File(getIndexedZipPath(ctx, logIndex));
			if (logIndex > 50) {
				LocationUtils.log(new Object[]{"reach max zip log file num"});
				zipFile = null;
				break;
			}
		}
		return zipFile;
	}

	//写入日志
	public synchronized void writeLog(LocationRecord logRecord, Context ctx) {
		boolean result = true;
		if (!LocationConfig.writeLogEnabled) {
			LocationUtils.log(new Object[]{"write log disabled"});
			return;
		}

		// Coordinates outside the range are only logged, and the record is still written.
		if (!LocationUtils.checkCnCoordinate(logRecord.lng, logRecord.lat)) {
			LocationUtils.log(new Object[]{"coord out of CN"});
		}
		
		byte[] ba = encodeRecord(logRecord);
		if (ba == null) {
			LocationUtils.log(new Object[]{"not write log, ba is null"});
			return;
		}
		String logPathString = getLogDir(ctx) + "tmp.dat";
		File file = new File(logPathString);
		File parent = file.getParentFile();
		// Creates the openlocapi directory on first use so that tmp.dat can be created inside it.
		if (!parent.exists())
			parent.mkdirs();
		
		// Rotation: once tmp.dat exceeds 10 KB it is copied into a zip and deleted on success. If
		// the zip step fails, including when all 50 slots are taken, result stays false, tmp.dat
		// is kept and this record is not appended.
		if (isFileTooLarge(file)) {
			File zipFile = getAvailableZipFile(ctx);
			result = appendToZip(zipFile, file);
			if(result)
				file.delete();
		}
		FileOutputStream fileOutputStream = null;
		DataOutputStream dos = null;
		try{
			if (!file.exists()) {
				file.createNewFile();
			}
			
			if(result){
				fileOutputStream = new FileOutputStream(logPathString, true);
				dos = new DataOutputStream(fileOutputStream);
				dos.write(ba);
				// Each record ends with CRLF, giving one record per line.
				dos.write("\r\n".getBytes());
				dos.flush();
				dos.close();
				fileOutputStream.flush();
				fileOutputStream.close();
			}
		}
		catch (Exception e) {
			LocationUtils.log(e);
		} finally {
			closeQuietly(dos);
			closeQuietly(fileOutputStream);
		}
		return;
	}
	/**
	 * Always writes under external storage and never falls back to the cache directory, so it
	 * returns silently when the card is not mounted.
	 */
	public synchronized void writeDebugLog(String msg) {
		if (!isSdCardMounted())
			return;
		
		StringBuilder builder = new StringBuilder(200);
		builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		builder.append("/");

		builder.append("openlocapi").append("/");
		builder.append("debug.txt");
		String path = builder.toString();
		File file = new File(path);
		File parent = file.getParentFile();
		if (!parent.exists())
			parent.mkdirs();
		DataOutputStream dos = null;
		FileOutputStream fileOutputStream = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			builder.delete(0, builder.length());
			// Line format is timestamp#msg followed by CRLF, encoded as UTF-8.
			builder.append(LocationRecord.formatDate(LocationUtils.getCurrentTime(), "yyyy-MM-dd HH:mm:ss"));
			builder.append("#");
			builder.append(msg).append("\r\n");
			String content = builder.toString();
			
			fileOutputStream = new FileOutputStream(path, true);
			dos = new DataOutputStream(fileOutputStream);
			dos.write(content.getBytes("UTF-8"));
			
			dos.flush();
			dos.close();
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (FileNotFoundException e) {
			LocationUtils.log("permission WRITE_EXTERNAL_STORAGE denied", false);
		} catch (Exception e) {
		} finally {
			closeQuietly(dos);
			closeQuietly(fileOutputStream);
		}

		builder.delete(0, builder.length());
		return;
	}

	/**
	 * Joins the seven parts and the encoded padding into one space-separated string of decimal
	 * numbers, collapses runs of two or more spaces into one, then splits it and parses each token
	 * as a signed byte in -128..127.
	 */
	public byte[] encodeRecord(LocationRecord logRecord) {
		byte[] result = null;
		StringBuilder builder = new StringBuilder();
		builder.append(logRecord.getPart1());
		builder.append(logRecord.getPart2());
		builder.append(logRecord.getPart3());
		builder.append(logRecord.getPart4());
		builder.append(logRecord.getPart5());
		builder.append(logRecord.getPart6());
		builder.append(logRecord.getPart7());
		String hex = LocationRecord.encode(LocationRecord.buildPadding(9));
		builder.append(hex);
		String logTmp = builder.toString();
		String[] arr = logTmp.replaceAll(" + ", " ").split(" ");
		LocationUtils.log(new Object[]{"log ba length is ", Integer.valueOf(arr.length)});
		result = new byte[arr.length];
		for (int i = 0; i < arr.length; i++) {
			try {
				result[i] = Byte.parseByte(arr[i]);
			} catch (Exception e) {
				LocationUtils.log(new Object[]{"parse error in ba index ",
						Integer.valueOf(i + 1)});
				LocationUtils.log(e);
				break;
			}
		}
		builder.delete(0, builder.length());
		if (!isValidBytes(result))
		{
			result = null;
		}

		return result;
	}

	private LocationLogger() {
	}
}
