package com.ixmetra.highspeedgo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ixmetra.highspeedgo.stubs.AppHost;
import com.ixmetra.highspeedgo.stubs.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** A25: an uncaught exception is written to the crash folder and sent to the server as feedback. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionIsLoggedAndSent() throws Exception {
        AppServer server = AppHost.start();
        server.feedbacks.clear();
        // StoragePaths keeps the first test's external folder; make the app folder in this test's one, as a new process does
        new File(Environment.getExternalStorageDirectory(), MobileApplication.appName).mkdirs();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash under test");
        });
        worker.start();
        worker.join();

        File[] logs = new File(Environment.getExternalStorageDirectory(), MobileApplication.appName + "/CrashLog").listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith("error-") && logs[0].getName().endsWith(".AppLog"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log.contains("versionCode=1") && log.contains("IllegalStateException: crash under test"));
        assertTrue(AppHost.await(() -> server.feedbacks.size() == 1));
        AppServer.Received sent = server.feedbacks.get(0);
        assertEquals("system", sent.params.get("user"));
        assertEquals("1", sent.params.get("feedback_type"));
        assertTrue(sent.params.get("feedback").contains("crash under test"));
    }
}
