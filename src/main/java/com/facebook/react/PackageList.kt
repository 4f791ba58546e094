package com.facebook.react

import com.facebook.react.shell.MainReactPackage

/** Autolinking's list, written by hand: the core package, as no library is linked. */
class PackageList(reactNativeHost: ReactNativeHost) {
  val packages = arrayListOf<ReactPackage>(MainReactPackage())
}
