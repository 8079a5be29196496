// Stand-in for React Native (the host that loads this code): its JS engine and native libraries don't run on the JVM.
// The context holds the app's native modules and view managers, passes the host's lifecycle to its
// listeners, and stands in for the JS side: every event that the app sends to JS is kept in order.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final List<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArrayList<>();
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private final List<ViewManager> mViewManagers = new ArrayList<>();
    private final List<JSEvent> mJSEvents = new ArrayList<>();
    private Activity mCurrentActivity;

    /**
     * One event as the JS side received it: a device event or a view's event.
     */
    public static class JSEvent {
        public final String name;
        public final Object data;

        JSEvent(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return name + " " + Arguments.toJava(data);
        }
    }

    public ReactContext(Context base) {
        super(base);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.remove(listener);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostDestroy();
        }
        mCurrentActivity = null;
    }

    /**
     * Tears the instance down: every native module hears onCatalystInstanceDestroy.
     */
    public void destroy() {
        for (NativeModule module : mNativeModules) {
            module.onCatalystInstanceDestroy();
        }
    }

    public void addNativeModules(List<NativeModule> modules) {
        mNativeModules.addAll(modules);
    }

    public void addViewManagers(List<ViewManager> viewManagers) {
        mViewManagers.addAll(viewManagers);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : mNativeModules) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    public <T extends ViewManager> T getViewManager(Class<T> managerClass) {
        for (ViewManager manager : mViewManagers) {
            if (managerClass.isInstance(manager)) {
                return managerClass.cast(manager);
            }
        }
        return null;
    }

    /**
     * A JS module whose calls are kept as events: emit(name, data) and receiveEvent(viewTag, name, data).
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        synchronized (mJSEvents) {
                            if (args.length == 3) {
                                mJSEvents.add(new JSEvent((String) args[1], args[2]));
                            } else {
                                mJSEvents.add(new JSEvent((String) args[0], args[1]));
                            }
                        }
                        return null;
                    }
                }));
    }

    public List<JSEvent> getJSEvents() {
        synchronized (mJSEvents) {
            return new ArrayList<>(mJSEvents);
        }
    }
}
