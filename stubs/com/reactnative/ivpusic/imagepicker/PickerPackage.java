// Plain stand-in for a community React Native package (image picker): it needs the real React Native to run,
// so it hands the host no module, like the core package's stand-in.
package com.reactnative.ivpusic.imagepicker;

import com.facebook.react.shell.MainReactPackage;

public class PickerPackage extends MainReactPackage {
}
