package com.ralnofen.liveapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.ralnofen.liveapp.manager.DBManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import tokenserver.StsTokenServer;

/**
 * The host's part for tests and the example: the STS token stand-in and the video-service folder, both
 * pointed at by their settings; MainActivity started as Robolectric starts the app; the JS side's promises
 * and events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
    /**
     * One server and one folder for the whole run, shared by every test class, since both are
     * static final.
     */
    public static final StsTokenServer TOKEN_SERVER;
    public static final File VIDEO_SERVICE;

    static {
        // Set up in the static initializer so both settings are in place before the first @Before
        // starts the app.
        try {
            TOKEN_SERVER = new StsTokenServer();
            VIDEO_SERVICE = Files.createTempDirectory("video-service").toFile();
        } catch (IOException e) {
            // A failure here fails class initialization, so every test of every subclass errors.
            throw new IllegalStateException(e);
        }
        System.setProperty("liveapp.base.url", TOKEN_SERVER.getBaseUrl());
        System.setProperty("vod.service.dir", VIDEO_SERVICE.getPath());
    }

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected ReactApplicationContext reactContext;

    @Before
    public void startApp() throws Exception {
        // a database of this test's own: the app keeps DBManager as a singleton
        setField(DBManager.class, null, "sInstance", new DBManager());
        // setup() takes the activity through create, start and resume, as a launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        reactContext = ((MainApplication) activity.getApplication()).getReactNativeHost().getCurrentReactContext();
    }

    public static void setField(Class<?> clazz, Object target, String name, Object value) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Puts a media file of the given size into the video service.
     */
    public static File putMedia(String vid, String quality, String format, int size) throws IOException {
        byte[] bytes = new byte[size];
        // Seeded with the size, so the same size always gives the same bytes, and two files of
        // equal size are identical.
        new Random(size).nextBytes(bytes);
        // The name is vid.quality.format, e.g. "twoA.HD.mp4"; the tests split the vid back off at
        // the first dot.
        File file = new File(VIDEO_SERVICE, vid + "." + quality + "." + format);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * A promise as the JS side hands it in; result() waits for what it resolves.
     */
    public static class JSPromise implements Promise {
        private final CompletableFuture<Object> mFuture = new CompletableFuture<>();

        @Override
        public void resolve(Object value) {
            mFuture.complete(value);
        }

        public Object result() throws Exception {
            // Gives up after 10 seconds with a TimeoutException, so a promise that is never
            // resolved fails the test.
            return mFuture.get(10, TimeUnit.SECONDS);
        }
    }

    /**
     * What the JS side received under that name, for that vid (any, where vid is null).
     */
    public List<Map<String, Object>> events(String name, String vid) {
        List<Map<String, Object>> events = new ArrayList<>();
        for (ReactContext.JSEvent event : reactContext.getJSEvents()) {
            // Every event's data must be a ReadableMap; anything else throws ClassCastException.
            Map<String, Object> data = ((ReadableMap) event.data).toHashMap();
            if (event.name.equals(name) && (vid == null || vid.equals(data.get("vid")))) {
                events.add(data);
            }
        }
        return events;
    }

    /**
     * Waits, running the main looper, until the JS side has received count such events.
     */
    public List<Map<String, Object>> awaitEvents(String name, String vid, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // Does not throw on timeout: it returns what arrived, possibly fewer than count, and
        // callers that take get(0) then fail.
        while (events(name, vid).size() < count && System.currentTimeMillis() < end) {
            // idleFor advances the main looper's clock by 10 ms; the sleep gives real time to
            // background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return events(name, vid);
    }
}
