/*
 * Records a short video with a hold-to-record button and returns its absolute path to the caller
 * under "video_path". A press starts a one-shot timer; if the button is still held after 500 ms,
 * recording starts. Releasing after more than 500 ms stops the recording and finishes with
 * RESULT_OK, while a shorter press or a release after the recorder has already finished shows a
 * too-short toast. The recorder's finish callback can also set the result and close the screen by
 * itself. The pressed flag is shared by the timer thread and the UI thread and is read and cleared
 * under a lock on the activity.
 */
package com.ixmetra.highspeedgo.option.uploadtraffic;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.utils.AppUtils;
import com.ixmetra.highspeedgo.views.MovieRecorderView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 上传小视频
 */
public class VideoActivity extends BaseActivity {

	private Button startButton;
	private MovieRecorderView recorderView;
	// 视频录制是否完成
	private boolean recordFinished = false, pressed = false;
	private long pressTime = 0;

	@Override
	public int getLayoutId() {
		return R.layout.video;
	}

	@Override
	public void initData() {
		startButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					// 按住事件发生后执行代码的区域
					pressTime = System.currentTimeMillis();
					pressed = true;
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							// Locks on the activity, like the release handler, so the flag cannot
							// be cleared between this check and the start of recording.
							synchronized (VideoActivity.this) {
							if (pressed) {
								recorderView
										.startRecord(new MovieRecorderView.OnRecordFinishListener() {
											@Override
											public void onRecordFinish() { // 录制结束时回调
												recordFinished = true;
												setResult(
														RESULT_OK,
														getIntent()
																.putExtra(
																		"video_path",
																		recorderView
																				.getmVecordFile()
																				.getAbsolutePath()));
												finish();
											}
										});
							}
							}
							// The timer is used only once, so it is cancelled after its single
							// run.
							timer.cancel();

						}
					}, 500);
				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
					// 松开事件发生后执行代码的区域
					synchronized (VideoActivity.this) {
						pressed = false;
					}
					// For example, a release after 300 ms gets the toast, and one after 800 ms
					// stops recording and returns the file.
					if (!recordFinished
							&& System.currentTimeMillis() - pressTime > 500) {
						recorderView.stopRecord();
						setResult(RESULT_OK, getIntent().putExtra(
								"video_path",
								recorderView.getmVecordFile().getAbsolutePath()));
						finish();
					} else {
						AppUtils.showToast(
								R.string.upload_trffic_video_length_short,
								VideoActivity.this);
					}

				}
				return true;
			}

		});
	}

	@Override
	public void initView() {
		recorderView = (MovieRecorderView) findViewById(R.id.moive_rv);
		startButton = (Button) findViewById(R.id.video_start);
	}

	@Override
	public void initListener() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
