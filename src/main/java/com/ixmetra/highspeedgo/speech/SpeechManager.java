package com.ixmetra.highspeedgo.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * Reads message texts aloud with the platform TextToSpeech engine, one text at a time.
 */
public class SpeechManager {
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_READY = 1;
	public static final int STATUS_PLAYING = 2;

	private static final String UTTERANCE_ID = "highspeedgo";

	public final Player player = new Player();
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private TextToSpeech tts;
	private SpeechCallback callback;

	/** The state of the engine as the list rows see it. */
	public static class Player {
		private volatile int status = STATUS_IDLE;

		public int getPlayerStatus() {
			return status;
		}
	}

	public SpeechManager(Context context) {
		this.context = context.getApplicationContext();
		init();
	}

	private void init() {
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					tts.setLanguage(Locale.CHINA);
					player.status = STATUS_READY;
				}
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
				player.status = STATUS_PLAYING;
			}

			@Override
			public void onDone(String utteranceId) {
				player.status = STATUS_READY;
				final SpeechCallback done = callback;
				if (done != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							done.onFinish();
						}
					});
				}
			}

			@Override
			public void onError(String utteranceId) {
				player.status = STATUS_READY;
			}
		});
	}

	public void speak(String text) {
		speak(text, null);
	}

	public void speak(String text, SpeechCallback callback) {
		this.callback = callback;
		int previous = player.status;
		player.status = STATUS_PLAYING;
		if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID) != TextToSpeech.SUCCESS) {
			player.status = previous;
		}
	}

	public void stopSpeaking() {
		callback = null;
		tts.stop();
		if (player.status == STATUS_PLAYING) {
			player.status = STATUS_READY;
		}
	}

	/** Starts the engine again when it did not come up (e.g. no engine installed at first start). */
	public void refresh() {
		if (player.status == STATUS_IDLE) {
			tts.shutdown();
			init();
		}
	}
}
