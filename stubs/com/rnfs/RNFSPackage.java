// Plain stand-in for a community React Native package (file system): it needs the real React Native to run,
// so it hands the host no module, like the core package's stand-in.
package com.rnfs;

import com.facebook.react.shell.MainReactPackage;

public class RNFSPackage extends MainReactPackage {
}
