/*
 * Exposes download operations to JavaScript as a React Native native module and forwards download
 * state changes back to JS as device events. Each bridge method looks up the DownloadManager
 * singleton with the stored application context and passes its arguments, or the JS promise,
 * straight through. The constructor registers one listener with that manager. The listener drops
 * null payloads and emits each callback through RCTDeviceEventEmitter under a fixed event name.
 */
package com.ralnofen.liveapp.controller;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralnofen.liveapp.manager.DownloadManager;

public class DownloadModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mContext;

    public DownloadModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        // The field initializer for mDownloadListener runs before this constructor body, so the
        // listener registered here is already non-null.
        DownloadManager.getInstance(mContext).addDownloadListener(mDownloadListener);
    }

    @ReactMethod
    public void getDownloadedAlbumList(Promise promise) {
        // The promise is handed on unsettled; this method returns at once and the manager resolves
        // or rejects it later.
        DownloadManager.getInstance(mContext).getAllAlbums(promise);
    }

    @ReactMethod
    public void getDownloadingInfo(Promise promise) {
        DownloadManager.getInstance(mContext).getDownloadingInfo(promise);
    }

    @ReactMethod
    public void getDownloadingCourses(Promise promise){
        DownloadManager.getInstance(mContext).getDownloadingCourses(promise);
    }

    @ReactMethod
    public void getAllCourseDownloadedByAlbum(int albumId, Promise promise) {
        DownloadManager.getInstance(mContext).getDownloadedCoursesByAlbumId(albumId, promise);
    }

    /**
     * There is no promise here: JS learns how the download goes from the events the listener
     * emits, not from a return value.
     */
    @ReactMethod
    public void addDownload(int zhiboId, String zhiboName, String zhiboLogo, int zhiboItemCount, int courseId, String courseName, String videoId, String courseLogo) {
        DownloadManager.getInstance(mContext).addDownload(zhiboId, zhiboName, zhiboLogo, zhiboItemCount, courseId, courseName, videoId, courseLogo);
    }

    @ReactMethod
    public void stopDownload(ReadableMap map) {
        // The map is passed on unchanged; which keys it must carry is up to the manager.
        DownloadManager.getInstance(mContext).stopDownload(map);
    }

    /**
     * The parameter named mContext shadows the field of the same name. A null paramMap is allowed
     * and emits the event with no payload.
     */
    private void sendEvent(ReactContext mContext, String eventName, @Nullable WritableMap paramMap) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, paramMap);
    }

    @Override
    public String getName() {
        // JS looks the module up by this exact string, so changing it breaks every JS caller.
        return "DownloadModule";
    }

    /**
     * 下载状态回调，转发为JS事件
     */
    private IOnDownloadListener mDownloadListener = new IOnDownloadListener() {
        @Override
        public void onStart(WritableMap info) {
            if (info != null) {
                // JS subscribers must match each event name exactly, including its case.
                sendEvent(mContext, "OnDownloadStart", info);
            }
        }

        @Override
        public void onError(WritableMap data, int code, String msg) {
            if (data != null) {
                // Error events wrap the original payload under "data" and add "code" and "msg", so
                // JS reads the payload one level deeper than in the other events.
                WritableMap map = Arguments.createMap();
                map.putMap("data", data);
                map.putInt("code", code);
                map.putString("msg", msg);

                sendEvent(mContext, "onDownloadError", map);
            }
        }

        @Override
        public void onProgress(WritableMap info) {
            if (info != null) {
                sendEvent(mContext, "onDownloadProgress", info);
            }
        }

        @Override
        public void onStop(WritableMap info) {
            if (info != null) {
                sendEvent(mContext, "onDownloadStop", info);
            }
        }

        @Override
        public void onComplete(WritableMap info) {
            if (info != null) {
                sendEvent(mContext, "onDownloadComplete", info);
            }
        }
    };

    /**
     * Callbacks the download manager invokes. Each one here turns into a single JS event.
     */
    public static interface IOnDownloadListener {
        public void onStart(WritableMap info);

        public void onError(WritableMap data, int code, String msg);

        public void onProgress(WritableMap info);

        public void onStop(WritableMap info);

        public void onComplete(WritableMap info);

    }
}
