/*
 * Tracks whether the device's active network is Wi-Fi, mobile or neither, and turns changes
 * between these into three callbacks on one listener. startWatch reads the current state and
 * registers a connectivity receiver; each broadcast then compares the flags saved before
 * readNetwork with the fresh ones. startWatch and stopWatch are guarded by mWatching, so repeated
 * calls register or unregister the receiver at most once. hasNet is a separate static check that
 * does not touch this state.
 */
package com.aliyun.vodplayerview.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化监听：记住上一次是 Wi-Fi 还是移动网络，变化时通知 NetChangeListener。
 */
public class NetWatchdog {

    private final Context mContext;
    private NetChangeListener mNetChangeListener;
    private boolean mWatching = false;
    /**
     * Both flags are false when nothing is connected or the active network is of another type,
     * such as Ethernet.
     */
    private boolean mIsWifi = false;
    private boolean mIsMobile = false;

    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean wasWifi = mIsWifi;
            boolean wasMobile = mIsMobile;
            // The flags are refreshed before the listener check, so the saved state stays current
            // even while no listener is set.
            readNetwork();
            if (mNetChangeListener == null) {
                return;
            }
            if (wasWifi && mIsMobile) {
                mNetChangeListener.onWifiTo4G();
            } else if (wasMobile && mIsWifi) {
                mNetChangeListener.on4GToWifi();
            } else if ((wasWifi || wasMobile) && !mIsWifi && !mIsMobile) {
                mNetChangeListener.onNetDisconnected();
            }
        }
    };

    public NetWatchdog(Context context) {
        // Keeps the application context, so the receiver registration is not tied to the lifetime
        // of the caller's activity.
        mContext = context.getApplicationContext();
    }

    public void setNetChangeListener(NetChangeListener l) {
        mNetChangeListener = l;
    }

    public void startWatch() {
        if (!mWatching) {
            mWatching = true;
            // Reading the state before registering gives the first broadcast a real baseline to
            // compare against, rather than the initial false flags.
            readNetwork();
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void stopWatch() {
        if (mWatching) {
            mWatching = false;
            mContext.unregisterReceiver(mReceiver);
        }
    }

    public static boolean hasNet(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private void readNetwork() {
        NetworkInfo info = activeNetwork(mContext);
        boolean connected = info != null && info.isConnected();
        mIsWifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        mIsMobile = connected && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}
