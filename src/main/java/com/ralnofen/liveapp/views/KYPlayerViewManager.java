/*
 * Exposes an Aliyun video player to React Native as the "KYPlayerView" component. Each created
 * view inflates a layout with the player, takes a "source" prop that selects a remote STS source
 * or a local file, accepts "play" and "pause" commands, and forwards player callbacks to
 * JavaScript as direct events tagged with its own id. The manager registers as a React lifecycle
 * listener when a view is created and unregisters when one is dropped. Between those points it
 * pauses the latest view on host pause and records its state, then resumes it on host resume only
 * if it had been playing.
 */
package com.ralnofen.liveapp.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.ralnofen.liveapp.R;
import com.ralnofen.liveapp.tools.FileUtils;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Keeps only the most recently created view in a field, so host lifecycle handling targets that
 * view; commands and events go to the view they belong to.
 */
public class KYPlayerViewManager extends SimpleViewManager<KYPlayerViewManager.CustomPlayerView> implements LifecycleEventListener {
    private static final String TAG = "KYPlayerViewManager";

    /**
     * Accepted values of the source map's "type" key. Any other value is only logged.
     */
    private static final String PATH_REMOTE = "remote";
    private static final String PATH_LOCAL = "local";

    /**
     * Command ids that getCommandsMap publishes and receiveCommand matches. The two must stay in
     * step.
     */
    private static final int COMMAND_PLAY = 1;
    private static final int COMMAND_PAUSE = 2;
    private static final String COMMAND_NAME_PLAY = "play";
    private static final String COMMAND_NAME_PAUSE = "pause";

    /**
     * Replaced by each new view, so lifecycle calls reach only the latest one.
     */
    private CustomPlayerView mCustomPlayerView;
    /**
     * Kept so dispatchEvent can reach the JS event emitter. Stays null until the first view is
     * created.
     */
    private ReactContext mReactContext;

    /**
     * Written in onHostPause before the player is paused and read in onHostResume. It is null
     * until the first pause.
     */
    private IAliyunVodPlayer.PlayerState mLastState = null;

    @Override
    public String getName() {
        return "KYPlayerView";
    }

    @Override
    protected CustomPlayerView createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        // Registering the same manager again on each new view only adds this one listener.
        mReactContext.addLifecycleEventListener(this);
        // The view is built with the current activity as its context. Layout inflation and the
        // cache directory lookup in init use that activity.
        mCustomPlayerView = new CustomPlayerView(reactContext.getCurrentActivity());
        return mCustomPlayerView;
    }

    /**
     * View销毁时停止播放器并解除RN生命周期监听
     *
     * @param customPlayerView
     */
    @Override
    public void onDropViewInstance(CustomPlayerView customPlayerView) {
        // Stops playback so a dropped view does not keep playing audio after it leaves the screen,
        // then releases its player.
        if (customPlayerView != null) {
            // Stops playback so a dropped view does not keep playing audio after it leaves the
            // screen, then releases its player.
            customPlayerView.getPlayerView().onStop();
            customPlayerView.getPlayerView().onDestroy();
        }
        if (mReactContext != null) {
            // This removes the manager's only listener, so after any view is dropped the remaining
            // views get no host lifecycle calls until a new view is created.
            mReactContext.removeLifecycleEventListener(this);
        }
        super.onDropViewInstance(customPlayerView);
    }

    /**
     * Inner, non-static class, so its player callbacks can call the manager's dispatchEvent. Each
     * callback sends its event under this view's id.
     */
    class CustomPlayerView extends LinearLayout implements IAliyunVodPlayer.OnAutoPlayListener,
            IAliyunVodPlayer.OnErrorListener,
            IAliyunVodPlayer.OnPreparedListener,
            IAliyunVodPlayer.OnCompletionListener,
            IAliyunVodPlayer.OnStoppedListener,
            IAliyunVodPlayer.OnInfoListener {

        private AliyunVodPlayerView mPlayerView;
        private Activity mActivity;

        /**
         * requestLayout后手动按当前尺寸重新测量并布局
         */
        private final Runnable measureAndLayout = new Runnable() {
            @Override
            public void run() {
                // Measures with EXACTLY at the view's current width and height, then lays out at
                // its current bounds, so children are placed without waiting for a parent layout
                // pass.
                measure(
                        MeasureSpec.makeMeasureSpec(
                                getWidth(),
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(
                                getHeight(),
                                MeasureSpec.EXACTLY));
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        };

        /**
         * 针对java代码new出来的
         *
         * @param context
         */
        public CustomPlayerView(Context context) {
            super(context);
            init(context);
        }

        /**
         * 针对直接XML中写出来的View
         *
         * @param context
         * @param attrs
         */
        public CustomPlayerView(Context context, @android.support.annotation.Nullable AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        /**
         * 带默认样式的构造函数
         *
         * @param context
         * @param attrs
         * @param defStyle
         */
        public CustomPlayerView(Context context, @android.support.annotation.Nullable AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(context);
        }

        @Override
        public void requestLayout() {
            super.requestLayout();
            // The runnable is posted and runs after this call returns. It calls measure and layout
            // directly and not requestLayout, so it does not queue itself again.
            post(measureAndLayout);
        }

        private void init(Context context) {
            // Inflation must come first, because findViewById below needs the inflated player
            // view.
            inflate(context, R.layout.custom_player_view, this);

            mPlayerView = findViewById(R.id.playerView);

            mPlayerView.setKeepScreenOn(true);
            // A null kind makes the lookup return the external cache dir when storage is mounted,
            // and the internal cache dir otherwise.
            String cacheFilePath = FileUtils.getCacheDirectory(context, null).getAbsolutePath();
            Log.i(TAG, "cache path:" + cacheFilePath);
            // Caches played video for 3600 seconds with a 300 MB size limit.
            mPlayerView.setPlayingCache(true, cacheFilePath, 60 * 60 /*缓存时间 , 秒为单位*/, 300 /*缓存大小，单位为M*/);

            mPlayerView.setTheme(AliyunVodPlayerView.Theme.Orange);
            mPlayerView.enableNativeLog();

            // Every player callback comes back to this view, which turns it into a JS event.
            mPlayerView.setOnAutoPlayListener(this);
            mPlayerView.setOnErrorListener(this);
            mPlayerView.setOnPreparedListener(this);
            mPlayerView.setOnCompletionListener(this);
            mPlayerView.setOnStoppedListener(this);
            mPlayerView.setOnInfoListener(this);
        }

        public void startPlay() {
            mPlayerView.start();
        }

        public void pausePlay() {
            mPlayerView.pause();
        }

        @Override
        public void onAutoPlayStarted() {
            Log.d(TAG, "*** onAutoPlayStarted");
            WritableMap evtMap = Arguments.createMap();
            // getId() is the view's React tag, so JS delivers the event to the matching component
            // instance.
            dispatchEvent(getId(), "onAutoPlayStarted", evtMap);
        }

        @Override
        public void onError(int code, int subCode, String msg) {
            Log.d(TAG, "*** onError:" + code + " | " + subCode + " | " + msg);
            WritableMap evtMap = Arguments.createMap();
            evtMap.putInt("code", code);
            evtMap.putInt("subcode", subCode);
            evtMap.putString("msg", msg);
            // JS reads the fields as code, subcode and msg.
            dispatchEvent(getId(), "onError", evtMap);
        }

        @Override
        public void onPrepared() {
            Log.d(TAG, "*** onPrepared");
            WritableMap evtMap = Arguments.createMap();
            dispatchEvent(getId(), "onPrepared", evtMap);
        }

        @Override
        public void onCompletion() {
            Log.d(TAG, "*** onCompletion");
            WritableMap evtMap = Arguments.createMap();
            dispatchEvent(getId(), "onCompletion", evtMap);
        }

        @Override
        public void onStopped() {
            Log.d(TAG, "*** onStopped");
            WritableMap evtMap = Arguments.createMap();
            dispatchEvent(getId(), "onStopped", evtMap);
        }

        @Override
        public void onInfo(int code, int progress) {
            Log.d(TAG, "*** onInfo: " + code + "," + progress);
            WritableMap evtMap = Arguments.createMap();
            evtMap.putInt("code", code);
            evtMap.putInt("progress", progress);
            // Both the info code and the progress value are passed to JS unchanged.
            dispatchEvent(getId(), "onInfo", evtMap);
        }

        /**
         * The manager uses this to set sources and to drive the player's stop, pause, resume and
         * destroy calls.
         */
        public AliyunVodPlayerView getPlayerView() {
            return mPlayerView;
        }
    }

    /**
     * 集中设置播放源以避免复杂化
     * 远程播放，source的uri建议配置为如下形式：
     * source =
     {
         "type":"remote",
         "vid":"XXXX",
         "akid":"XXXX",
         "aksecret":"XXXX",
         "securetoken":"XXXX",
         "title":"XXXX"
     }
     *
     * 本地播放流程，source的uri建议配置为如下形式：

     source=
     {
         "type":"local",
         "localpath":"/Source/local.path",
         "title":"XXXXX"
     }

     *
     * @param customPlayerView
     * @param source
     */
    @ReactProp(name = "source")
    public void setSource(CustomPlayerView customPlayerView, @Nullable ReadableMap source) {
        // Runs whenever the JS "source" prop changes. A null map logs a warning, and a map without
        // "type" is ignored with no log. A missing required key also leaves the current source in
        // place.
        if (source != null) {
            if (source.hasKey("type")) {
                String type = source.getString("type");
                if (PATH_REMOTE.equals(type)) {
                    // All four STS fields are required. If any one is missing, only a warning is
                    // logged.
                    if (source.hasKey("vid") &&
                            source.hasKey("akid") &&
                            source.hasKey("aksecret") &&
                            source.hasKey("securetoken")) {
                        String vid = source.getString("vid");
                        String akid = source.getString("akid");
                        String aks = source.getString("aksecret");
                        String stkToken = source.getString("securetoken");
                        // Title is optional and not passed to the remote source.
                        String title = source.hasKey("title") ? source.getString("title") : null;
                        // Logs only the vid and access key id, not the secret or the token.
                        Log.d(TAG, "vid:" + vid + "，akId:" + akid);
                        AliyunVidSts vidSts = new AliyunVidSts();
                        vidSts.setVid(vid);
                        vidSts.setAcId(akid);
                        vidSts.setAkSceret(aks);
                        vidSts.setSecurityToken(stkToken);
                        customPlayerView.getPlayerView().setVidSts(vidSts);
                    } else {
                        Log.w(TAG, "remote source parameter is incorrect!");
                    }
                } else if (PATH_LOCAL.equals(type)) {
                    // Local playback needs both localpath and title. The title is passed to the
                    // builder along with the path.
                    if (source.hasKey("localpath") && source.hasKey("title")) {
                        String localpath = source.getString("localpath");
                        String title = source.getString("title");
                        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
                        asb.setSource(localpath);
                        asb.setTitle(title);
                        AliyunLocalSource aliyunLocalSource = asb.build();
                        customPlayerView.getPlayerView().setLocalSource(aliyunLocalSource);
                    } else {
                        Log.w(TAG, "local source parameter is incorrect!");
                    }
                } else {
                    Log.w(TAG, "play type is incorrect!");
                }
            }
        } else {
            Log.w(TAG, "source is null!");
        }
    }

    /**
     * 播放，暂停事件
     */

    public void play(CustomPlayerView customPlayerView) {
        // A null view is ignored.
        if (customPlayerView != null) {
            customPlayerView.startPlay();
        }
    }

    public void pause(CustomPlayerView customPlayerView) {
        if (customPlayerView != null) {
            customPlayerView.pausePlay();
        }
    }

    /**
     * 本类中能够接收到的事件
     *
     * @return
     */
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each registrationName equals its event name, so JS handlers use the same names as the
        // strings passed to dispatchEvent.
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        builder.put("onPrepared", MapBuilder.of("registrationName", "onPrepared"));
        builder.put("onAutoPlayStarted", MapBuilder.of("registrationName", "onAutoPlayStarted"));
        builder.put("onError", MapBuilder.of("registrationName", "onError"));
        builder.put("onCompletion", MapBuilder.of("registrationName", "onCompletion"));
        builder.put("onStopped", MapBuilder.of("registrationName", "onStopped"));
        builder.put("onInfo", MapBuilder.of("registrationName", "onInfo"));
        return builder.build();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(COMMAND_NAME_PLAY, COMMAND_PLAY,
                COMMAND_NAME_PAUSE, COMMAND_PAUSE);
    }

    @Override
    public void receiveCommand(CustomPlayerView root, int commandId, @Nullable ReadableArray args) {
        // Unknown command ids are ignored, and args are never read.
        switch (commandId) {
            case COMMAND_PLAY: {
                play(root);
            }
            break;
            case COMMAND_PAUSE: {
                pause(root);
            }
            break;
        }
    }

    /**
     * Events carry the id of the view they came from.
     */
    private void dispatchEvent(int viewId, String evtName, WritableMap map) {
        // Events raised before any view is created are dropped, because there is no context yet.
        if (mReactContext != null) {
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                    viewId,
                    evtName,
                    map
            );
        }
    }

    /**
     * 重写生命周期管理方法以使播放器View与RN生命周期一致
     */
    @Override
    public void onHostResume() {
        if (mCustomPlayerView != null) {
            // After a pause, a video that was not playing stays paused when the app returns.
            if (mLastState!=null&&mLastState== IAliyunVodPlayer.PlayerState.Started){
                //只有切到后台前处于播放中的视频，回到前台时才继续播放
                mCustomPlayerView.getPlayerView().onResume();
            }
        }
    }

    @Override
    public void onHostPause() {
        if (mCustomPlayerView != null) {
            // The state is read before pause() below, which would otherwise turn every playing
            // state into paused.
            mLastState = mCustomPlayerView.getPlayerView().getPlayerState();
            Log.d("TAG","player state:"+mLastState);
            mCustomPlayerView.getPlayerView().pause();
        }
    }

    @Override
    public void onHostDestroy() {
        if (mCustomPlayerView != null) {
            // Only the latest view's player is destroyed here.
            mCustomPlayerView.getPlayerView().onDestroy();
        }
    }

}
