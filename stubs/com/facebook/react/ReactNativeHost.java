// Stand-in for React Native (the host that loads this code): its JS engine and native libraries don't run on the JVM.
// It builds one React context from the app's packages; what the app sends to JS is kept by that context.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactApplicationContext mReactContext;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSMainModuleName() {
        return "index.android";
    }

    /**
     * Builds the React context with every package's native modules and view managers.
     */
    public ReactApplicationContext createReactContext(Activity activity) {
        // Registers modules only; unlike React Native, no JS bundle is loaded or run.
        mReactContext = new ReactApplicationContext(mApplication);
        mReactContext.onHostResume(activity);
        for (ReactPackage reactPackage : getPackages()) {
            mReactContext.addNativeModules(reactPackage.createNativeModules(mReactContext));
            mReactContext.addViewManagers(reactPackage.createViewManagers(mReactContext));
        }
        return mReactContext;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }
}
