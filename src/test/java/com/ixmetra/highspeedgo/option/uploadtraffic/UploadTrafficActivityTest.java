package com.ixmetra.highspeedgo.option.uploadtraffic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belbetra.location.CldLocation;
import com.belbetra.locationex.LocationTestSupport;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.UploadMessage;
import com.ixmetra.highspeedgo.option.uploadtraffic.adapter.UploadMessageAdapter;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.service.StoragePaths;
import com.ixmetra.highspeedgo.stubs.AppHost;
import com.ixmetra.highspeedgo.stubs.AppServer;
import com.ixmetra.highspeedgo.stubs.ShadowRecordingMediaRecorder;
import com.ixmetra.highspeedgo.views.ImageViewTouch;
import com.ixmetra.highspeedgo.views.MovieRecorderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** A12-A15: the traffic report screen sending text, pictures, photos, video and voice, and its history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRecordingMediaRecorder.class)
public class UploadTrafficActivityTest {
    private AppServer server;
    private UploadTrafficActivity upload;
    /** Rows of the uploads answered so far. */
    private int answered;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
    }

    private UploadTrafficActivity open() {
        return upload = Robolectric.buildActivity(UploadTrafficActivity.class).setup().get();
    }

    private UploadMessageAdapter rows() {
        return (UploadMessageAdapter) list().getAdapter();
    }

    private ListView list() {
        return ((PullToRefreshListView) upload.findViewById(R.id.upload_traffic_pull_listview)).getRefreshableView();
    }

    private UploadMessage row(int fromEnd) {
        return rows().getMessage(rows().getCount() - 1 - fromEnd);
    }

    /** The next frame: posted work runs and the views are laid out. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** Picks the report kind from the "+" menu and returns the screen it starts, if any. */
    private Intent choose(int position) {
        upload.findViewById(R.id.upload_traffic_select).performClick();
        GridView menu = upload.findViewById(R.id.upload_traffic_select_gridview);
        menu.performItemClick(null, position, position);
        return shadowOf(upload).getNextStartedActivity();
    }

    /** Waits for the pending row of an upload of the type and its answer row, and returns the pending row. */
    private UploadMessage awaitUpload(int type, String answer) throws Exception {
        assertTrue(AppHost.await(() -> rows().getCount() == answered + 2));
        answered += 2;
        assertEquals(type, row(1).getFintMessageType());
        assertEquals(answer, row(0).getFstrMessageContent());
        assertEquals(101, row(1).getFintUploadState());
        return row(1);
    }

    private static File picture(File dir, String name, int w, int h) throws Exception {
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] noise = new Random(w).ints(w * h).map(c -> c | 0xff000000).toArray();
        b.setPixels(noise, 0, w, 0, 0, w, h);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return f;
    }

    /** The device's media store: image rows of the given files (oldest first) and of the files it is asked to scan. */
    private static List<File> mediaStore(File... images) {
        List<File> rows = new ArrayList<>(List.of(images));
        ContentProvider store = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                rows.add(new File(arg));
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM,
                        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size()));
                return out;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
                for (int i = 0; i < rows.size(); i++) {
                    c.addRow(new Object[] {i + 1, rows.get(i).getPath()});
                }
                return c;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        store.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return rows;
    }

    /** The file a camera writes for the EXTRA_OUTPUT of its intent (a media row by then). */
    private static File photo(List<File> media, Intent shot) {
        return media.get((int) ContentUris.parseId(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)) - 1);
    }

    /** A12: a text report goes out with the position; the success row follows and the text is stored. */
    @Test
    public void textReportIsSentWithThePosition() throws Exception {
        LocationTestSupport.reset(RuntimeEnvironment.getApplication());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open();
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLongitude(117.31);
        gps.setLatitude(39.72);
        gps.setAccuracy(8f);
        gps.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(gps);
        assertTrue(AppHost.await(() -> upload.locationClient.getLastKnownLocation() != null));
        CldLocation fix = upload.locationClient.getLastKnownLocation();
        ((EditText) upload.findViewById(R.id.upload_traffic_input)).setText("宝坻段拥堵 2公里");
        assertEquals(View.VISIBLE, upload.findViewById(R.id.upload_traffic_send).getVisibility());
        upload.findViewById(R.id.upload_traffic_send).performClick();
        assertEquals(102, row(0).getFintUploadState());
        assertTrue(AppHost.await(() -> row(0).getFintMessageType() == -1));
        assertEquals(upload.getString(R.string.upload_trffic_success), row(0).getFstrMessageContent());
        assertEquals(101, row(1).getFintUploadState());
        AppServer.Received sent = server.reports.get(server.reports.size() - 1);
        assertEquals("宝坻段拥堵 2公里", sent.params.get("content"));
        assertEquals(fix.getLongitude(), Double.parseDouble(sent.params.get("longitude")), 1e-9);
        assertEquals(fix.getLatitude(), Double.parseDouble(sent.params.get("latitude")), 1e-9);
        UploadMessage stored = new CacheManager().queryMessages(1, 10).get(0);
        assertEquals(5, stored.getFintMessageType());
        assertEquals("宝坻段拥堵 2公里", stored.getFstrMessageContent());
    }

    /** A12: a text report the server can't be reached for takes the failure row and frees the input. */
    @Test
    public void unreachableTextReportTakesTheFailureRow() throws Exception {
        open();
        MobileApplication.properties.setProperty("api_base_url", "http://127.0.0.1:1");
        EditText input = upload.findViewById(R.id.upload_traffic_input);
        input.setText("宝坻段拥堵");
        upload.findViewById(R.id.upload_traffic_send).performClick();
        assertTrue(AppHost.await(() -> rows().getCount() == 2));
        assertEquals(upload.getString(R.string.upload_trffic_failed), row(0).getFstrMessageContent());
        assertEquals(101, row(1).getFintUploadState());
        assertTrue(input.isClickable());
    }

    /** A13: a picture from the largest folder or another one chosen in the folder list, one at most; a photo. */
    @Test
    public void pickedPictureAndPhotoAreCompressedAndUploaded() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        File camera = new File(ext, "DCIM/Camera"), download = new File(ext, "Download");
        File big = picture(download, "big.jpg", 1600, 1200);
        List<File> media = mediaStore(picture(camera, "a.jpg", 64, 48), big, picture(camera, "b.jpg", 64, 48),
                picture(camera, "c.jpg", 48, 64));
        open();
        Intent pick = choose(1);
        PicActivity pic = Robolectric.buildActivity(PicActivity.class, pick).setup().get();
        GridView grid = pic.findViewById(R.id.pic_show_gv);
        assertTrue(AppHost.await(() -> grid.getAdapter() != null));
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("4张", ((TextView) pic.findViewById(R.id.id_total_count)).getText().toString());
        frame();
        grid.getChildAt(0).findViewById(R.id.id_item_select).performClick();
        frame();
        assertEquals("发送1/1", ((TextView) pic.findViewById(R.id.titleBar_send)).getText().toString());
        grid.getChildAt(1).findViewById(R.id.id_item_select).performClick();
        assertTrue(AppHost.await(() -> pic.getString(R.string.upload_trffic_pic_over).equals(ShadowToast.getTextOfLatestToast())));
        grid.getChildAt(0).findViewById(R.id.id_item_select).performClick();
        frame();
        assertEquals("发送0/1", ((TextView) pic.findViewById(R.id.titleBar_send)).getText().toString());

        pic.findViewById(R.id.id_bottom_ly).performClick();
        PopupWindow folders = shadowOf(pic.getApplication()).getLatestPopupWindow();
        assertTrue(folders.isShowing());
        ListView dirs = folders.getContentView().findViewById(R.id.id_list_dir);
        assertEquals(2, dirs.getAdapter().getCount());
        dirs.performItemClick(null, 1, 1);
        assertEquals("Download", ((TextView) pic.findViewById(R.id.id_choose_dir)).getText().toString());
        frame();
        assertEquals(1, grid.getAdapter().getCount());
        grid.getChildAt(0).findViewById(R.id.id_item_select).performClick();
        pic.findViewById(R.id.titleBar_send).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pic).getResultCode());
        assertTrue(pic.isFinishing());

        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, null);
        String sent = awaitUpload(6, upload.getString(R.string.upload_trffic_success)).getFstrMessagePath();
        assertTrue(sent.startsWith(StoragePaths.uploadPicCompressDir));
        AppServer.Received image = server.uploads.get(server.uploads.size() - 1);
        assertEquals("image", image.field);
        assertEquals("image/pjpeg", image.contentType);
        assertTrue(big.length() > 100 * 1024 && image.data.length < 101 * 1024);
        assertArrayEquals(Files.readAllBytes(new File(sent).toPath()), image.data);
        assertEquals(sent, new CacheManager().queryMessages(1, 10).get(0).getFstrMessagePath());

        Intent shot = choose(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        File taken = photo(media, shot);
        assertTrue(taken.getPath().startsWith(StoragePaths.uploadPicDir));
        picture(taken.getParentFile(), taken.getName(), 320, 240);
        shadowOf(upload).receiveResult(shot, Activity.RESULT_OK, null);
        awaitUpload(6, upload.getString(R.string.upload_trffic_success));
        assertEquals(2, new CacheManager().getCount("UPLOADMESSAGE"));
    }

    /** A13/A14: a camera that wrote nothing leaves an empty photo, refused by the server; no voice file fails. */
    @Test
    public void refusedAndFailedUploadsTakeTheirRows() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        mediaStore();
        open();
        shadowOf(upload).receiveResult(choose(0), Activity.RESULT_OK, null);
        awaitUpload(6, "上传的文件无效");

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        choose(3);
        View talk = upload.findViewById(R.id.upload_traffic_voice_record_imageView);
        touch(talk, MotionEvent.ACTION_DOWN);
        touch(talk, MotionEvent.ACTION_UP);
        assertTrue(AppHost.await(() -> rows().getCount() == 3));
        assertEquals(upload.getString(R.string.upload_trffic_failed), row(0).getFstrMessageContent());
        assertEquals(0, new CacheManager().getCount("UPLOADMESSAGE"));
    }

    /** A14: a video held past half a second and a voice note held while talking, each uploaded. */
    @Test
    public void recordedVideoAndVoiceAreUploaded() throws Exception {
        open();
        Intent record = choose(2);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, record).setup().get();
        MovieRecorderView recorder = video.findViewById(R.id.moive_rv);
        View start = video.findViewById(R.id.video_start);
        touch(start, MotionEvent.ACTION_DOWN);
        assertTrue(AppHost.await(() -> recorder.getmVecordFile() != null));
        Thread.sleep(200);
        touch(start, MotionEvent.ACTION_UP);
        assertTrue(video.isFinishing());
        Intent result = shadowOf(video).getResultIntent();
        File file = new File(result.getStringExtra("video_path"));
        assertTrue(file.getPath().startsWith(StoragePaths.uploadVideoDir) && file.length() > 0);
        shadowOf(upload).receiveResult(record, Activity.RESULT_OK, result);
        assertEquals(file.getPath(), awaitUpload(8, upload.getString(R.string.upload_trffic_success)).getFstrMessagePath());
        AppServer.Received sent = server.uploads.get(server.uploads.size() - 1);
        assertEquals("video", sent.field);
        assertEquals("video/mp4", sent.contentType);
        assertArrayEquals(Files.readAllBytes(file.toPath()), sent.data);

        choose(3);
        TextView clock = upload.findViewById(R.id.upload_traffic_voice_record_textView);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.upload_traffic_voice_record_layout).getVisibility());
        View talk = upload.findViewById(R.id.upload_traffic_voice_record_imageView);
        touch(talk, MotionEvent.ACTION_DOWN);
        assertTrue(AppHost.await(() -> "0:02".equals(clock.getText().toString())));
        touch(talk, MotionEvent.ACTION_UP);
        String voice = awaitUpload(7, upload.getString(R.string.upload_trffic_success)).getFstrMessagePath();
        assertTrue(voice.startsWith(StoragePaths.uploadVoiceDir) && voice.endsWith(".aac"));
        sent = server.uploads.get(server.uploads.size() - 1);
        assertEquals("voice", sent.field);
        assertEquals("audio/aac", sent.contentType);
        assertArrayEquals(Files.readAllBytes(new File(voice).toPath()), sent.data);
        assertEquals(8, new CacheManager().queryMessages(1, 10).get(0).getFintMessageType());
    }

    /** A15: stored uploads newest last in pages of ten, older pages pulled in above; rows open their media. */
    @Test
    public void historyPagesAndOpensTheMedia() throws Exception {
        File dir = new File(StoragePaths.uploadDir);
        String pic = picture(dir, "p.jpg", 200, 150).getPath();
        File voice = new File(dir, "v.aac"), clip = new File(dir, "c.mp4");
        Files.write(voice.toPath(), new byte[64]);
        Files.write(clip.toPath(), new byte[64]);
        CacheManager store = new CacheManager();
        store.saveMessage(6, "", pic, 101);
        store.saveMessage(7, "", voice.getPath(), 101);
        for (int i = 3; i <= 11; i++) {
            store.saveMessage(5, "报告" + i, "", 101);
        }
        store.saveMessage(8, "", clip.getPath(), 101);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Bitmap still = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), -1, still);
        open();
        assertEquals(10, rows().getCount());
        assertEquals("报告3", rows().getMessage(0).getFstrMessageContent());
        assertEquals(8, row(0).getFintMessageType());

        frame();
        list().setSelection(0);
        frame();
        View pull = upload.findViewById(R.id.upload_traffic_pull_listview);
        touch(pull, MotionEvent.ACTION_DOWN);
        long now = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 200, 0));
        assertTrue(AppHost.await(() -> rows().getCount() == 12));
        assertEquals(6, rows().getMessage(0).getFintMessageType());
        assertEquals(7, rows().getMessage(1).getFintMessageType());
        assertEquals("报告3", rows().getMessage(2).getFstrMessageContent());
        touch(pull, MotionEvent.ACTION_UP);

        list().setSelection(0);
        frame();
        ImageView thumb = list().getChildAt(0).findViewById(R.id.upload_message_pic);
        assertTrue(AppHost.await(() -> thumb.getDrawable() instanceof BitmapDrawable));
        thumb.performClick();
        Intent details = shadowOf(upload).getNextStartedActivity();
        assertEquals(pic, details.getStringExtra("pic_path"));
        PicDetailsActivity full = Robolectric.buildActivity(PicDetailsActivity.class, details).setup().get();
        ImageViewTouch image = full.findViewById(R.id.div_main);
        assertEquals(200, image.getDrawable().getIntrinsicWidth());
        touch(image, MotionEvent.ACTION_DOWN);
        touch(image, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(full.isFinishing());

        View speaker = list().getChildAt(1).findViewById(R.id.upload_message_voice);
        speaker.performClick();
        assertTrue(rows().player.isPlaying());
        assertTrue(((AnimationDrawable) speaker.getBackground()).isRunning());

        list().setSelection(11);
        frame();
        ImageView video = list().getChildAt(list().getChildCount() - 1).findViewById(R.id.upload_message_video);
        assertNotNull(video.getDrawable());
        video.performClick();
        Intent view = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals(clip.getPath(), view.getData().getPath());

        touch(pull, MotionEvent.ACTION_DOWN);
        list().setSelection(0);
        frame();
        now = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 200, 0));
        assertTrue(AppHost.await(() -> upload.getString(R.string.loaded_all).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(12, rows().getCount());
    }
}
