package com.belbetra.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FileDownloader against a loopback server that honours Range and can break one transfer. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final byte[] body = new byte[20000];
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    private int breakRequest = -1; // index of the request whose body is cut halfway
    private int shortRequest = -1; // index of the request whose body ends cleanly halfway
    private boolean ignoreRange = false;
    private boolean sendLength = true;
    private HttpServer server;
    private String url;

    @Before
    public void start() throws Exception {
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 7 + i / 256);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data/map.bin", this::serve);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/data/map.bin";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws java.io.IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int n = ranges.size();
        ranges.add(range);
        int from = range == null || ignoreRange ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        OutputStream os = ex.getResponseBody();
        if (n == shortRequest || n == breakRequest) {
            ex.sendResponseHeaders(206, 0); // chunked, then the body ends or the connection drops mid-body
            os.write(body, from, (body.length - from) / 2);
            if (n == shortRequest) {
                os.close();
                return;
            }
            os.flush();
            throw new IllegalStateException("drop"); // the server then closes the socket

        }
        ex.sendResponseHeaders(range == null || ignoreRange ? 200 : 206, sendLength ? body.length - from : 0);
        os.write(body, from, body.length - from);
        os.close();
    }

    @Test
    public void resumesFromExistingBytesWithRangeRequest() throws Exception {
        File out = tmp.newFile("map.bin");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            fos.write(body, 0, 5000);
        }
        assertTrue(new FileDownloader().download(url, out.getPath(), true, null));
        assertArrayEquals(body, Files.readAllBytes(out.toPath()));
        assertEquals("bytes=5000-", ranges.get(ranges.size() - 1));
    }

    @Test
    public void reconnectsAfterBrokenTransferIntoDirectory() throws Exception {
        breakRequest = 1; // request 0 reads the size, request 1 breaks, request 2 resumes
        File dir = tmp.newFolder("maps");
        assertTrue(new FileDownloader().download(url, dir.getPath(), false, null));
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "map.bin").toPath()));
        assertEquals(Arrays.asList(null, "bytes=0-", "bytes=" + body.length / 2 + "-"), ranges);
    }

    @Test
    public void resumesAfterTransferEndsEarly() throws Exception {
        shortRequest = 1;
        File out = new File(tmp.getRoot(), "map.bin");
        assertTrue(new FileDownloader().download(url, out.getPath(), false, null));
        assertArrayEquals(body, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void startsOverWhenTheServerIgnoresRange() throws Exception {
        ignoreRange = true;
        File out = tmp.newFile("map.bin");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            fos.write(body, 0, 5000);
        }
        assertTrue(new FileDownloader().download(url, out.getPath(), true, null));
        assertArrayEquals(body, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void failsWithoutContentLength() throws Exception {
        sendLength = false;
        File out = new File(tmp.getRoot(), "none.bin");
        assertFalse(new FileDownloader().download(url, out.getPath(), false, null));
        assertEquals(1, ranges.size());
    }
}
