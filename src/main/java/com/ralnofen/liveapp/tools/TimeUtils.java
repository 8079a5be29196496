/*
 * Formats millisecond timestamps as "yyyy-MM-dd HH:mm:ss" with one shared formatter in the default
 * time zone.
 */
package com.ralnofen.liveapp.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String formatTimestamp(long timestamp) {
        Date date = new Date();
        date.setTime(timestamp);
        return sdf.format(date);
    }
}
