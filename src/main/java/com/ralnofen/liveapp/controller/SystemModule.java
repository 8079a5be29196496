/*
 * Connects MainActivity's finish and orientation hooks to JS, and lets JS lock the screen
 * orientation and set a static exit flag. The constructor installs an anonymous listener through
 * MainActivity's static setter. That listener emits "finishCalled" with an empty map, or
 * "orientation" with orientationChange set to "portrait" or "landscape". onCatalystInstanceDestroy
 * passes null to the same setter when the React instance goes away.
 */
package com.ralnofen.liveapp.controller;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralnofen.liveapp.MainActivity;

public class SystemModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mContext;

    /**
     * reactContext is final because the anonymous listener below captures it.
     */
    public SystemModule(final ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;

        MainActivity.setActivityListener(new MainActivity.IOnAcitivtyChangeListener() {
            @Override
            public void onFinishCalled() {
                WritableMap info = Arguments.createMap();
                // The map is empty, so JS gets only the fact that the event happened.
                sendEvent(reactContext, "finishCalled", info);
            }

            @Override
            public void onOrientationPortrait() {
                WritableMap info = Arguments.createMap();
                info.putString("orientationChange", "portrait");
                sendEvent(reactContext, "orientation", info);
            }

            @Override
            public void onOrientationLandscape() {
                WritableMap info = Arguments.createMap();
                info.putString("orientationChange", "landscape");
                sendEvent(reactContext, "orientation", info);
            }
        });
    }

    @Override
    public String getName() {
        return "SystemModule";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Passing null uninstalls the listener, which holds this module's context.
        MainActivity.setActivityListener(null);
    }

    @ReactMethod
    public void disableSystemViewExit(boolean disable) {
        // This writes a static field on MainActivity, so the value is shared process-wide.
        // onCatalystInstanceDestroy does not reset it.
        MainActivity.DISABLE_EXIT = disable;
        Log.d("SystemModule", "disableSystemViewExit:" + disable);
    }

    @ReactMethod
    public void setPortrait(boolean portrait) {
        // getCurrentActivity returns null when no activity is attached, for example while the app
        // is in the background.
        Activity context = mContext.getCurrentActivity();
        // true locks portrait and false locks landscape; there is no option to return to
        // sensor-driven rotation. With no activity attached there is nothing to turn.
        if (context != null) {
            context.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void sendEvent(ReactContext mContext, String eventName, @Nullable WritableMap paramMap) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, paramMap);
    }
}
