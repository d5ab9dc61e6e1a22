package com.ixmetra.highspeedgo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixmetra.highspeedgo.service.StoragePaths;
import com.ixmetra.highspeedgo.stubs.AppHost;
import com.ixmetra.highspeedgo.stubs.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The APK download rule: a partial file is fetched again in full, a complete one is taken as it is. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {

    @Test
    public void partialFileIsFetchedAgainAndACompleteOneKept() throws Exception {
        AppServer server = AppHost.start();
        String url = server.getBaseUrl() + "/apk/highspeedgo-" + server.versionName + ".apk";
        File apk = new File(StoragePaths.updateDir, "HighSpeedGo1.1.apk");
        Files.write(apk.toPath(), Arrays.copyOf(server.apk, 1000));
        List<Integer> steps = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper(), (Message msg) -> steps.add(msg.what));

        ApkDownloader.downloadApk(url, StoragePaths.updateDir, "HighSpeedGo1.1", handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(11), steps.get(0));
        assertEquals(Integer.valueOf(13), steps.get(steps.size() - 1));
        assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));
        assertFalse(ApkDownloader.isDownloading);

        steps.clear();
        ApkDownloader.downloadApk(url, StoragePaths.updateDir, "HighSpeedGo1.1", handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(3), steps);
    }
}
