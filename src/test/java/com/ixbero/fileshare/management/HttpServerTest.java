package com.ixbero.fileshare.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** The answers of the HTTP server that MyServerService starts, asked on loopback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HttpServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ServiceController<MyServerService> controller;
    /**
     * Set by request() and by the hand-built POST; body() and text() read from whichever
     * connection was opened last.
     */
    private HttpURLConnection conn;

    @After
    public void stopServer() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * The folder holds exactly `files` entries: a.txt with "hello" plus files-1 empty files. For
     * example, root(25) gives a.txt and f00.bin to f23.bin.
     */
    private File root(int files) throws Exception {
        File root = tmp.newFolder("share");
        Files.write(new File(root, "a.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < files - 1; i++) {
            // Zero padding keeps the names equal in length, so as strings f00 to f23 compare in
            // numeric order; the paging test expects a.txt and f00 to f18 to fill the first twenty
            // slots.
            new File(root, String.format("f%02d.bin", i)).createNewFile();
        }
        return root;
    }

    private void start(File root, String... selected) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyServerService.class)
                .putExtra("doc_root", root.getPath());
        if (selected.length > 0) {
            intent.putExtra("selected_files", selected);
        }
        // startCommand with flags 0 and start id 1; serverRunning is polled afterwards, at most
        // 200 times 50 ms, because it can turn true after this call returns.
        controller = Robolectric.buildService(MyServerService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 200 && !controller.get().serverRunning; i++) {
            Thread.sleep(50);
        }
        assertTrue(controller.get().serverRunning);
        awaitListening(controller.get().port);
    }

    /** The reactor binds its port once it runs, a moment after the service reports it. */
    public static void awaitListening(int port) throws Exception {
        // Up to 101 attempts 50 ms apart; the last ConnectException is rethrown, and any other
        // IOException propagates at once.
        for (int i = 0; ; i++) {
            try (java.net.Socket socket = new java.net.Socket("127.0.0.1", port)) {
                return;
            } catch (java.net.ConnectException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    /**
     * getResponseCode sends the request and blocks for the status; the read timeout keeps a silent
     * server from hanging the test for long.
     */
    private int request(String method, String path, String header, String value) throws Exception {
        conn = (HttpURLConnection) new URL("http://127.0.0.1:" + controller.get().port + path).openConnection();
        conn.setReadTimeout(10000);
        conn.setRequestMethod(method);
        if (header != null) {
            conn.setRequestProperty(header, value);
        }
        return conn.getResponseCode();
    }

    private int get(String path) throws Exception {
        return request("GET", path, null, null);
    }

    private byte[] body() throws Exception {
        // HttpURLConnection throws from getInputStream for 4xx and 5xx statuses, so error bodies
        // such as the 403 page are read from getErrorStream.
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private String text() throws Exception {
        return new String(body(), StandardCharsets.UTF_8);
    }

    @Test
    public void listsAFolderTwentyEntriesAPage() throws Exception {
        // With 25 entries and 20 per page, startIndex is a zero-based page number: page 0 ends at
        // f18.bin, page 1 holds f19.bin to f23.bin, and the summary strings carry page 1 or 2 of 2
        // and 25 items. The out-of-range startIndex=5 still answers 200 and links back to
        // startIndex=0.
        start(root(25));
        assertEquals(200, get("/"));
        String first = text();
        assertTrue(first.contains("a.txt?action=download"));
        assertTrue(first.contains("f18.bin") && !first.contains("f19.bin"));
        assertTrue(first.contains("第1页，共2页，25项"));
        assertTrue(first.contains("?startIndex=1\" class=\"ui-btn-active\">下一页"));
        assertEquals(200, get("/?startIndex=1"));
        String second = text();
        assertTrue(second.contains("f23.bin") && !second.contains("f18.bin"));
        assertTrue(second.contains("第2页，共2页，25项"));
        assertEquals(200, get("/?startIndex=5"));
        assertTrue(text().contains("?startIndex=0\" >首页"));
    }

    @Test
    public void servesAFileAsDownloadOrInline() throws Exception {
        start(root(1));
        assertEquals(200, get("/a.txt?action=download"));
        assertEquals("attachment; filename=\"a.txt\"", conn.getHeaderField("Content-Disposition"));
        assertEquals("hello", text());
        assertEquals(200, get("/a.txt"));
        assertEquals("inline; filename=\"a.txt\"", conn.getHeaderField("Content-Disposition"));
        assertEquals("text/plain", conn.getContentType());
        assertEquals("hello", text());
    }

    @Test
    public void servesANameWithAPlusAndAPercentSignFromItsListingLink() throws Exception {
        File root = root(1);
        // The listing link is form-encoded: '+' becomes %2B, the space becomes '+', and '%'
        // becomes %25. Requesting that exact link must decode back to the file name.
        Files.write(new File(root, "a+b 100%.txt").toPath(), "odd".getBytes(StandardCharsets.UTF_8));
        start(root);
        assertEquals(200, get("/"));
        assertTrue(text().contains("/a%2Bb+100%25.txt?action=download"));
        assertEquals(200, get("/a%2Bb+100%25.txt?action=download"));
        assertEquals("odd", text());
    }

    @Test
    public void servesThumbnailsIconsAndBundledWebFiles() throws Exception {
        File root = root(1);
        // A 64x48 solid red PNG; its thumbnail is expected to come back as 32x32 and still red at
        // the centre.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(new File(root, "pic.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        start(root);
        assertEquals(200, get("/icons_thumb/pic.png"));
        byte[] thumbBytes = body();
        Bitmap thumb = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length);
        assertEquals(32, thumb.getWidth());
        assertEquals(32, thumb.getHeight());
        assertEquals(Color.RED, thumb.getPixel(16, 16));

        assertEquals(200, get("/icons/folder_icon.png"));
        byte[] icon = body();
        assertEquals(32, BitmapFactory.decodeByteArray(icon, 0, icon.length).getWidth());

        assertEquals(200, get("/jquery.js"));
        assertTrue(text().startsWith("/*! jQuery v1.11.1"));
    }

    @Test
    public void refusesMissingAndOutsideFiles() throws Exception {
        File root = root(1);
        // secret.txt sits one level above the served root; %2E%2E is an encoded "..", so this
        // request reaches outside the root and must get 403, while a missing file inside the root
        // gets 404.
        Files.write(new File(root.getParentFile(), "secret.txt").toPath(), "no".getBytes(StandardCharsets.UTF_8));
        start(root);
        assertEquals(404, get("/missing.txt"));
        assertEquals(403, get("/%2E%2E/secret.txt"));
        assertTrue(text().contains("Access denied"));
    }

    @Test
    public void answersNotModifiedForACurrentCopy() throws Exception {
        start(root(1));
        // HTTP date format, with Locale.US and GMT so the day and month names and the zone match
        // what the header expects.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // A date one minute ahead is newer than a.txt, which was just written, so the answer is
        // 304; one hour back is older, so the full 200 answer comes.
        String later = format.format(System.currentTimeMillis() + 60000);
        assertEquals(304, request("GET", "/a.txt", "If-Modified-Since", later));
        String earlier = format.format(System.currentTimeMillis() - 3600000);
        assertEquals(200, request("GET", "/a.txt", "If-Modified-Since", earlier));
    }

    @Test
    public void servesTheOneSelectedFileDirectly() throws Exception {
        // Three files exist but only a.txt is selected, so any path, here "/anything", is answered
        // with a.txt as an attachment.
        start(root(3), "a.txt");
        assertEquals(200, get("/anything"));
        assertEquals("attachment; filename=\"a.txt\"", conn.getHeaderField("Content-Disposition"));
        assertEquals("hello", text());
    }

    @Test
    public void movesToTheNextPortWhenOneIsTaken() throws Exception {
        // Port 8080 is held either by this socket or, if binding fails, by something else; in both
        // cases the service must pick another port.
        java.net.ServerSocket taken = null;
        try {
            taken = new java.net.ServerSocket(8080);
        } catch (java.net.BindException alreadyTaken) {
            // something else holds it: the case under test all the same
        }
        try {
            start(root(1));
            // Waits half a second before checking again, so the server must still be running after
            // the fallback and not only at start.
            Thread.sleep(500);
            assertTrue(controller.get().serverRunning);
            assertTrue(controller.get().port != 8080);
            assertEquals(200, get("/a.txt"));
        } finally {
            if (taken != null) {
                taken.close();
            }
        }
    }

    @Test
    public void aSecondStartLeavesNoServerBehind() throws Exception {
        start(root(1));
        int first = controller.get().port;
        // A second start command with start id 2. After destroy, the first port must stop
        // accepting within 100 tries 50 ms apart; a ConnectException means it is closed.
        controller.startCommand(0, 2);
        Thread.sleep(1000);
        controller.destroy();
        controller = null;
        for (int i = 0; ; i++) {
            try (java.net.Socket socket = new java.net.Socket("127.0.0.1", first)) {
                assertTrue("port " + first + " still served", i < 100);
                Thread.sleep(50);
            } catch (java.net.ConnectException closed) {
                return;
            }
        }
    }

    @Test
    public void takesAPostBody() throws Exception {
        start(root(1));
        // Built by hand because request() cannot send a body; setDoOutput must come before
        // getOutputStream.
        conn = (HttpURLConnection) new URL("http://127.0.0.1:" + controller.get().port + "/a.txt").openConnection();
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write("posted body".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
        assertEquals("hello", text());
        boolean kept = false;
        // The answer is still a.txt's content, and the test also requires some .tmp file in
        // java.io.tmpdir to hold exactly the posted bytes.
        for (File temp : new File(System.getProperty("java.io.tmpdir")).listFiles((dir, name) -> name.endsWith(".tmp"))) {
            kept |= new String(Files.readAllBytes(temp.toPath()), StandardCharsets.UTF_8).equals("posted body");
        }
        assertTrue(kept);
    }
}
