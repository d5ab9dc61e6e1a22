package hmi.facades;

import android.media.MediaPlayer;

/**
 * Plays the sound files the voice engine asks for, one at a time: a new play stops the previous
 * one.
 */
public class HWMediaPlayer {
    private MediaPlayer mPlayer = null;

    public HWMediaPlayer() {
    }

    /**
     * Returns 0 when playback started, -1 when the file could not be played.
     */
    public synchronized int play(String path, boolean repeat) {
        release();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setLooping(repeat);
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
            return -1;
        }
        mPlayer = player;
        return 0;
    }

    public synchronized void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
