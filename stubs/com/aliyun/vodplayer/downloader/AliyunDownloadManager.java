// Stand-in for the player and download SDK (not served in a form that runs here). Its cloud video service is a
// folder on this machine (VideoServiceFolder); its player is a renderer's plain stand-in.
// Downloads copy a media file of the video service into the config's download dir as <savePath>.tmp, paced
// like a network (64 KiB every 20 ms), and rename it to savePath at the end. At most the config's maxNums
// run at once; the others wait. Each status is set before the callback that reports it; callbacks come on the
// main thread, in order.
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alivc.player.AliyunErrorCode;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.VideoServiceFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AliyunDownloadManager {
    private static final int CHUNK_BYTES = 64 * 1024;
    private static final long CHUNK_MILLIS = 20;

    private static AliyunDownloadManager sInstance;

    private AliyunDownloadConfig mConfig = new AliyunDownloadConfig();
    private AliyunDownloadInfoListener mListener;
    private AliyunRefreshStsCallback mRefreshStsCallback;
    private final List<AliyunDownloadMediaInfo> mMedias = new ArrayList<>();
    private final Set<AliyunDownloadMediaInfo> mStartedBefore = new HashSet<>();

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AliyunDownloadManager();
        }
        return sInstance;
    }

    /**
     * The stand-in has no native log.
     */
    public static void enableNativeLog() {
    }

    public void setDownloadConfig(AliyunDownloadConfig config) {
        mConfig = config;
    }

    public AliyunDownloadConfig getDownloadConfig() {
        return mConfig;
    }

    public String getSaveDir() {
        return mConfig.getDownloadDir();
    }

    public void setDownloadInfoListener(final AliyunDownloadInfoListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mListener = (AliyunDownloadInfoListener) Proxy.newProxyInstance(listener.getClass().getClassLoader(),
                new Class<?>[]{AliyunDownloadInfoListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, final Method method, final Object[] args) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    method.invoke(listener, args);
                                } catch (Exception e) {
                                    throw new IllegalStateException(e);
                                }
                            }
                        });
                        return null;
                    }
                });
    }

    public void setRefreshStsCallback(AliyunRefreshStsCallback callback) {
        mRefreshStsCallback = callback;
    }

    /**
     * Reports the vid's media in the video service through onPrepared, or onError when it has none.
     */
    public void prepareDownloadMedia(AliyunVidSts sts) {
        List<AliyunDownloadMediaInfo> infos = new ArrayList<>();
        for (File file : VideoServiceFolder.mediaOf(sts.getVid())) {
            String[] parts = file.getName().split("\\.");
            AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
            info.setVid(sts.getVid());
            info.setQuality(parts[1]);
            info.setFormat(parts[2]);
            info.setSize(file.length());
            info.setStatus(AliyunDownloadMediaInfo.Status.Prepare);
            infos.add(info);
        }
        if (infos.isEmpty()) {
            AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
            info.setVid(sts.getVid());
            info.setStatus(AliyunDownloadMediaInfo.Status.Error);
            AliyunErrorCode error = AliyunErrorCode.ALIVC_ERR_MEDIA_NOT_FOUND;
            mListener.onError(info, error.getCode(), error.getDescription(), null);
        } else {
            mListener.onPrepared(infos);
        }
    }

    public synchronized void addDownloadMedia(AliyunDownloadMediaInfo info) {
        if (find(info) != null) {
            AliyunErrorCode error = AliyunErrorCode.ALIVC_ERR_DOWNLOAD_ALREADY_ADDED;
            mListener.onError(info, error.getCode(), error.getDescription(), null);
            return;
        }
        info.setSavePath(new File(mConfig.getDownloadDir(), info.getVid() + "." + info.getQuality() + "." + info.getFormat()).getPath());
        info.setStatus(AliyunDownloadMediaInfo.Status.Idle);
        mMedias.add(info);
    }

    public synchronized void startDownloadMedia(AliyunDownloadMediaInfo info) {
        AliyunDownloadMediaInfo media = find(info);
        if (media == null || media.getStatus() == AliyunDownloadMediaInfo.Status.Start
                || media.getStatus() == AliyunDownloadMediaInfo.Status.Wait
                || media.getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
            return;
        }
        if (withStatus(AliyunDownloadMediaInfo.Status.Start).size() >= mConfig.getMaxNums()) {
            media.setStatus(AliyunDownloadMediaInfo.Status.Wait);
            mListener.onWait(media);
        } else {
            launch(media);
        }
    }

    public void stopDownloadMedia(AliyunDownloadMediaInfo info) {
        AliyunDownloadMediaInfo media;
        synchronized (this) {
            media = find(info);
            if (media == null || (media.getStatus() != AliyunDownloadMediaInfo.Status.Start
                    && media.getStatus() != AliyunDownloadMediaInfo.Status.Wait)) {
                return;
            }
            media.setStatus(AliyunDownloadMediaInfo.Status.Stop);
        }
        mListener.onStop(media);
        startWaiting();
    }

    public synchronized List<AliyunDownloadMediaInfo> getUnfinishedDownload() {
        List<AliyunDownloadMediaInfo> unfinished = new ArrayList<>(mMedias);
        unfinished.removeAll(withStatus(AliyunDownloadMediaInfo.Status.Complete));
        return unfinished;
    }

    public synchronized List<AliyunDownloadMediaInfo> getDownloadingMedias() {
        List<AliyunDownloadMediaInfo> downloading = withStatus(AliyunDownloadMediaInfo.Status.Start);
        downloading.addAll(withStatus(AliyunDownloadMediaInfo.Status.Wait));
        return downloading;
    }

    private AliyunDownloadMediaInfo find(AliyunDownloadMediaInfo info) {
        for (AliyunDownloadMediaInfo media : mMedias) {
            if (media.getVid().equals(info.getVid()) && media.getQuality().equals(info.getQuality())
                    && media.getFormat().equals(info.getFormat()) && media.isEncripted() == info.isEncripted()) {
                return media;
            }
        }
        return null;
    }

    private List<AliyunDownloadMediaInfo> withStatus(AliyunDownloadMediaInfo.Status status) {
        List<AliyunDownloadMediaInfo> medias = new ArrayList<>();
        for (AliyunDownloadMediaInfo media : mMedias) {
            if (media.getStatus() == status) {
                medias.add(media);
            }
        }
        return medias;
    }

    private synchronized void startWaiting() {
        for (AliyunDownloadMediaInfo media : withStatus(AliyunDownloadMediaInfo.Status.Wait)) {
            if (withStatus(AliyunDownloadMediaInfo.Status.Start).size() < mConfig.getMaxNums()) {
                launch(media);
            }
        }
    }

    private void launch(final AliyunDownloadMediaInfo media) {
        final boolean refresh = !mStartedBefore.add(media);
        media.setStatus(AliyunDownloadMediaInfo.Status.Start);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(media, refresh);
            }
        }, "download-" + media.getVid()).start();
    }

    /**
     * A media started before asks for fresh credentials first and is fetched under the vid and
     * quality that they name.
     */
    private void download(AliyunDownloadMediaInfo media, boolean refresh) {
        String vid = media.getVid();
        String quality = media.getQuality();
        if (refresh) {
            AliyunVidSts sts = mRefreshStsCallback.refreshSts(vid, quality, media.getFormat(), vid, media.isEncripted() == 1);
            if (sts == null) {
                fail(media, AliyunErrorCode.ALIVC_ERR_STS_REFRESH_FAILED);
                return;
            }
            vid = sts.getVid();
            quality = sts.getQuality();
        }
        mListener.onStart(media);
        File source = VideoServiceFolder.media(vid, quality, media.getFormat());
        File tmp = new File(media.getSavePath() + ".tmp");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[CHUNK_BYTES];
            long size = source.length();
            long done = 0;
            int percent = 0;
            int read;
            while ((read = in.read(buffer)) > 0) {
                if (media.getStatus() != AliyunDownloadMediaInfo.Status.Start) {
                    return;
                }
                out.write(buffer, 0, read);
                done += read;
                if (done * 100 / size > percent && done < size) {
                    percent = (int) (done * 100 / size);
                    mListener.onProgress(media, percent);
                }
                Thread.sleep(CHUNK_MILLIS);
            }
            out.close();
            if (media.getStatus() != AliyunDownloadMediaInfo.Status.Start) {
                return;
            }
            Files.move(tmp.toPath(), new File(media.getSavePath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            fail(media, AliyunErrorCode.ALIVC_ERR_DOWNLOAD_FAILED);
            return;
        }
        mListener.onProgress(media, 100);
        media.setStatus(AliyunDownloadMediaInfo.Status.Complete);
        mListener.onCompletion(media);
        startWaiting();
    }

    private void fail(AliyunDownloadMediaInfo media, AliyunErrorCode error) {
        media.setStatus(AliyunDownloadMediaInfo.Status.Error);
        mListener.onError(media, error.getCode(), error.getDescription(), null);
        startWaiting();
    }
}
