/*
 * Runs the app end to end and prints the results. It downloads two courses of one album through
 * DownloadModule, prints what the query methods resolve and every event sent to the JavaScript
 * side, then plays the first downloaded file in a player view made by KYPlayerViewManager. Finally
 * it prints only the events that playback added. Nothing is asserted, but a promise that does not
 * resolve within its ten seconds makes result() throw.
 */
package com.ralnofen.liveapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.ralnofen.liveapp.controller.DownloadModule;
import com.ralnofen.liveapp.views.KYPlayerViewManager;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: the host's part, then what the JavaScript side would do. Run with
 * mvn -B test -Dtest=AppExample
 */
public class AppExample extends RunningApp {

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void run() throws Exception {
        // Each call writes a file named vid.quality.format of that many bytes into the
        // video-service folder, for the downloads to fetch.
        putMedia("exampleVid1", "HD", "mp4", 600000);
        putMedia("exampleVid2", "SD", "mp4", 400000);
        DownloadModule downloads = reactContext.getNativeModule(DownloadModule.class);
        // Both courses share album 7, so the album list later holds one album with two courses.
        downloads.addDownload(7, "Morning yoga", "album.png", 2, 71, "Sun salutation", "exampleVid1", "course1.png");
        downloads.addDownload(7, "Morning yoga", "album.png", 2, 72, "Breathing", "exampleVid2", "course2.png");
        // awaitEvents returns once both stop events have arrived or after 60 seconds, whichever is
        // first; it does not throw on timeout.
        awaitEvents("onDownloadStop", null, 2, 60000);

        JSPromise albums = new JSPromise();
        downloads.getDownloadedAlbumList(albums);
        System.out.println("getDownloadedAlbumList: " + albums.result());
        JSPromise courses = new JSPromise();
        downloads.getAllCourseDownloadedByAlbum(7, courses);
        System.out.println("getAllCourseDownloadedByAlbum(7): " + courses.result());
        JSPromise info = new JSPromise();
        downloads.getDownloadingInfo(info);
        System.out.println("getDownloadingInfo: " + info.result());
        System.out.println("Events the JS side received:");
        for (ReactContext.JSEvent event : reactContext.getJSEvents()) {
            System.out.println("  " + event);
        }

        // The event count before playback marks where the player's own events begin in the list.
        int before = reactContext.getJSEvents().size();
        ViewManager manager = reactContext.getViewManager(KYPlayerViewManager.class);
        View view = manager.createView(new ThemedReactContext(reactContext, activity));
        Map<String, Object> source = new HashMap<>();
        source.put("type", "local");
        // The file to play is the localPath carried by the first OnDownloadStart event for
        // exampleVid1.
        source.put("localpath", events("OnDownloadStart", "exampleVid1").get(0).get("localPath"));
        source.put("title", "Sun salutation");
        Map<String, Object> props = new HashMap<>();
        props.put("source", source);
        manager.updateProperties(view, Arguments.makeNativeMap(props));
        // The command id is looked up by its name, "play", and the command is sent with no
        // arguments.
        manager.receiveCommand(view, (Integer) manager.getCommandsMap().get("play"), null);
        // Two seconds of simulated main-looper time let the player callbacks posted to it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Player events:");
        for (ReactContext.JSEvent event : reactContext.getJSEvents().subList(before, reactContext.getJSEvents().size())) {
            System.out.println("  " + event);
        }
    }
}
