// Plain stand-in for a community React Native package (splash screen): it needs the real React Native to run,
// so it hands the host no module, like the core package's stand-in.
package org.devio.rn.splashscreen;

import com.facebook.react.shell.MainReactPackage;

public class SplashScreenReactPackage extends MainReactPackage {
}
