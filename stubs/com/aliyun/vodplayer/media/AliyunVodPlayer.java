// Stand-in for the player and download SDK (not served in a form that runs here). Its cloud video service is a
// folder on this machine (VideoServiceFolder); its player is a renderer's plain stand-in.
// Nothing is decoded or drawn: a prepared media is stepped through on the main thread, 64 KiB every
// 100 ms, with onInfo(INFO_POSITION, percent played) after each step and onCompletion at its end.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alivc.player.AliyunErrorCode;

import java.io.File;
import java.util.List;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    public static final int INFO_POSITION = 1;
    private static final long STEP_BYTES = 64 * 1024;
    private static final long STEP_MILLIS = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayerState mState = PlayerState.Idle;
    private boolean mAutoPlay;
    private File mMedia;
    private long mPosition;

    private OnPreparedListener mOnPreparedListener;
    private OnAutoPlayListener mOnAutoPlayListener;
    private OnErrorListener mOnErrorListener;
    private OnCompletionListener mOnCompletionListener;
    private OnStoppedListener mOnStoppedListener;
    private OnInfoListener mOnInfoListener;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            mPosition = Math.min(mPosition + STEP_BYTES, mMedia.length());
            if (mPosition < mMedia.length()) {
                mOnInfoListener.onInfo(INFO_POSITION, (int) (mPosition * 100 / mMedia.length()));
                mHandler.postDelayed(this, STEP_MILLIS);
            } else {
                mState = PlayerState.Completed;
                mOnCompletionListener.onCompletion();
            }
        }
    };

    public AliyunVodPlayer(Context context) {
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /**
     * The renderer's stand-in keeps no cache.
     */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void prepareAsync(AliyunLocalSource source) {
        prepare(new File(source.getSource()));
    }

    /**
     * Plays the vid's first media in the video service.
     */
    public void prepareAsync(AliyunVidSts sts) {
        List<File> media = VideoServiceFolder.mediaOf(sts.getVid());
        prepare(media.isEmpty() ? null : media.get(0));
    }

    private void prepare(final File media) {
        mHandler.removeCallbacks(mStep);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (media == null || !media.isFile()) {
                    mState = PlayerState.Error;
                    AliyunErrorCode error = AliyunErrorCode.ALIVC_ERR_MEDIA_NOT_FOUND;
                    mOnErrorListener.onError(error.getCode(), 0, error.getDescription());
                    return;
                }
                mMedia = media;
                mPosition = 0;
                mState = PlayerState.Prepared;
                mOnPreparedListener.onPrepared();
                if (mAutoPlay) {
                    start();
                    mOnAutoPlayListener.onAutoPlayStarted();
                }
            }
        });
    }

    /**
     * Plays a prepared or paused media on, and a completed one from its start.
     */
    public void start() {
        if (mState == PlayerState.Completed) {
            mPosition = 0;
        } else if (mState != PlayerState.Prepared && mState != PlayerState.Paused) {
            return;
        }
        mState = PlayerState.Started;
        mHandler.postDelayed(mStep, STEP_MILLIS);
    }

    public void pause() {
        if (mState == PlayerState.Started) {
            mState = PlayerState.Paused;
            mHandler.removeCallbacks(mStep);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mStep);
        mState = PlayerState.Stopped;
        mOnStoppedListener.onStopped();
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mState = PlayerState.Released;
    }

    public PlayerState getPlayerState() {
        return mState;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnAutoPlayListener(OnAutoPlayListener listener) {
        mOnAutoPlayListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnStoppedListener(OnStoppedListener listener) {
        mOnStoppedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
