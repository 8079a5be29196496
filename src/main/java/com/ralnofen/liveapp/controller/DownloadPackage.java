/*
 * Registers one DownloadModule, built on the given React application context, as the package's
 * only native module; the package contributes no view managers.
 */
package com.ralnofen.liveapp.controller;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Hands DownloadModule to the React host.
 */
public class DownloadPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is built on every call.
        return Arrays.<NativeModule>asList(new DownloadModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
