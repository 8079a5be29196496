/*
 * Hosts the React Native root component, shows the splash screen and sets the theme before
 * creation, reports resume and pause to analytics, and forwards orientation changes and finish
 * requests to one static listener. A static flag lets finish be intercepted so the activity stays
 * open while the listener is still told.
 */
package com.ralnofen.liveapp;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alivc.player.VcPlayerLog;
import com.facebook.react.ReactActivity;
import com.umeng.analytics.MobclickAgent;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {

    public static boolean DISABLE_EXIT = false;

    /**
     * Static, so it is shared by every instance and outlives the activity that set it; every
     * callback skips it when null.
     */
    private static IOnAcitivtyChangeListener mActivityListener = null;

    public interface IOnAcitivtyChangeListener {
        void onFinishCalled();
        void onOrientationLandscape();
        void onOrientationPortrait();
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is
     * used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "sxyLiveApp";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash screen and theme are applied before super.onCreate so they are in place when
        // the window is created.
        SplashScreen.show(this);
        if (isStrangePhone()) {
            setTheme(R.style.NoTranslucent);
        } else {
            setTheme(R.style.NoTranslucent);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Portrait and landscape each notify the listener before super handles the change; any
        // other orientation value notifies nothing.
        int currentOrientation = newConfig.orientation;
        Configuration config = getResources().getConfiguration();
        if (currentOrientation == config.ORIENTATION_PORTRAIT) {
            if (mActivityListener != null) {
                mActivityListener.onOrientationPortrait();
            }
        } else{
            currentOrientation = newConfig.orientation;
            config = getResources().getConfiguration();
            if (currentOrientation == config.ORIENTATION_LANDSCAPE) {
                if (mActivityListener != null) {
                    mActivityListener.onOrientationLandscape();
                }
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 判断是否是需要特殊处理的机型
     * @return 是否是
     */
    private boolean isStrangePhone() {
        // Compares Build.DEVICE case-insensitively against a fixed list, OR-ing the results; the
        // last two entries also need a matching Build.MANUFACTURER.
        boolean isStrange = false;
        // 奇怪手机
        isStrange |= Build.DEVICE.equalsIgnoreCase("mx5");
        // 奇怪手机
        isStrange |= Build.DEVICE.equalsIgnoreCase("Redmi Note2");
        isStrange |= Build.DEVICE.equalsIgnoreCase("Z00A_1");
        isStrange |= Build.DEVICE.equalsIgnoreCase("hwH60-L02");
        isStrange |= Build.DEVICE.equalsIgnoreCase("hermes");
        isStrange |= Build.DEVICE.equalsIgnoreCase("V4") && Build.MANUFACTURER.equalsIgnoreCase("Meitu");
        isStrange |= Build.DEVICE.equalsIgnoreCase("m1metal") && Build.MANUFACTURER.equalsIgnoreCase("Meizu");
        VcPlayerLog.e("dbg1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + isStrange);
        return isStrange;
    }

    @Override
    public void finish() {
        Log.d("MainActivity", "**finish()");
        // The listener hears every finish request, even when DISABLE_EXIT then keeps the activity
        // open.
        if (mActivityListener != null) {
            mActivityListener.onFinishCalled();
        }
        // With DISABLE_EXIT true, calling finish() leaves the activity running.
        if (!DISABLE_EXIT) {
            super.finish();
        }
    }

    public static IOnAcitivtyChangeListener getActivityListener () {
        return mActivityListener;
    }

    public static void setActivityListener(IOnAcitivtyChangeListener l) {
        mActivityListener = l;
    }

}
