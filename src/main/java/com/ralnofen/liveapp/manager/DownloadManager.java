/*
 * Bridges React Native download requests to the Aliyun VOD download SDK and mirrors download state
 * into a local database. addDownload stores course and album metadata in pendingCourses, gets an
 * STS credential (cached for AUTH_TIMEOUT) and asks the SDK to prepare the vid. onPrepared then
 * adds and starts the media, and onStart (or the already-added error) turns the stored metadata
 * into Album and Course rows. Later progress, stop, completion and error callbacks update those
 * rows through DBManager and forward wrapped maps to the registered DownloadModule listener. The
 * query methods read DBManager and resolve React promises with arrays or maps built by
 * RNObjectTools.
 */
package com.ralnofen.liveapp.manager;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Pair;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.AliyunErrorCode;
import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshStsCallback;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.ralnofen.liveapp.Constants;
import com.ralnofen.liveapp.controller.DownloadModule;
import com.ralnofen.liveapp.dao.Album;
import com.ralnofen.liveapp.dao.Course;
import com.ralnofen.liveapp.model.STSAuth;
import com.ralnofen.liveapp.tools.RNObjectTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    private static final String TAG = "TAG";

    /**
     * Lifetime of a cached STS credential: 50 * 60 * 1000 = 3,000,000 ms, or 50 minutes. Both
     * getAuth and the refresh callback fetch a new one once mAuth is at least this old.
     */
    private static final long AUTH_TIMEOUT = 50 * 60 * 1000;

    /**
     * Shared instance created lazily by getInstance; the context of the first caller is the one
     * kept.
     */
    private static DownloadManager sInstance;

    private ReactContext mContext;

    /**
     * SDK manager obtained from the application context; every prepare, add, start and stop
     * request goes through it.
     */
    private final AliyunDownloadManager mAliyunDownloadManager;

    /**
     * Course and album metadata supplied by addDownload, keyed by "videoId". onStart or the
     * already-added error reads it back to build database rows and then removes the entry, so an
     * entry lives only from addDownload until the first start or error for that vid.
     * A start or already-added error with no entry builds no rows.
     */
    private List<Map<String, Object>> pendingCourses;

    /**
     * Last STS credential fetched by getAuth or the refresh callback; both read and write it,
     * paired with mLastAuthTime.
     */
    private STSAuth mAuth;

    /**
     * Wall-clock millis when mAuth was last set. Together with the null check on mAuth, the value
     * 0 forces a fetch on first use.
     */
    private long mLastAuthTime = 0;

    /**
     * Single receiver of start, progress, stop and error events. addDownloadListener replaces it,
     * and each callback skips forwarding while it is null.
     */
    private DownloadModule.IOnDownloadListener mDownloadModuleListener;

    /**
     * Initialises the player library, then gets the SDK manager and registers the info listener
     * and the STS refresh callback, so events are wired before any download is prepared.
     */
    public DownloadManager(ReactContext context) {
        mContext = context;
        pendingCourses = new ArrayList<>();
        AliVcMediaPlayer.init(mContext.getApplicationContext());
        AliyunDownloadManager.enableNativeLog();
        mAliyunDownloadManager = AliyunDownloadManager.getInstance(mContext.getApplicationContext());
        mAliyunDownloadManager.setDownloadInfoListener(mDownloadListener);
        // Called by the SDK with the vid and quality it needs credentials for; returns null when
        // no credential could be obtained.
        mAliyunDownloadManager.setRefreshStsCallback(new AliyunRefreshStsCallback() {
            @Override
            public AliyunVidSts refreshSts(String vid, String quality, String format, String title, boolean encript) {
                Log.d(TAG, "refreshSts - vid:" + vid + ", vid:" + vid + "," +
                        "format:" + format + ",title:" + title + ",encript:" + encript);
                STSAuth auth = null;
                // reuse the cached token while it is fresh, otherwise try up to three times
                if (mAuth == null || System.currentTimeMillis() - mLastAuthTime >= AUTH_TIMEOUT) {
                    // Up to three attempts. Only a thrown exception waits 3 seconds before the
                    // next try; a null result moves on at once. If every attempt fails, auth stays
                    // null and mAuth keeps its old value.
                    for (int i = 0; i < 3; i++) {
                        try {
                            auth = NetManager.getInstance().requestStsToken();
                            if (auth != null) {
                                mAuth = auth;
                                // The timestamp is set only on success, so a failed fetch leaves
                                // the cache age unchanged.
                                mLastAuthTime = System.currentTimeMillis();
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                } else {
                    auth = mAuth;
                }

                if (auth != null) {
                    Log.d(TAG, "refresh auth:" + auth);
                    // Builds the credential for the vid, quality and title the SDK passed in;
                    // format and the encrypt flag are only logged.
                    AliyunVidSts sts = new AliyunVidSts();
                    sts.setVid(vid);
                    sts.setAcId(auth.getKeyId());
                    sts.setQuality(quality);
                    sts.setAkSceret(auth.getKeySecret());
                    sts.setSecurityToken(auth.getToken());
                    sts.setTitle(title);
                    return sts;
                }
                return null;
            }
        });
    }

    /**
     * Per vid, the file length and the time it was sampled at the previous progress callback.
     * onProgress reads it to compute speed; entries are only added or overwritten here.
     */
    private HashMap<String, Pair<Long, Long>> mLastFileSizeMap = new HashMap<>();

    /**
     * Receives SDK download events and routes each one to DBManager and the module listener.
     */
    private AliyunDownloadInfoListener mDownloadListener = new AliyunDownloadInfoListener() {
        @Override
        public void onPrepared(List<AliyunDownloadMediaInfo> list) {
            Log.d(TAG, "onPrepare:" + list);
            // Only the first prepared entry is used; any other entries in the list are ignored.
            if (list != null && list.size() > 0) {
                AliyunDownloadMediaInfo mediaInfo = list.get(0);

                Log.d(TAG, "onPrepare 2 Download:" + mediaInfo.getVid());
                // Adds the media to the SDK only if no unfinished or downloading task matches it
                // on format, quality, vid and encryption. Starting happens either way, so a vid
                // that is already queued is started without being added a second time.
                if (!hasAdded(mediaInfo, mAliyunDownloadManager.getUnfinishedDownload()) && !hasAdded(mediaInfo, mAliyunDownloadManager.getDownloadingMedias())) {
                    Log.e(TAG, "has Added: false,encryped:" + mediaInfo.isEncripted() + " size:" + mAliyunDownloadManager.getUnfinishedDownload() +
                            "|" + mAliyunDownloadManager.getDownloadingMedias());
                    mAliyunDownloadManager.addDownloadMedia(mediaInfo);
                }
                mAliyunDownloadManager.startDownloadMedia(mediaInfo);
            }
        }

        @Override
        public void onStart(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            Log.d(TAG, "onStart:" + aliyunDownloadMediaInfo);
            String videoId = aliyunDownloadMediaInfo.getVid();
            Map<String, Object> info = null;
            // Looks up the metadata that addDownload stored under the same vid.
            for (Map<String, Object> map : pendingCourses) {
                if (videoId.equals(map.get("videoId"))) {
                    info = map;
                    break;
                }
            }
            // No metadata from addDownload: the SDK restarted a download on its own, and its rows were
            // written when it first started.
            if (info == null) {
                return;
            }

            // The album is built first because the course takes its album id from it.
            Album album = buildAlbum(info);
            Course course = buildCourse(aliyunDownloadMediaInfo, info, album);
            // The album row is inserted before the course row that points to it.
            DBManager.getInstance().insertAlbumIfNeeded(album);
            DBManager.getInstance().insertCourseIfNeeded(course);

            if (mDownloadModuleListener != null) {
                mDownloadModuleListener.onStart(RNObjectTools.wrapAlbumCourse2Map(album, course));
            }

            removePendingData(aliyunDownloadMediaInfo);
        }

        @Override
        public void onProgress(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int percent) {
            Log.d(TAG, "onProgress:" + percent + " info:" + aliyunDownloadMediaInfo);
            // Progress is written before the speed calculation, so it is stored even when no
            // listener is set.
            DBManager.getInstance().updateCourseProgressIfNeeded(aliyunDownloadMediaInfo, percent);
            int speed = 0;
            if (aliyunDownloadMediaInfo != null) {
                String path = aliyunDownloadMediaInfo.getSavePath();
                // Below 100 percent the length is measured on the save path with ".tmp" appended;
                // at 100 the final save path is measured. A missing file gives length 0.
                if (percent < 100) {
                    path = path + ".tmp";
                }
                Log.e(TAG, "download filepath:" + path);
                File file = new File(path);

                long fileLen = file.length();
                long lastTime = 0;
                // -1 marks that there is no earlier sample for this vid, so the first callback
                // reports speed 0.
                long lastFileLen = -1;
                if (mLastFileSizeMap.containsKey(aliyunDownloadMediaInfo.getVid())) {
                    Pair<Long, Long> pair = mLastFileSizeMap.get(aliyunDownloadMediaInfo.getVid());
                    lastFileLen = pair.first;
                    lastTime = pair.second;
                }
                long currentTime = System.currentTimeMillis();
                // bytes per second since the previous progress callback
                if (lastFileLen != -1) {
                    long deltaTime = currentTime - lastTime;
                    long deltaFileLen = fileLen - lastFileLen;
                    // Speed stays 0 if the file did not grow or no time passed. Example: 512,000
                    // more bytes over 2,000 ms gives 512000 / 2.0 = 256,000 B/s.
                    if (deltaFileLen > 0 && deltaTime > 0) {
                        speed = (int) (deltaFileLen / (deltaTime / 1000.0f));
                    }
                }
                Log.e(TAG, "download filepath speed:" + speed + "B" + "/s");
                // The sample is stored even when speed was 0, so the next callback measures from
                // this point.
                mLastFileSizeMap.put(aliyunDownloadMediaInfo.getVid(), new Pair(fileLen, currentTime));
            }
            if (mDownloadModuleListener != null) {
                final int finalSpeed = speed;
                // RNObjectTools delivers the map through a callback, and only then is it forwarded
                // with the computed speed.
                RNObjectTools.wrapMediaInfo2Map(finalSpeed, aliyunDownloadMediaInfo, new RNObjectTools.IOnWrapCourseListener() {
                    @Override
                    public void onResult(WritableMap map) {
                        mDownloadModuleListener.onProgress(map);
                    }
                });
            }
        }

        @Override
        public void onStop(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            Log.d(TAG, "onStop:" + aliyunDownloadMediaInfo);
            // Writes the status carried by the stopped media info to its course row.
            DBManager.getInstance().updateCourseStatusIfNeeded(aliyunDownloadMediaInfo);
            if (mDownloadModuleListener != null) {
                RNObjectTools.wrapMediaInfo2Map(aliyunDownloadMediaInfo, new RNObjectTools.IOnWrapCourseListener() {
                    @Override
                    public void onResult(WritableMap map) {
                        mDownloadModuleListener.onStop(map);
                    }
                });
            }
        }

        @Override
        public void onCompletion(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            Log.d(TAG, "onCompletion:" + aliyunDownloadMediaInfo);
            // Completion updates the stored status and is forwarded through the same onStop event
            // as a stop.
            DBManager.getInstance().updateCourseStatusIfNeeded(aliyunDownloadMediaInfo);
            if (mDownloadModuleListener != null) {
                RNObjectTools.wrapMediaInfo2Map(aliyunDownloadMediaInfo, new RNObjectTools.IOnWrapCourseListener() {
                    @Override
                    public void onResult(WritableMap map) {
                        mDownloadModuleListener.onStop(map);
                    }
                });
            }
        }

        @Override
        public void onError(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int code, String msg, String requestId) {
            Log.d(TAG, "onError:" + code + "," + msg + " | " + requestId + "|" + mAliyunDownloadManager.getSaveDir());
            // An already-added error is handled like a start: rows are built from the pending
            // metadata and the listener gets onStart.
            if (code == AliyunErrorCode.ALIVC_ERR_DOWNLOAD_ALREADY_ADDED.getCode()) {
                String videoId = aliyunDownloadMediaInfo.getVid();
                Map<String, Object> info = null;
                for (Map<String, Object> map : pendingCourses) {
                    if (videoId.equals(map.get("videoId"))) {
                        info = map;
                        break;
                    }
                }
                // An earlier start or already-added error for this vid has taken its metadata.
                if (info == null) {
                    return;
                }

                Album album = buildAlbum(info);
                Course course = buildCourse(aliyunDownloadMediaInfo, info, album);
                DBManager.getInstance().insertAlbumIfNeeded(album);
                DBManager.getInstance().insertCourseIfNeeded(course);

                if (mDownloadModuleListener != null) {
                    mDownloadModuleListener.onStart(RNObjectTools.wrapAlbumCourse2Map(album, course));
                }

                removePendingData(aliyunDownloadMediaInfo);
            } else {
                Log.d(TAG, "onError echo auth:" + mAuth);
                DBManager.getInstance().updateCourseStatusIfNeeded(aliyunDownloadMediaInfo);
                removePendingData(aliyunDownloadMediaInfo);
                if (mDownloadModuleListener != null) {
                    RNObjectTools.wrapMediaInfo2Map(aliyunDownloadMediaInfo, new RNObjectTools.IOnWrapCourseListener() {
                        @Override
                        public void onResult(WritableMap map) {
                            mDownloadModuleListener.onError(map, code, msg);
                        }
                    });
                }
            }
        }

        @Override
        public void onWait(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            Log.d(TAG, "onWait:" + aliyunDownloadMediaInfo);
        }

        @Override
        public void onM3u8IndexUpdate(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int index) {
            Log.d(TAG, "onM3u8IndexUpdate:" + index + aliyunDownloadMediaInfo);
        }
    };


    /**
     * Double-checked lazy creation; the context is used only on the first call and ignored
     * afterwards.
     */
    public static DownloadManager getInstance(ReactContext context) {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces any earlier listener; only one listener receives events at a time.
     */
    public void addDownloadListener(DownloadModule.IOnDownloadListener listener) {
        mDownloadModuleListener = listener;
    }

    /**
     * Builds a media info from the RN map keys vid, quanlity, encrypt and format. Only these four
     * fields are set on the info passed to stopDownloadMedia.
     */
    public void stopDownload(ReadableMap params) {
        AliyunDownloadMediaInfo aliyunDownloadMediaInfo = new AliyunDownloadMediaInfo();
        aliyunDownloadMediaInfo.setVid(params.getString("vid"));
        aliyunDownloadMediaInfo.setQuality(params.getString("quanlity"));
        aliyunDownloadMediaInfo.setEncripted(params.getInt("encrypt"));
        aliyunDownloadMediaInfo.setFormat(params.getString("format"));
        mAliyunDownloadManager.stopDownloadMedia(aliyunDownloadMediaInfo);
    }

    @NonNull
    private Course buildCourse(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, Map<String, Object> info, Album album) {
        Course course = new Course();
        course.setRemoteId((Integer) info.get("courseId"));
        course.setAlbumId(album.getRemoteId());
        course.setName((String) info.get("courseName"));
        course.setDuration(aliyunDownloadMediaInfo.getDuration());
        course.setLocalPath(aliyunDownloadMediaInfo.getSavePath());
        course.setProgress(0);
        course.setSize(aliyunDownloadMediaInfo.getSize());
        course.setLogo((String) info.get("courseLogo"));
        course.setVid(aliyunDownloadMediaInfo.getVid());
        course.setStatus(Constants.translateStatus(aliyunDownloadMediaInfo.getStatus()));
        course.setQuanlity(aliyunDownloadMediaInfo.getQuality());
        course.setFormat(aliyunDownloadMediaInfo.getFormat());
        course.setEncrypt(aliyunDownloadMediaInfo.isEncripted());
        course.setCreateTime(System.currentTimeMillis());
        return course;
    }

    @NonNull
    private Album buildAlbum(Map<String, Object> info) {
        Album album = new Album();
        album.setRemoteId((Integer) info.get("zhiboId"));
        album.setCreateTime(System.currentTimeMillis());
        album.setLogo((String) info.get("zhiboLogo"));
        album.setName((String) info.get("zhiboName"));
        album.setZhiboItemCount((Integer) info.get("zhiboItemCount"));
        return album;
    }

    /**
     * Stores the metadata, gets a credential on the calling thread and asks the SDK to prepare the
     * vid; the prepared result arrives later in onPrepared. Returns true whether or not a
     * credential was obtained.
     */
    public boolean addDownload(final int zhiboId, final String zhiboName, final String zhiboLogo, final int zhiboItemCount, final int courseId, final String courseName
            , final String videoId, final String courseLogo) {
        Map<String, Object> info = new HashMap<>();
        info.put("zhiboId", zhiboId);
        info.put("zhiboName", zhiboName);
        info.put("zhiboLogo", zhiboLogo);
        info.put("zhiboItemCount", zhiboItemCount);
        info.put("courseId", courseId);
        info.put("courseName", courseName);
        info.put("videoId", videoId);
        info.put("courseLogo", courseLogo);

        // Stored before prepare so the metadata is in place when onStart fires. If the vid is
        // already pending, the earlier metadata is kept.
        addPendingData(videoId, info);
        AliyunDownloadMediaInfo aliyunDownloadMediaInfo = new AliyunDownloadMediaInfo();
        // getAuth calls the listener synchronously, so prepare is requested before addDownload
        // returns.
        getAuth(new IOnGetAuthListener() {
            @Override
            public void OnAuthGet(STSAuth auth) {
                Log.d(TAG, "auth:" + auth);
                if (auth != null) {
                    // Unlike the refresh callback, no quality or title is set on this credential.
                    AliyunVidSts sts = new AliyunVidSts();
                    sts.setVid(videoId);
                    sts.setAcId(auth.getKeyId());

                    sts.setAkSceret(auth.getKeySecret());
                    sts.setSecurityToken(auth.getToken());
                    Log.d(TAG, "s dir:" + mAliyunDownloadManager.getSaveDir());
                    mAliyunDownloadManager.prepareDownloadMedia(sts);
                }
                else {
                    Log.e(TAG, "auth is null:" + auth);
                }
            }
        });
        return true;
    }

    /**
     * Fetches a new credential when none is cached or it is at least AUTH_TIMEOUT old, using three
     * attempts with no delay between them. The listener is then called with mAuth, which keeps its
     * previous value if every attempt throws.
     */
    private void getAuth(IOnGetAuthListener listener) {
        if (mAuth == null || System.currentTimeMillis() - mLastAuthTime >= AUTH_TIMEOUT) {
            try {
                mAuth = NetManager.getInstance().requestStsToken();
                mLastAuthTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    mAuth = NetManager.getInstance().requestStsToken();
                    mLastAuthTime = System.currentTimeMillis();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    try {
                        mAuth = NetManager.getInstance().requestStsToken();
                        mLastAuthTime = System.currentTimeMillis();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

        if (listener != null) {
            listener.OnAuthGet(mAuth);
        }
    }

    /**
     * Keeps only the first metadata per vid; a second addDownload for the same vid leaves the
     * stored entry unchanged.
     */
    private void addPendingData(String videoId, Map<String, Object> info) {
        if (pendingCourses != null && pendingCourses.size() > 0) {
            for (Map<String, Object> map : pendingCourses) {
                if (videoId.equals(map.get("videoId"))) {
                    return;
                }
            }
        }
        pendingCourses.add(info);
    }

    private void removePendingData(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        String videoId = aliyunDownloadMediaInfo.getVid();
        if (pendingCourses != null && pendingCourses.size() > 0) {
            // Walks backwards so removing entries does not shift indices not yet visited; every
            // entry with the vid is removed.
            for (int i = pendingCourses.size() - 1; i >= 0; i--) {
                Map<String, Object> map = pendingCourses.get(i);
                if (videoId.equals(map.get("videoId"))) {
                    pendingCourses.remove(map);
                }
            }
        }
    }

    /**
     * Request code passed along with the storage permission request.
     */
    private int STORAGE_REQUEST_CODE = 100;

    /**
     * Does nothing when write-storage permission is already granted. Otherwise it shows a dialog
     * whose positive button requests the permission from the current activity.
     */
    private void requestPermission() {
        int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(mContext)
                    .setMessage("下载视频需要读取您的手机存储，请您授权通过")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(mContext.getCurrentActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
                        }
                    }).show();
        }
    }

    /**
     * Resolves with an array of album maps; a null result from DBManager resolves with an empty
     * array.
     */
    public void getAllAlbums(final Promise promise) {
        DBManager.getInstance().getAllAlbums(new DBManager.IOnAlbumListListener() {
            @Override
            public void onResult(List<Album> result) {
                WritableArray array = Arguments.createArray();
                if (result != null) {
                    for (Album album : result) {
                        array.pushMap(RNObjectTools.wrapAlbumCourse2Map(album, null));
                    }
                }
                promise.resolve(array);
            }
        });
    }

    /**
     * Resolves with course maps for one album, each wrapped without album data; a null result
     * gives an empty array.
     */
    public void getDownloadedCoursesByAlbumId(int albumId, final Promise promise) {
        DBManager.getInstance().getAllCourseByAlbumId(albumId, new DBManager.IOnCourseListListener() {
            @Override
            public void onResult(List<Course> result) {
                WritableArray array = Arguments.createArray();
                if (result != null) {
                    for (Course course : result) {
                        array.pushMap(RNObjectTools.wrapAlbumCourse2Map(null, course));
                    }
                }
                promise.resolve(array);
            }
        });
    }

    /**
     * Same wrapping as the album query, applied to the courses DBManager reports as downloading.
     */
    public void getDownloadingCourses(final Promise promise) {
        DBManager.getInstance().getDownloadingCourses(new DBManager.IOnCourseListListener() {
            @Override
            public void onResult(List<Course> result) {
                WritableArray array = Arguments.createArray();

                if (result != null) {
                    for (Course course : result) {
                        array.pushMap(RNObjectTools.wrapAlbumCourse2Map(null, course));
                    }
                }
                promise.resolve(array);
            }
        });
    }

    /**
     * True when some task in infos matches on format, quality, vid and encryption flag. A null
     * media or a null list counts as not added.
     */
    private boolean hasAdded(AliyunDownloadMediaInfo downloadMediaInfo, List<AliyunDownloadMediaInfo> infos) {
        if (downloadMediaInfo == null || infos == null) {
            return false;
        }

        for (AliyunDownloadMediaInfo info : infos) {
            if (downloadMediaInfo.getFormat().equals(info.getFormat()) && downloadMediaInfo.getQuality().equals(info.getQuality())
                    && downloadMediaInfo.getVid().equals(info.getVid()) && downloadMediaInfo.isEncripted() == info.isEncripted()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Two nested DBManager lookups, first the downloading course and then the task count. The
     * promise resolves only after both answer, with taskCount added to the course map.
     */
    public void getDownloadingInfo(final Promise promise) {
        DBManager.getInstance().getDownloadingCourse(new DBManager.IOnCourseListener() {
            @Override
            public void onResult(final Course course) {
                DBManager.getInstance().getTaskCount(new DBManager.IOnTaskCountListener() {
                    @Override
                    public void onTaskCount(int taskCount) {
                        WritableMap map = RNObjectTools.wrapAlbumCourse2Map(null, course);
                        map.putInt("taskCount", taskCount);
                        promise.resolve(map);
                    }
                });
            }
        });
    }

    /**
     * Callback for getAuth; receives the cached credential, which may be null.
     */
    private interface IOnGetAuthListener {
        void OnAuthGet(STSAuth auth);
    }

}
