/*
 * Records microphone audio to a given file as AAC in a 3GPP container, holding at most one
 * MediaRecorder at a time. startRecording creates and starts the recorder only when external
 * storage is mounted and no recorder is active. stopRecording stops and releases it, after which a
 * new recording can start.
 */
package com.ixmetra.highspeedgo.option.uploadtraffic;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.IOException;

public class VoiceRecorder {
	private MediaRecorder recorder = null;
	private double elapsed = 0;

	public void stopRecording() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
	}

	@SuppressLint("InlinedApi")
	public void startRecording(String path) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// A second start while a recording is active is ignored and does not replace the
			// running recorder.
			if (recorder == null) {
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				recorder.setOutputFile(path);
				try {
					recorder.prepare();
					recorder.start();
					elapsed = 0;
				} catch (IllegalStateException e) {
					System.out.print(e.getMessage());
					recorder.release();
					recorder = null;
				} catch (IOException e) {
					System.out.print(e.getMessage());
					recorder.release();
					recorder = null;
				}
			}
		}
	}

}
