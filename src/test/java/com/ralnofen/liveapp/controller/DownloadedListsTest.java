/*
 * Checks what the download module reports from the local database about downloaded albums,
 * downloaded courses and the course in progress. The album and course builders fill rows that go
 * in through the DBManager singleton. Each test then calls a module method with a JSPromise and
 * reads its result. The values helper pulls one key from every map of the returned ReadableArray,
 * in array order, and ints turns the expected ids into a list that compares equal to it.
 */
package com.ralnofen.liveapp.controller;

import static org.junit.Assert.assertEquals;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.ralnofen.liveapp.RunningApp;
import com.ralnofen.liveapp.dao.Album;
import com.ralnofen.liveapp.dao.Course;
import com.ralnofen.liveapp.manager.DBManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadedListsTest extends RunningApp {

    /**
     * Fetched from the shared reactContext on every call, so both tests talk to whatever instance
     * that context holds.
     */
    private DownloadModule module() {
        return reactContext.getNativeModule(DownloadModule.class);
    }

    /**
     * The logo is derived from the name, so album(2, "New", ...) gets "New.png", which the
     * newest-album check expects; the item count is always 3.
     */
    private static Album album(int remoteId, String name, long createTime) {
        Album album = new Album();
        album.setRemoteId(remoteId);
        album.setName(name);
        album.setLogo(name + ".png");
        album.setZhiboItemCount(3);
        album.setCreateTime(createTime);
        return album;
    }

    /**
     * The vid is "vid" plus the remote id, so course 33 gets "vid33", which the finished download
     * in the second test must match.
     */
    private static Course course(int remoteId, int albumId, int status, long createTime) {
        Course course = new Course();
        course.setRemoteId(remoteId);
        course.setAlbumId(albumId);
        course.setVid("vid" + remoteId);
        course.setStatus(status);
        course.setCreateTime(createTime);
        return course;
    }

    /**
     * Casts the promise result to ReadableArray and each element to a Map; an element without the
     * key adds null, so the list length always equals the array length.
     */
    private static List<Object> values(Object array, String key) {
        List<Object> values = new ArrayList<>();
        for (Object item : ((ReadableArray) array).toArrayList()) {
            values.add(((Map<?, ?>) item).get(key));
        }
        return values;
    }

    /**
     * Boxes each int to Integer, so assertEquals can compare the list with the Integer values read
     * from the result maps.
     */
    private static List<Object> ints(int... ints) {
        List<Object> list = new ArrayList<>();
        for (int i : ints) {
            list.add(i);
        }
        return list;
    }

    @Test
    public void listsDownloadedAlbumsAndCoursesNewestFirst() throws Exception {
        DBManager db = DBManager.getInstance();
        db.insertAlbumIfNeeded(album(1, "Old", 1000));
        db.insertAlbumIfNeeded(album(2, "New", 2000));
        // Same remote id as the first album but newer; the checks below still expect "New" first
        // and "Old" second, so this repeated insert must not replace the stored row.
        db.insertAlbumIfNeeded(album(1, "Changed", 3000));
        db.insertCourseIfNeeded(course(11, 1, 6, 100));
        db.insertCourseIfNeeded(course(12, 1, 6, 200));
        db.insertCourseIfNeeded(course(13, 1, 3, 300));
        db.insertCourseIfNeeded(course(21, 2, 6, 400));
        // Reuses course id 11 under album 2; album 1's list must still be 12 then 11 (newest first
        // by create time 200, 100), with the status-3 course 13 left out.
        db.insertCourseIfNeeded(course(11, 2, 0, 500));

        JSPromise albums = new JSPromise();
        module().getDownloadedAlbumList(albums);
        Map<?, ?> newest = (Map<?, ?>) ((ReadableArray) albums.result()).toArrayList().get(0);
        assertEquals(2, newest.get("zhiboId"));
        assertEquals("New", newest.get("zhiboName"));
        assertEquals("New.png", newest.get("zhiboLogo"));
        assertEquals(3, newest.get("zhiboItemCount"));
        // Only the length of the formatted create time is checked, not its text.
        assertEquals(19, ((String) newest.get("zhiboCreatetime")).length());
        assertEquals("Old", values(albums.result(), "zhiboName").get(1));

        JSPromise courses = new JSPromise();
        module().getAllCourseDownloadedByAlbum(1, courses);
        assertEquals(ints(12, 11), values(courses.result(), "id"));

        // after a restart of the app, over the same files
        setField(DBManager.class, null, "sInstance", new DBManager());
        JSPromise again = new JSPromise();
        module().getDownloadedAlbumList(again);
        assertEquals(ints(2, 1), values(again.result(), "zhiboId"));
    }

    @Test
    public void tellsWhatIsDownloadingElseWaiting() throws Exception {
        DBManager db = DBManager.getInstance();
        db.insertCourseIfNeeded(course(31, 3, 6, 100));
        db.insertCourseIfNeeded(course(32, 3, 2, 200));
        db.insertCourseIfNeeded(course(33, 3, 3, 300));
        db.insertCourseIfNeeded(course(34, 3, 4, 400));

        JSPromise downloading = new JSPromise();
        // Course 31 (status 6) is left out; the other three come back in insert order, 32, 33, 34.
        module().getDownloadingCourses(downloading);
        assertEquals(ints(32, 33, 34), values(downloading.result(), "id"));
        JSPromise info = new JSPromise();
        module().getDownloadingInfo(info);
        // Among the three unfinished courses, the status-3 course 33 is reported, and taskCount
        // counts all three.
        assertEquals(33, ((ReadableMap) info.result()).getInt("id"));
        assertEquals(3, ((ReadableMap) info.result()).getInt("taskCount"));

        AliyunDownloadMediaInfo finished = new AliyunDownloadMediaInfo();
        finished.setVid("vid33");
        finished.setStatus(AliyunDownloadMediaInfo.Status.Complete);
        // Marks the download with vid "vid33" Complete; with no status-3 course left, the info
        // falls back to course 32 and the count drops to 2.
        db.updateCourseStatusIfNeeded(finished);
        JSPromise waiting = new JSPromise();
        module().getDownloadingInfo(waiting);
        assertEquals(32, ((ReadableMap) waiting.result()).getInt("id"));
        assertEquals(2, ((ReadableMap) waiting.result()).getInt("taskCount"));
    }
}
