/*
 * Turns album and course records into React Native maps. It also looks up a course by the video id
 * of a download entry and hands the resulting map to a listener once DBManager answers. The public
 * wrapMediaInfo2Map overloads go through DBManager's callback and then through the private speed
 * overload, which builds on wrapAlbumCourse2Map.
 */
package com.ralnofen.liveapp.tools;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.ralnofen.liveapp.dao.Album;
import com.ralnofen.liveapp.dao.Course;
import com.ralnofen.liveapp.manager.DBManager;

public class RNObjectTools {
    /**
     * Album fields go under "zhibo"-prefixed keys and course fields under plain keys, so both fit
     * in one flat map. A null argument adds none of its keys, and two nulls give an empty map.
     */
    public static WritableMap wrapAlbumCourse2Map(Album album, Course course)  {
        WritableMap map = Arguments.createMap();
        if (album != null) {
            map.putInt("zhiboId", album.getRemoteId());
            map.putString("zhiboCreatetime", TimeUtils.formatTimestamp(album.getCreateTime()));
            map.putString("zhiboLogo", album.getLogo());
            map.putInt("zhiboItemCount", album.getZhiboItemCount());
            map.putString("zhiboName", album.getName());
        }
        if (course != null) {
            map.putInt("id", course.getRemoteId());
            map.putString("name", course.getName());
            // Duration is cast to int before it is stored.
            map.putInt("duration", (int) course.getDuration());
            map.putString("localPath", course.getLocalPath());
            map.putInt("progress", course.getProgress());
            // Size is stored as text built by string concatenation, not as a number.
            map.putString("size", "" + course.getSize());
            map.putString("logo", course.getLogo());
            map.putInt("status", course.getStatus());
            map.putInt("zid", course.getAlbumId());
            map.putString("vid", course.getVid());
            map.putString("quanlity", course.getQuanlity());
            map.putString("format", course.getFormat());
            map.putInt("encrypt", course.getEncrypt());
        }
        return map;
    }
    /**
     * Adds a "speed" key on top of the base map, so callers of the overloads get the course keys
     * plus speed.
     */
    private static WritableMap wrapAlbumCourse2Map(Album album, Course course,int speed)  {
        WritableMap map = wrapAlbumCourse2Map(album,course);
        map.putInt("speed",speed);
        return map;
    }

    /**
     * Reports speed 0. With a null mediaInfo the listener is never called. When no course matches
     * the vid, the listener gets an empty map. Album is always passed as null, so no zhibo keys
     * appear.
     */
    public static void wrapMediaInfo2Map(final AliyunDownloadMediaInfo mediaInfo,final IOnWrapCourseListener onWrapCourseListener){
        if ( mediaInfo != null){
            String vid = mediaInfo.getVid();
            DBManager.getInstance().getCourseByVid(vid, new DBManager.IOnCourseListener() {
                @Override
                public void onResult(Course course) {
                    WritableMap map = Arguments.createMap();
                    if (course != null) {
                        map = wrapAlbumCourse2Map(null,course,0);
                    }
                    onWrapCourseListener.onResult(map);
                }
            });
        }
    }

    /**
     * Same flow as the overload above, but passes the caller's speed through to the map.
     */
    public static void wrapMediaInfo2Map(final int speed,final AliyunDownloadMediaInfo mediaInfo,final IOnWrapCourseListener onWrapCourseListener){
        if ( mediaInfo != null){
            String vid = mediaInfo.getVid();
            DBManager.getInstance().getCourseByVid(vid, new DBManager.IOnCourseListener() {
                @Override
                public void onResult(Course course) {
                    WritableMap map = Arguments.createMap();
                    if (course != null) {
                        map = wrapAlbumCourse2Map(null,course,speed);
                    }
                    onWrapCourseListener.onResult(map);
                }
            });
        }
    }

    /**
     * Receives the map built inside DBManager's course callback, on whatever thread that callback
     * runs.
     */
    public interface IOnWrapCourseListener{
        void onResult(WritableMap map);
    }
}
