package com.belbetra.navisdk.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 导航语音播报时的音频焦点控制: other audio ducks while a prompt plays.
 */
public class CldVoiceControlUtil {
	private static final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
		}
	};

	/**
	 * @param on true claims transient (ducking) audio focus, false gives it back
	 */
	public static void controlAudioState(Context context, boolean on) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (on) {
			audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		} else {
			audioManager.abandonAudioFocus(focusListener);
		}
	}
}
