package com.ralnofen.liveapp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState;
import com.aliyun.vodplayerview.view.tips.ErrorView;
import com.aliyun.vodplayerview.view.tips.LoadingView;
import com.aliyun.vodplayerview.view.tips.NetChangeView;
import com.aliyun.vodplayerview.view.tips.ReplayView;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.aliyun.vodplayerview.widget.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.uimanager.ThemedReactContext;
import com.ralnofen.liveapp.RunningApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class KYPlayerViewManagerTest extends RunningApp {
    /**
     * Set by createView and used by command, so createView must come first; each createView call
     * replaces both.
     */
    private KYPlayerViewManager manager;
    private KYPlayerViewManager.CustomPlayerView view;

    private AliyunVodPlayerView createView(Map<String, Object> source) throws Exception {
        manager = reactContext.getViewManager(KYPlayerViewManager.class);
        // The themed context wraps the shared reactContext with the running activity.
        view = manager.createView(new ThemedReactContext(reactContext, activity));
        Map<String, Object> props = new HashMap<>();
        props.put("source", source);
        // The source map is converted to a native map, the form updateProperties reads props from.
        manager.updateProperties(view, Arguments.makeNativeMap(props));
        return view.getPlayerView();
    }

    private static Map<String, Object> local(String path) {
        Map<String, Object> source = new HashMap<>();
        source.put("type", "local");
        source.put("localpath", path);
        source.put("title", "Lesson");
        return source;
    }

    private void command(String name) {
        // The command id comes from the manager's commands map by name; no arguments are passed.
        manager.receiveCommand(view, manager.getCommandsMap().get(name), null);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task due by then; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The shown tip of that class, or null.
     */
    private static View tip(AliyunVodPlayerView player, Class<?> tipClass) {
        // Searches only the player's direct children and returns the first of that class.
        for (int i = 0; i < player.getChildCount(); i++) {
            if (tipClass.isInstance(player.getChildAt(i))) {
                return player.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View tip, int id) {
        return ((TextView) tip.findViewById(id)).getText().toString();
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Always a connected network of the given type; unlike NetModuleTest there is no
        // disconnect case.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
    }

    @Test
    public void playsALocalCourseToItsEndAndReplays() throws Exception {
        File media = putMedia("playLocal", "HD", "mp4", 200000);
        AliyunVodPlayerView player = createView(local(media.getPath()));
        View loading = tip(player, LoadingView.class);
        // Before the looper runs, the loading tip shows 0%.
        assertEquals("Loading 0%", text(loading, R.id.net_speed));

        idle(0);
        // The first two events after preparing are onPrepared, then onAutoPlayStarted, and the
        // loading layout is hidden.
        assertEquals("onPrepared", reactContext.getJSEvents().get(0).name);
        assertEquals("onAutoPlayStarted", reactContext.getJSEvents().get(1).name);
        assertEquals(View.GONE, loading.findViewById(R.id.loading_layout).getVisibility());
        command("pause");
        assertEquals(PlayerState.Paused, player.getPlayerState());
        command("play");
        assertEquals(PlayerState.Started, player.getPlayerState());

        idle(1000);
        assertTrue(events("onInfo", null).get(0).containsKey("progress"));
        assertEquals(1, events("onCompletion", null).size());
        View replay = tip(player, ReplayView.class);
        replay.findViewById(R.id.replay).performClick();
        assertEquals(PlayerState.Started, player.getPlayerState());
        // Clicking replay starts playback again and removes the replay tip.
        assertNull(tip(player, ReplayView.class));

        controller.pause().stop().destroy();
        assertEquals(PlayerState.Released, player.getPlayerState());
    }

    @Test
    public void showsErrorsAndRetries() throws Exception {
        File media = new File(VIDEO_SERVICE, "later.HD.mp4");
        AliyunVodPlayerView player = createView(local(media.getPath()));
        idle(0);
        Map<String, Object> error = events("onError", null).get(0);
        assertEquals(9002, error.get("code"));
        assertEquals(0, error.get("subcode"));
        View errorTip = tip(player, ErrorView.class);
        assertEquals(error.get("msg"), text(errorTip, R.id.msg));
        // The code line is built from code and subcode, here 9002 and 0.
        assertEquals("Error code: 9002 - 0", text(errorTip, R.id.code));
        assertEquals(activity.getResources().getColor(R.color.alivc_orange),
                ((TextView) errorTip.findViewById(R.id.retry_btn)).getCurrentTextColor());

        // The media now exists, so retry prepares once and the error tip goes away.
        putMedia("later", "HD", "mp4", 1000);
        errorTip.findViewById(R.id.retry).performClick();
        idle(0);
        assertEquals(1, events("onPrepared", null).size());
        assertNull(tip(player, ErrorView.class));

        Map<String, Object> remote = new HashMap<>();
        remote.put("type", "remote");
        remote.put("vid", "noSuchVid");
        remote.put("akid", "id");
        remote.put("aksecret", "secret");
        // With only akid and aksecret the error count stays 1, so no error is expected; adding
        // securetoken makes the unknown vid fail once more.
        createView(remote);
        idle(0);
        assertEquals(1, events("onError", null).size());
        remote.put("securetoken", "token");
        createView(remote);
        idle(0);
        assertEquals(2, events("onError", null).size());
    }

    @Test
    public void followsTheHostAndTheNetwork() throws Exception {
        // Wi-Fi is set first, so the later switch to mobile counts as a change.
        network(ConnectivityManager.TYPE_WIFI);
        File media = putMedia("playHost", "HD", "mp4", 2000000);
        AliyunVodPlayerView player = createView(local(media.getPath()));
        idle(0);
        controller.pause();
        assertEquals(PlayerState.Paused, player.getPlayerState());
        controller.resume();
        assertEquals(PlayerState.Started, player.getPlayerState());
        // After a user pause, a host pause and resume must leave playback paused; only a host
        // pause is undone by resume.
        command("pause");
        controller.pause();
        controller.resume();
        assertEquals(PlayerState.Paused, player.getPlayerState());

        command("play");
        // Switching to mobile pauses playback and shows the net-change tip; continue_play starts
        // it again.
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(PlayerState.Paused, player.getPlayerState());
        tip(player, NetChangeView.class).findViewById(R.id.continue_play).performClick();
        assertEquals(PlayerState.Started, player.getPlayerState());
        network(ConnectivityManager.TYPE_WIFI);
        // Going back to Wi-Fi and then to mobile shows the tip again; stop_play stops playback and
        // sends the first onStopped.
        network(ConnectivityManager.TYPE_MOBILE);
        tip(player, NetChangeView.class).findViewById(R.id.stop_play).performClick();
        assertEquals(PlayerState.Stopped, player.getPlayerState());
        assertEquals(1, events("onStopped", null).size());

        // Dropping the view sends a second onStopped and releases the player.
        manager.onDropViewInstance(view);
        assertEquals(2, events("onStopped", null).size());
        assertEquals(PlayerState.Released, player.getPlayerState());
    }
}
