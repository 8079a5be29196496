/*
 * Checks the state that MainActivity leaves behind after Robolectric starts it: an asset copied
 * byte for byte into the cache folder, and the download manager configured to use that copy. It
 * also checks two concurrent downloads, a created download folder, the activity theme, and the
 * three native modules and player view manager in the current React context.
 */
package com.ralnofen.liveapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.aliyun.vodplayer.downloader.AliyunDownloadConfig;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.ralnofen.liveapp.controller.DownloadModule;
import com.ralnofen.liveapp.controller.NetModule;
import com.ralnofen.liveapp.controller.SystemModule;
import com.ralnofen.liveapp.views.KYPlayerViewManager;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class AppStartTest extends RunningApp {

    @Test
    public void startsWithDownloadConfigThemeAndModules() throws Exception {
        File secret = new File(activity.getCacheDir(), "encryptedApp.dat");
        try (InputStream asset = activity.getAssets().open("encryptedApp.dat")) {
            // The buffer is sized from available(), and the copy must match those bytes exactly.
            byte[] expected = new byte[asset.available()];
            asset.read(expected);
            assertArrayEquals(expected, Files.readAllBytes(secret.toPath()));
        }
        AliyunDownloadConfig config = AliyunDownloadManager.getInstance(activity).getDownloadConfig();
        assertEquals(secret.getAbsolutePath(), config.getSecretImagePath());
        assertEquals(2, config.getMaxNums());
        // The download folder path ends in a slash, and it must exist as a directory after
        // startup.
        assertEquals(activity.getCacheDir().getAbsolutePath() + "/download/", config.getDownloadDir());
        assertTrue(new File(config.getDownloadDir()).isDirectory());

        assertEquals(R.style.NoTranslucent, activity.getThemeResId());
        assertNotNull(reactContext.getNativeModule(DownloadModule.class));
        assertNotNull(reactContext.getNativeModule(NetModule.class));
        assertNotNull(reactContext.getNativeModule(SystemModule.class));
        assertNotNull(reactContext.getViewManager(KYPlayerViewManager.class));
        // Compared with == so that the context must hold this very activity instance.
        assertTrue(activity == reactContext.getCurrentActivity());
    }
}
