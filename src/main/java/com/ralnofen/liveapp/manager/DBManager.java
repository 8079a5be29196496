/*
 * Runs all Realm reads and writes for albums and courses on one background HandlerThread. The
 * constructor starts the thread and posts the Realm open as its first task, so every later posted
 * task runs after it, on the thread that owns the Realm instance. Insert and update methods post
 * transactions and return at once. Query methods post a lookup and call the listener from the
 * database thread, not the caller's thread. release puts closing the Realm and quitting the thread
 * ahead of any pending work.
 */
package com.ralnofen.liveapp.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.ralnofen.liveapp.Constants;
import com.ralnofen.liveapp.dao.Album;
import com.ralnofen.liveapp.dao.Course;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class DBManager {
    /**
     * Created lazily by getInstance and shared by all callers that use it.
     */
    private static DBManager sInstance;
    /**
     * Opened and used only inside tasks run on mHandlerThread, because a Realm instance may only
     * be used on the thread that opened it.
     */
    private Realm mRealm;
    private HandlerThread mHandlerThread = new HandlerThread("dbhandler-thread");
    private Handler mHandler;

    public static DBManager getInstance() {
        if(sInstance == null) {
            synchronized (DBManager.class) {
                if(sInstance == null) {
                    sInstance = new DBManager();
                }
            }
        }
        return sInstance;
    }

    public DBManager() {
        mHandlerThread.start();
        // getLooper waits until the thread's looper exists; handleMessage only defers to super, so
        // all work arrives as posted Runnables.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        // Posted rather than run here so the Realm is opened on the handler thread; queued first,
        // it precedes every task posted later.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRealm = Realm.getDefaultInstance();
            }
        });
    }

    public void release() {
        if(mHandlerThread != null) {
            // Closes the Realm on the thread that opened it, then quits; quit() discards messages
            // still queued, so reads and writes posted before or after release may never run.
            mHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    mRealm.close();
                    mHandlerThread.quit();
                }
            });
        }

    }

    /**
     * Lookup and insert run together on the single database thread, so two calls with the same
     * remoteId cannot both insert; copyToRealm stores a managed copy and leaves the passed album
     * unmanaged.
     */
    public void insertAlbumIfNeeded(final Album album) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Album findAlbum = mRealm.where(Album.class).equalTo("remoteId", album.getRemoteId()).findFirst();
                if(findAlbum == null) {
                    mRealm.beginTransaction();
                    mRealm.copyToRealm(album);
                    mRealm.commitTransaction();
                }
            }
        });
    }


    public void insertCourseIfNeeded(final Course course) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Course findCourse = mRealm.where(Course.class).equalTo("remoteId", course.getRemoteId()).findFirst();
                if(findCourse == null) {
                    mRealm.beginTransaction();
                    mRealm.copyToRealm(course);
                    mRealm.commitTransaction();
                }
            }
        });
    }

    /**
     * Does nothing when no course has this vid; otherwise the downloader's status is mapped
     * through Constants.translateStatus and written inside a transaction, which Realm requires for
     * changes to a managed object.
     */
    public void updateCourseStatusIfNeeded(final AliyunDownloadMediaInfo mediaInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Course findCourse = mRealm.where(Course.class).equalTo("vid",mediaInfo.getVid()).findFirst();
                if(findCourse != null) {
                    mRealm.beginTransaction();
                    findCourse.setStatus(Constants.translateStatus(mediaInfo.getStatus()));
                    mRealm.commitTransaction();
                }
            }
        });
    }

    /**
     * The listener gets the managed Course, or null if none matches; unlike the list queries it is
     * not copied out, so it stays tied to the database thread.
     */
    public void getCourseByVid(final String vid, final IOnCourseListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final Course course = mRealm.where(Course.class).equalTo("vid",vid).findFirst();
                listener.onResult(course);
            }
        });

    }

    /**
     * Stores progress exactly as given, with no range check, and only when a course with the same
     * vid exists.
     */
    public void updateCourseProgressIfNeeded(final AliyunDownloadMediaInfo aliyunDownloadMediaInfo, final int progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Course findCourse = mRealm.where(Course.class).equalTo("vid",aliyunDownloadMediaInfo.getVid()).findFirst();
                if(findCourse != null) {
                    mRealm.beginTransaction();
                    findCourse.setProgress(progress);
                    mRealm.commitTransaction();
                }
            }
        });
    }

    public interface IOnAlbumListListener {
        void onResult(List<Album> list);
    }

    public interface IOnAlbumListener{
        void onResult(Album album);
    }

    public interface IOnCourseListListener {
        void onResult(List<Course> list);
    }

    public interface IOnTaskCountListener {
        void onTaskCount(int taskCount);
    }

    public interface IOnCourseListener {

        void onResult(Course result);
    }

    public void getAllAlbums(final IOnAlbumListListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Newest first by createTime; copyFromRealm returns detached objects that the
                // listener may keep and pass to other threads.
                RealmResults<Album> r = mRealm.where(Album.class).sort("createTime", Sort.DESCENDING).findAll();
                List<Album> list = mRealm.copyFromRealm(r);
                listener.onResult(list);
            }
        });
    }


    public void getTaskCount(final IOnTaskCountListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Counts every course whose status is anything other than COMPLETE, then narrows
                // the long to int for the callback.
                long count = mRealm.where(Course.class).notEqualTo("status", Constants.DownloadStatus.COMPLETE).count();
                listener.onTaskCount((int) count);
            }
        });
    }

    public void getDownloadingCourse(final IOnCourseListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Considers only START or WAIT courses and sorts them by status descending, so a
                // course with the larger of the two status values is returned first; null when
                // neither status is present.
                Course result = mRealm.where(Course.class).equalTo("status", Constants.DownloadStatus.START).or().equalTo("status", Constants.DownloadStatus.WAIT).sort("status",Sort.DESCENDING).findFirst();
                listener.onResult(result);
            }
        });
    }

    public void getDownloadingCourses(final IOnCourseListListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RealmResults<Course> result = mRealm.where(Course.class).notEqualTo("status", Constants.DownloadStatus.COMPLETE).findAll();
                listener.onResult(mRealm.copyFromRealm(result));

            }
        });
    }

    public void getAllCourseByAlbumId(final int albumId, final IOnCourseListListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only completed courses of the given album, newest first, copied out of Realm
                // before delivery.
                RealmResults<Course> result = mRealm.where(Course.class).equalTo("status", Constants.DownloadStatus.COMPLETE).equalTo("albumId", albumId).sort("createTime", Sort.DESCENDING).findAll();
                listener.onResult(mRealm.copyFromRealm(result));
            }
        });
    }
}
