package com.ixmetra.highspeedgo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixmetra.highspeedgo.config.ApiUrls;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.UploadMessage;
import com.ixmetra.highspeedgo.stubs.AppHost;
import com.ixmetra.highspeedgo.stubs.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The rules the upload jobs rest on: picture compression, the multipart upload and the history pages. */
@RunWith(RobolectricTestRunner.class)
public class UploadRulesTest {

    @Test
    public void picturesAreScaledAndCompressedToAtMost100Kb() throws Exception {
        Bitmap photo = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        photo.setPixels(new Random(1).ints(1920 * 1080).map(c -> c | 0xff000000).toArray(), 0, 1920, 0, 0, 1920, 1080);
        File src = File.createTempFile("photo", ".jpg"), out = File.createTempFile("small", ".jpg");
        try (FileOutputStream o = new FileOutputStream(src)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, o);
        }
        assertTrue(src.length() > 1024 * 1024);
        assertTrue(ImageUtils.compressImageFile(src.getPath(), out.getPath()));
        assertTrue(out.length() / 1024 <= 100);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), size);
        assertEquals(480, size.outWidth);
        assertEquals(270, size.outHeight);

        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Files.write(src.toPath(), "no picture".getBytes());
        assertFalse(ImageUtils.compressImageFile(src.getPath(), out.getPath()));
    }

    @Test
    public void uploaderSendsOneFilePartAndTellsTheListenerSetAfterIt() throws Exception {
        AppServer server = AppHost.start();
        File voice = File.createTempFile("voice", ".aac");
        byte[] data = new byte[20000];
        new Random(2).nextBytes(data);
        Files.write(voice.toPath(), data);
        List<String> heard = new ArrayList<>();
        FileUploader.OnUploadListener listener = new FileUploader.OnUploadListener() {
            @Override
            public void onUploadStart(int size) {
                heard.add("start " + size);
            }

            @Override
            public void onUploadProgress(int size, int sent) {
                heard.add("sent " + sent);
            }

            @Override
            public void onUploadDone(int code, String result) {
                heard.add("done " + code + " " + result);
            }
        };
        FileUploader uploader = FileUploader.getInstance();
        uploader.uploadFile(voice.getPath(), "voice", ApiUrls.getLocationUrl(7, 117.2, 39.1), null, "audio/aac");
        uploader.setOnUploadListener(listener);
        assertTrue(AppHost.await(() -> heard.size() > 0 && heard.get(heard.size() - 1).startsWith("done")));
        assertEquals("start 20000", heard.get(0));
        assertEquals("sent 20000", heard.get(heard.size() - 2));
        assertTrue(heard.get(heard.size() - 1).startsWith("done 1 {\"successful\":\"true\""));
        AppServer.Received sent = server.uploads.get(server.uploads.size() - 1);
        assertEquals("7", sent.params.get("type"));
        assertEquals("39.1", sent.params.get("latitude"));
        assertEquals("voice", sent.field);
        assertEquals(voice.getName(), sent.fileName);
        assertEquals("audio/aac", sent.contentType);
        assertArrayEquals(data, sent.data);

        heard.clear();
        uploader.uploadFile(voice.getPath(), "image", ApiUrls.getLocationUrl(7, 117.2, 39.1), null, "image/pjpeg");
        assertTrue(AppHost.await(() -> heard.size() > 0 && heard.get(heard.size() - 1).startsWith("done")));
        assertTrue(heard.get(heard.size() - 1).startsWith("done 1 {\"successful\":\"false\""));
        heard.clear();
        uploader.uploadFile(voice.getPath() + ".gone", "voice", ApiUrls.getLocationUrl(7, 117.2, 39.1), null, "audio/aac");
        assertTrue(AppHost.await(() -> heard.size() > 0));
        assertEquals("done " + FileUploader.FILE_NOT_EXISTS + " null", heard.get(0));
    }

    @Test
    public void historyPagesStartWithTheNewestEachInSendingOrder() {
        CacheManager store = new CacheManager();
        for (int i = 1; i <= 25; i++) {
            store.saveMessage(5, "report " + i, "", 101);
        }
        assertEquals(25, store.getCount("UPLOADMESSAGE"));
        List<UploadMessage> first = store.queryMessages(1, 10);
        assertEquals("report 16", first.get(0).getFstrMessageContent());
        assertEquals("report 25", first.get(9).getFstrMessageContent());
        List<UploadMessage> last = store.queryMessages(3, 10);
        assertEquals(5, last.size());
        assertEquals("report 1", last.get(0).getFstrMessageContent());
        assertNull(store.queryMessages(4, 10));
    }
}
