// Plain stand-in for a community React Native package (WeChat sign-in and sharing): it needs the real React Native to run,
// so it hands the host no module, like the core package's stand-in.
package com.theweflex.react;

import com.facebook.react.shell.MainReactPackage;

public class WeChatPackage extends MainReactPackage {
}
