// Plain stand-in for a community React Native package (device information): it needs the real React Native to run,
// so it hands the host no module, like the core package's stand-in.
package com.learnium.RNDeviceInfo;

import com.facebook.react.shell.MainReactPackage;

public class RNDeviceInfo extends MainReactPackage {
}
