package com.ixmetra.highspeedgo.views;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.ixmetra.highspeedgo.service.StoragePaths;

import java.io.File;

/**
 * Camera preview that records a short MP4 video into StoragePaths.uploadVideoDir; the recording stops
 * by itself after MAX_SECONDS and then tells its OnRecordFinishListener.
 */
public class MovieRecorderView extends LinearLayout implements SurfaceHolder.Callback {
	public static final int MAX_SECONDS = 10;

	public interface OnRecordFinishListener {
		void onRecordFinish();
	}

	private final SurfaceView surfaceView;
	private Camera camera;
	private MediaRecorder mediaRecorder;
	private File mVecordFile;

	public MovieRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceView = new SurfaceView(context);
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopRecord();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public synchronized void startRecord(final OnRecordFinishListener listener) {
		try {
			mVecordFile = new File(StoragePaths.uploadVideoDir, System.currentTimeMillis() + ".mp4");
			mediaRecorder = new MediaRecorder();
			if (camera != null) {
				camera.unlock();
				mediaRecorder.setCamera(camera);
			}
			mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setOrientationHint(90);
			mediaRecorder.setMaxDuration(MAX_SECONDS * 1000);
			mediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
			mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						stopRecord();
						if (listener != null) {
							listener.onRecordFinish();
						}
					}
				}
			});
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			stopRecord();
			if (listener != null) {
				listener.onRecordFinish();
			}
		}
	}

	public synchronized void stopRecord() {
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mediaRecorder.release();
			mediaRecorder = null;
			if (camera != null) {
				camera.lock();
			}
		}
	}

	public File getmVecordFile() {
		return mVecordFile;
	}
}
