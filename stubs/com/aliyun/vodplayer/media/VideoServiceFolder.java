// Stand-in for the player and download SDK (not served in a form that runs here). Its cloud video service is a
// folder on this machine (VideoServiceFolder); its player is a renderer's plain stand-in.
// The cloud video service: the folder named by the system property vod.service.dir (default
// <java.io.tmpdir>/video-service). A vid's media are its files <vid>.<quality>.<format>.
package com.aliyun.vodplayer.media;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoServiceFolder {
    private static File getDir() {
        return new File(System.getProperty("vod.service.dir", new File(System.getProperty("java.io.tmpdir"), "video-service").getPath()));
    }

    /**
     * The vid's media files, by name.
     */
    public static List<File> mediaOf(String vid) {
        List<File> media = new ArrayList<>();
        File[] files = getDir().listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String[] parts = file.getName().split("\\.");
                if (parts.length == 3 && parts[0].equals(vid)) {
                    media.add(file);
                }
            }
        }
        return media;
    }

    public static File media(String vid, String quality, String format) {
        return new File(getDir(), vid + "." + quality + "." + format);
    }
}
