/*
 * Checks that NetModule turns connectivity changes into onNetChange events only between startWatch
 * and the activity's destruction, and that hasNet resolves whether a network is connected. The
 * connect helper sets the active network through Robolectric's ConnectivityManager shadow and
 * broadcasts CONNECTIVITY_ACTION. It then runs the main looper so receivers have handled the
 * change before any assertion.
 */
package com.ralnofen.liveapp.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ralnofen.liveapp.RunningApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetModuleTest extends RunningApp {

    /**
     * A null type clears the active network, which stands for a disconnect; the info is set before
     * the broadcast so that receivers read the new state.
     */
    private void connect(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the queued broadcast delivery on the main looper; without it, the receivers would
        // not have seen the change when the events are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the "event" field of every recorded onNetChange event, in the order they were sent.
     */
    private List<Object> netEvents() {
        List<Object> names = new ArrayList<>();
        for (Map<String, Object> event : events("onNetChange", null)) {
            names.add(event.get("event"));
        }
        return names;
    }

    @Test
    public void sendsNetChangesOnlyWhileWatching() {
        NetModule module = reactContext.getNativeModule(NetModule.class);
        connect(ConnectivityManager.TYPE_WIFI);
        connect(ConnectivityManager.TYPE_MOBILE);
        // Neither change before startWatch may produce an event.
        assertTrue(netEvents().isEmpty());

        module.startWatch();
        connect(ConnectivityManager.TYPE_WIFI);
        connect(ConnectivityManager.TYPE_MOBILE);
        connect(null);
        List<Object> expected = new ArrayList<>();
        // The last network before watching was mobile (second connect above), so Wi-Fi gives
        // on4GToWifi, then mobile gives onWifiTo4G, then no network gives onNetDisconnected.
        expected.add("on4GToWifi");
        expected.add("onWifiTo4G");
        expected.add("onNetDisconnected");
        assertEquals(expected, netEvents());

        controller.pause().stop().destroy();
        connect(ConnectivityManager.TYPE_WIFI);
        connect(ConnectivityManager.TYPE_MOBILE);
        // After the activity is destroyed, two more changes must leave the same three events.
        assertEquals(expected, netEvents());
    }

    @Test
    public void hasNetAnswersWhetherANetworkIsConnected() throws Exception {
        NetModule module = reactContext.getNativeModule(NetModule.class);
        connect(ConnectivityManager.TYPE_MOBILE);
        RunningApp.JSPromise connected = new RunningApp.JSPromise();
        module.hasNet(connected);
        assertEquals(true, connected.result());
        // Clearing the active network flips the answer from true to false.
        connect(null);
        RunningApp.JSPromise disconnected = new RunningApp.JSPromise();
        module.hasNet(disconnected);
        assertEquals(false, disconnected.result());
    }
}
