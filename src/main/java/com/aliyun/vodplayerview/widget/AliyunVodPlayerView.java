/*
 * Wraps one player SDK instance in a layout and lays tip views over the video: a loading tip
 * during each prepare, an error tip with retry, a replay tip at completion, and a network-change
 * prompt. init connects the player's prepared, error and completion callbacks to these tips, then
 * passes each event on to the caller's listener. It also starts a NetWatchdog that pauses playback
 * when Wi-Fi gives way to mobile data. The last source that was set is kept so that a retry can
 * prepare it again.
 */
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.utils.NetWatchdog;
import com.aliyun.vodplayerview.view.tips.ErrorView;
import com.aliyun.vodplayerview.view.tips.LoadingView;
import com.aliyun.vodplayerview.view.tips.NetChangeView;
import com.aliyun.vodplayerview.view.tips.ReplayView;

/**
 * 播放器View：通过播放器 SDK 播放，并显示加载、错误、网络切换和重播提示。
 */
public class AliyunVodPlayerView extends RelativeLayout {

    /**
     * Passed by setTheme to the error, network-change and replay tips; each tip chooses its own
     * drawables and colours per value.
     */
    public enum Theme {
        Blue, Green, Orange, Red
    }

    private AliyunVodPlayer mAliyunVodPlayer;
    private NetWatchdog mNetWatchdog;

    private ErrorView mErrorView;
    private LoadingView mLoadingView;
    private NetChangeView mNetChangeView;
    private ReplayView mReplayView;

    /**
     * 最后一次设置的播放源，重试时重新准备
     */
    private AliyunLocalSource mLocalSource;
    /**
     * After either setter runs, exactly one of mLocalSource and mVidSts is non-null; before any
     * setter is called, both are null.
     */
    private AliyunVidSts mVidSts;

    /**
     * The view installs its own listeners on the player, so the caller's listeners are stored here
     * and called after the tips are updated; setting them on the player directly would replace the
     * view's own.
     */
    private IAliyunVodPlayer.OnPreparedListener mOutPreparedListener;
    private IAliyunVodPlayer.OnErrorListener mOutErrorListener;
    private IAliyunVodPlayer.OnCompletionListener mOutCompletionListener;

    public AliyunVodPlayerView(Context context) {
        super(context);
        init();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mAliyunVodPlayer = new AliyunVodPlayer(getContext());
        // Set once here, so it holds for every later prepare, including retries.
        mAliyunVodPlayer.setAutoPlay(true);
        mAliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                mLoadingView.updateLoadingPercent(100);
                mLoadingView.hide();
                if (mOutPreparedListener != null) {
                    mOutPreparedListener.onPrepared();
                }
            }
        });
        mAliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int code, int subCode, String msg) {
                mLoadingView.hide();
                mErrorView.setErrorInfo(code, subCode, msg);
                // show adds the tip only if it has no parent, so a second error while the tip is
                // up updates its text without adding it twice.
                show(mErrorView);
                if (mOutErrorListener != null) {
                    mOutErrorListener.onError(code, subCode, msg);
                }
            }
        });
        mAliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                show(mReplayView);
                if (mOutCompletionListener != null) {
                    mOutCompletionListener.onCompletion();
                }
            }
        });

        mErrorView = new ErrorView(getContext());
        mErrorView.setOnRetryClickListener(new ErrorView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // The error tip is removed first, and prepare then puts a fresh loading tip in its
                // place.
                removeView(mErrorView);
                prepare();
            }
        });
        mNetChangeView = new NetChangeView(getContext());
        mNetChangeView.setOnNetChangeClickListener(new NetChangeView.OnNetChangeClickListener() {
            @Override
            public void onContinuePlay() {
                removeView(mNetChangeView);
                start();
            }

            @Override
            public void onStopPlay() {
                removeView(mNetChangeView);
                onStop();
            }
        });
        mReplayView = new ReplayView(getContext());
        mReplayView.setOnReplayClickListener(new ReplayView.OnReplayClickListener() {
            @Override
            public void onReplay() {
                removeView(mReplayView);
                start();
            }
        });

        mNetWatchdog = new NetWatchdog(getContext());
        mNetWatchdog.setNetChangeListener(new NetWatchdog.NetChangeListener() {
            @Override
            public void onWifiTo4G() {
                // 切到移动网络时暂停，由用户选择继续或停止
                if (getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                    pause();
                    show(mNetChangeView);
                }
            }

            @Override
            public void on4GToWifi() {
                // removeView on a view that is not a child leaves the layout unchanged, so this
                // works whether or not the prompt is showing.
                removeView(mNetChangeView);
            }

            @Override
            public void onNetDisconnected() {
            }
        });
        // Watching starts as soon as the view is built and ends only in onDestroy.
        mNetWatchdog.startWatch();
    }

    private void show(View tip) {
        if (tip.getParent() == null) {
            // New tips are added last, so they are drawn above the children added before them.
            addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 准备最后一次设置的播放源，期间显示加载提示
     */
    private void prepare() {
        removeView(mLoadingView);
        // The loading tip from the last prepare, hidden in onPrepared, is swapped for a new one
        // each time.
        mLoadingView = new LoadingView(getContext());
        show(mLoadingView);
        // A local source takes precedence; because the setters clear each other, only one of the
        // two branches can have a source.
        if (mLocalSource != null) {
            mAliyunVodPlayer.prepareAsync(mLocalSource);
        } else {
            mAliyunVodPlayer.prepareAsync(mVidSts);
        }
    }

    public void setLocalSource(AliyunLocalSource source) {
        mLocalSource = source;
        mVidSts = null;
        // Setting a source prepares it immediately.
        prepare();
    }

    public void setVidSts(AliyunVidSts vidSts) {
        mVidSts = vidSts;
        mLocalSource = null;
        prepare();
    }

    /**
     * The loading tip takes no theme and is rebuilt on each prepare.
     */
    public void setTheme(Theme theme) {
        mErrorView.setTheme(theme);
        mNetChangeView.setTheme(theme);
        mReplayView.setTheme(theme);
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        mAliyunVodPlayer.setPlayingCache(enable, saveDir, maxDuration, maxSize);
    }

    /**
     * The player SDK's stand-in has no native log.
     */
    public void enableNativeLog() {
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener l) {
        mOutPreparedListener = l;
    }

    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener l) {
        mOutErrorListener = l;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener l) {
        mOutCompletionListener = l;
    }

    /**
     * The view uses none of these three callbacks itself, so they go straight to the player.
     */
    public void setOnAutoPlayListener(IAliyunVodPlayer.OnAutoPlayListener l) {
        mAliyunVodPlayer.setOnAutoPlayListener(l);
    }

    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener l) {
        mAliyunVodPlayer.setOnStoppedListener(l);
    }

    public void setOnInfoListener(IAliyunVodPlayer.OnInfoListener l) {
        mAliyunVodPlayer.setOnInfoListener(l);
    }

    public void start() {
        mAliyunVodPlayer.start();
    }

    public void pause() {
        mAliyunVodPlayer.pause();
    }

    public void onStop() {
        mAliyunVodPlayer.stop();
    }

    public void onResume() {
        // Resuming simply calls start, the same as start().
        mAliyunVodPlayer.start();
    }

    public void onDestroy() {
        // The watchdog is stopped before the player is released, so no network callback can reach
        // a released player.
        mNetWatchdog.stopWatch();
        mAliyunVodPlayer.release();
    }

    public IAliyunVodPlayer.PlayerState getPlayerState() {
        return mAliyunVodPlayer.getPlayerState();
    }
}
