// Plain stand-in for the community splash screen package: it needs the real React Native to run, so nothing is shown.
package org.devio.rn.splashscreen;

import android.app.Activity;

public class SplashScreen {
    public static void show(Activity activity) {
    }
}
