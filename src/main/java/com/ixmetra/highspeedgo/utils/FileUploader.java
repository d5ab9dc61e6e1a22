package com.ixmetra.highspeedgo.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Sends one file as a multipart/form-data POST on a worker thread. The listener, read when each event
 * happens, is told on the main thread: start (file size), progress (size, bytes sent) and done
 * (UPLOAD_DONE with the reply body, or a failure code).
 */
public class FileUploader {
	public static final int UPLOAD_DONE = 1;
	public static final int FILE_NOT_EXISTS = 2;
	public static final int UPLOAD_FAILED = 3;

	public interface OnUploadListener {
		void onUploadStart(int fileSize);

		void onUploadProgress(int fileSize, int sent);

		void onUploadDone(int code, String result);
	}

	private static final FileUploader instance = new FileUploader();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnUploadListener listener;

	public static FileUploader getInstance() {
		return instance;
	}

	public void setOnUploadListener(OnUploadListener listener) {
		this.listener = listener;
	}

	public void uploadFile(final String path, final String field, final String url,
			final Map<String, String> params, final String mimeType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				upload(path, field, url, params, mimeType);
			}
		}).start();
	}

	private void upload(String path, String field, String url, Map<String, String> params, String mimeType) {
		final File file = new File(path);
		if (!file.isFile()) {
			done(FILE_NOT_EXISTS, null);
			return;
		}
		final int size = (int) file.length();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUploadStart(size);
				}
			}
		});
		String boundary = UUID.randomUUID().toString();
		String end = "\r\n";
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		InputStream in = null;
		InputStream reply = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setChunkedStreamingMode(0);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					out.write(("--" + boundary + end + "Content-Disposition: form-data; name=\"" + param.getKey()
							+ "\"" + end + end + param.getValue() + end).getBytes("UTF-8"));
				}
			}
			out.write(("--" + boundary + end + "Content-Disposition: form-data; name=\"" + field + "\"; filename=\""
					+ file.getName() + "\"" + end + "Content-Type: " + mimeType + end + end).getBytes("UTF-8"));
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			int sent = 0;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				sent += read;
				final int progress = sent;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onUploadProgress(size, progress);
						}
					}
				});
			}
			in.close();
			out.write((end + "--" + boundary + "--" + end).getBytes("UTF-8"));
			out.flush();
			out.close();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				reply = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				while ((read = reply.read(buffer)) != -1) {
					body.write(buffer, 0, read);
				}
				reply.close();
				done(UPLOAD_DONE, body.toString("UTF-8"));
			} else {
				done(UPLOAD_FAILED, null);
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			done(UPLOAD_FAILED, null);
		} finally {
			FileUtils.closeQuietly(in);
			FileUtils.closeQuietly(out);
			FileUtils.closeQuietly(reply);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void done(final int code, final String result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUploadDone(code, result);
				}
			}
		});
	}
}
