package com.ixmetra.highspeedgo.speech;

/**
 * Told on the main thread when a text has been read out to its end.
 */
public interface SpeechCallback {
	void onFinish();
}
