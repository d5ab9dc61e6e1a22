/*
 * Stands for the device's media recorder: Robolectric's MediaRecorder shadow keeps the settings and
 * states but writes no file; this one also leaves, when a recording stops, a file at the output path
 * with the container header of the chosen output format (ftyp box) followed by the recorded bytes of
 * the time it ran (a small, fixed pattern). Enabled per test with @Config(shadows = ...).
 */
package com.ixmetra.highspeedgo.stubs;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@Implements(MediaRecorder.class)
public class ShadowRecordingMediaRecorder extends ShadowMediaRecorder {
    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        boolean recording = getState() == STATE_RECORDING;
        super.stop();
        if (recording && getOutputPath() != null) {
            String brand = getOutputFormat() == MediaRecorder.OutputFormat.THREE_GPP ? "3gp4" : "mp42";
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[] {0, 0, 0, 20});
                out.write(("ftyp" + brand + "\0\0\0\0" + brand).getBytes(StandardCharsets.US_ASCII));
                byte[] data = new byte[1024 + (int) Math.min(System.currentTimeMillis() - startedAt, 60000)];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) (i * 31);
                }
                out.write(data);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
