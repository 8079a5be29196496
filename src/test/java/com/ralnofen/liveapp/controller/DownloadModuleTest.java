/*
 * Drives DownloadModule against the local video-service folder and token server set up by
 * RunningApp, and observes results only through events sent to the JavaScript side and promise
 * results. The tests cover finished downloads and album queries, repeated requests, a vid the
 * service lacks, failed token answers, stopping, and restarting. awaitStop polls the event list
 * while running the main looper. Tests that make the token server fail reset it in a finally
 * block, so a failed assertion cannot leak failures into later tests.
 */
package com.ralnofen.liveapp.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.ralnofen.liveapp.RunningApp;
import com.ralnofen.liveapp.manager.DownloadManager;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadModuleTest extends RunningApp {

    private DownloadModule module() {
        return reactContext.getNativeModule(DownloadModule.class);
    }

    /**
     * Identifies a download the same way that putMedia names its files: the vid, HD, mp4, and
     * encrypt 0.
     */
    private Map<String, Object> mediaKey(String vid) {
        Map<String, Object> key = new HashMap<>();
        key.put("vid", vid);
        key.put("quanlity", "HD");
        key.put("encrypt", 0);
        key.put("format", "mp4");
        return key;
    }

    /**
     * Up to 400 rounds of about 50 ms each, roughly 20 seconds in all, before failing with the vid
     * and the status it was waiting for.
     */
    private Map<String, Object> awaitStop(String vid, int status) throws Exception {
        for (int i = 0; i < 400; i++) {
            for (Map<String, Object> event : events("onDownloadStop", vid)) {
                if (event.get("status").equals(status)) {
                    return event;
                }
            }
            // A count of 99 is not reached here, so each call runs its full 50 ms window and keeps
            // the main looper turning between checks.
            awaitEvents("onDownloadStop", vid, 99, 50);
        }
        throw new AssertionError("no onDownloadStop with status " + status + " for " + vid);
    }

    private List<Object> list(Object array) {
        return ((ReadableArray) array).toArrayList();
    }

    @Test
    public void downloadsTwoCoursesOfOneAlbumAndAFinishedOneAgain() throws Exception {
        File first = putMedia("twoA", "HD", "mp4", 300000);
        File second = putMedia("twoB", "HD", "mp4", 200000);
        module().addDownload(11, "Album", "album.png", 2, 111, "First", "twoA", "first.png");
        module().addDownload(11, "Album", "album.png", 2, 112, "Second", "twoB", "second.png");

        for (File media : new File[]{first, second}) {
            // The vid is the file name up to its first dot; for example, "twoA.HD.mp4" gives
            // "twoA".
            String vid = media.getName().split("\\.")[0];
            Map<String, Object> done = awaitStop(vid, 6);
            // The downloaded file must match the media file in the service byte for byte.
            assertArrayEquals(Files.readAllBytes(media.toPath()), Files.readAllBytes(new File((String) done.get("localPath")).toPath()));
            // The start event carries the album name under zhiboName and the album id under zid.
            Map<String, Object> start = awaitEvents("OnDownloadStart", vid, 1, 1000).get(0);
            assertEquals("Album", start.get("zhiboName"));
            assertEquals(11, start.get("zid"));
            assertTrue(events("onDownloadProgress", vid).get(0).containsKey("speed"));
        }
        RunningApp.JSPromise albums = new RunningApp.JSPromise();
        module().getDownloadedAlbumList(albums);
        // Two finished courses of album 11 give a single album entry.
        assertEquals(1, list(albums.result()).size());
        RunningApp.JSPromise courses = new RunningApp.JSPromise();
        module().getAllCourseDownloadedByAlbum(11, courses);
        assertEquals(2, list(courses.result()).size());

        // a finished course again, asked for twice: reported as started, no second row, still finished
        module().addDownload(11, "Album", "album.png", 2, 111, "First", "twoA", "first.png");
        module().addDownload(11, "Album", "album.png", 2, 111, "First", "twoA", "first.png");
        // awaitEvents returns once at least two start events exist for twoA, and the list must
        // then hold exactly two.
        assertEquals(2, awaitEvents("OnDownloadStart", "twoA", 2, 5000).size());
        RunningApp.JSPromise again = new RunningApp.JSPromise();
        module().getAllCourseDownloadedByAlbum(11, again);
        // Asking again for a finished course adds no second row to the album.
        assertEquals(2, list(again.result()).size());
    }

    @Test
    public void reportsAVidThatTheServiceLacksAndPreparesNothingWithoutAToken() throws Exception {
        // No media was put into the service for missingVid, so the download fails with error code
        // 9002, and the event carries data and msg keys.
        module().addDownload(12, "Album", "album.png", 1, 121, "Missing", "missingVid", "missing.png");
        Map<String, Object> error = awaitEvents("onDownloadError", null, 1, 5000).get(0);
        assertEquals(9002, error.get("code"));
        assertTrue(error.containsKey("data"));
        assertTrue(error.containsKey("msg"));

        putMedia("noToken", "HD", "mp4", 1000);
        DownloadManager manager = DownloadManager.getInstance(reactContext);
        try {
            // Two failing token answers are tried in turn: HTTP 500 with an empty JSON object, and
            // HTTP 200 whose body has code 1.
            for (String[] answer : new String[][]{{"500", "{}"}, {"200", "{\"code\":1}"}}) {
                // Clearing the cached credentials forces a token request on each round.
                setField(DownloadManager.class, manager, "mAuth", null);
                TOKEN_SERVER.failWith(Integer.parseInt(answer[0]), answer[1]);
                int requests = TOKEN_SERVER.getRequestCount();
                module().addDownload(12, "Album", "album.png", 1, 122, "No token", "noToken", "n.png");
                // Each attempt makes exactly three token requests.
                assertEquals(requests + 3, TOKEN_SERVER.getRequestCount());
                // Used here only as a short pause; the result is not checked.
                awaitEvents("onDownloadError", "noToken", 1, 200);
                // After a failed token fetch, the SDK must not list the vid among its unfinished
                // downloads.
                for (AliyunDownloadMediaInfo media : AliyunDownloadManager.getInstance(activity).getUnfinishedDownload()) {
                    assertFalse(media.getVid().equals("noToken"));
                }
            }
        } finally {
            TOKEN_SERVER.failWith(0, null);
        }
    }

    private void startAndStop(String vid) throws Exception {
        // A file of four million bytes keeps the download running long enough for the stop to
        // reach it mid-transfer.
        putMedia(vid, "HD", "mp4", 4000000);
        // The course id is vid.hashCode(), so each vid gets its own id; the restart test reuses
        // that same id.
        module().addDownload(13, "Album", "album.png", 2, vid.hashCode(), "Stopped", vid, "s.png");
        awaitEvents("OnDownloadStart", vid, 1, 5000);
        module().stopDownload(Arguments.makeNativeMap(mediaKey(vid)));
    }

    @Test
    public void stopsARunningDownload() throws Exception {
        startAndStop("stopMe");
        Map<String, Object> stopped = awaitStop("stopMe", 4);
        assertFalse(new File((String) stopped.get("localPath")).exists());
        RunningApp.JSPromise downloading = new RunningApp.JSPromise();
        module().getDownloadingCourses(downloading);
        // The database is new for each test, so the only downloading course is this one, and its
        // status is 4.
        assertEquals(4, ((Map<?, ?>) list(downloading.result()).get(0)).get("status"));
    }

    @Test
    public void restartsAStoppedDownloadWithFreshCredentials() throws Exception {
        startAndStop("resumeMe");
        awaitStop("resumeMe", 4);
        int requests = TOKEN_SERVER.getRequestCount();
        module().addDownload(13, "Album", "album.png", 2, "resumeMe".hashCode(), "Stopped", "resumeMe", "s.png");
        awaitStop("resumeMe", 6);
        // The restart makes no new token request, so the cached credentials were used.
        assertEquals(requests, TOKEN_SERVER.getRequestCount());

        // the SDK starts a stopped download again on its own, with no metadata from addDownload
        startAndStop("sdkResumes");
        awaitStop("sdkResumes", 4);
        AliyunDownloadManager sdk = AliyunDownloadManager.getInstance(activity);
        for (AliyunDownloadMediaInfo media : sdk.getUnfinishedDownload()) {
            if (media.getVid().equals("sdkResumes")) {
                // Starts the download through the SDK directly, bypassing addDownload.
                sdk.startDownloadMedia(media);
            }
        }
        awaitStop("sdkResumes", 6);

        // the cached token is stale and the token server fails: three tries, then the SDK reports the error
        startAndStop("failMe");
        awaitStop("failMe", 4);
        DownloadManager manager = DownloadManager.getInstance(reactContext);
        try {
            // A last fetch time of 0 makes the cached token old enough that a fresh one is
            // requested.
            setField(DownloadManager.class, manager, "mLastAuthTime", 0L);
            TOKEN_SERVER.failWith(500, "{}");
            requests = TOKEN_SERVER.getRequestCount();
            module().addDownload(13, "Album", "album.png", 2, "failMe".hashCode(), "Stopped", "failMe", "s.png");
            // Waits up to 20 seconds, since each of the retries must fail first.
            Map<String, Object> error = awaitEvents("onDownloadError", null, 1, 20000).get(0);
            assertEquals(9003, error.get("code"));
            assertEquals("failMe", ((Map<?, ?>) error.get("data")).get("vid"));
            // Six requests, twice the three seen per attempt in the missing-token test.
            assertEquals(requests + 6, TOKEN_SERVER.getRequestCount());
        } finally {
            TOKEN_SERVER.failWith(0, null);
        }
    }
}
