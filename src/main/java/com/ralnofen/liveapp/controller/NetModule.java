/*
 * Bridges a NetWatchdog to JS as a native module. The constructor creates the watchdog and makes
 * this module its change listener. It does not call startWatch, so JS decides when watching
 * begins. Each connectivity transition becomes an "onNetChange" event whose "event" field names
 * the transition. hasNet answers a one-off query, and the watchdog is stopped when the React
 * instance is destroyed.
 */
package com.ralnofen.liveapp.controller;

import android.support.annotation.Nullable;
import android.util.Log;

import com.aliyun.vodplayerview.utils.NetWatchdog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class NetModule extends ReactContextBaseJavaModule implements NetWatchdog.NetChangeListener {
    private NetWatchdog mNetWatchDog;
    private ReactApplicationContext mContext;

    public NetModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        mNetWatchDog = new NetWatchdog(reactContext);
        // The listener is attached before any watching starts, so no transition can arrive without
        // a receiver.
        mNetWatchDog.setNetChangeListener(this);
    }

    @Override
    public String getName() {
        return "NetModule";
    }

    @ReactMethod
    public void startWatch() {
        mNetWatchDog.startWatch();
    }

    @ReactMethod
    public void hasNet(Promise promise) {
        // The answer reaches JS through the promise, as an asynchronous bridge method's return value
        // would not. With no context the check answers true, so JS assumes a connection rather than
        // blocking on an unknown state.
        if(mContext!=null) {
            promise.resolve(NetWatchdog.hasNet(mContext));
        }else{
            Log.d("NetModule","no context");
            promise.resolve(true);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Stopping the watchdog here keeps change callbacks from reaching a context that is being
        // torn down.
        mNetWatchDog.stopWatch();
    }

    @Override
    public void onWifiTo4G() {
        WritableMap map = Arguments.createMap();
        // All three transitions share the one event name. JS must switch on this "event" string to
        // tell them apart.
        map.putString("event", "onWifiTo4G");

        sendEvent(mContext, "onNetChange", map);
    }

    @Override
    public void on4GToWifi() {
        WritableMap map = Arguments.createMap();
        map.putString("event", "on4GToWifi");

        sendEvent(mContext, "onNetChange", map);
    }

    @Override
    public void onNetDisconnected() {
        WritableMap map = Arguments.createMap();
        map.putString("event", "onNetDisconnected");

        sendEvent(mContext, "onNetChange", map);
    }

    private void sendEvent(ReactContext mContext, String eventName, @Nullable WritableMap paramMap) {
        // This is the same emit path as the other modules: the event goes to every
        // RCTDeviceEventEmitter subscriber of that name.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, paramMap);
    }
}
