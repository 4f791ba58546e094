/*
 * Builds the React Native host for the app and adds the native SMS reader package to the
 * autolinked package list. It also exposes a ReactHost derived from that host. onCreate
 * initialises the native library loader before React code needs native libraries.
 */
package com.cynelio

import android.app.Application
import com.cynelio.sms.SmsReaderPackage
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> {
          // Include RN core + our native SMS module
          val packages = PackageList(this).packages
          // The custom package is appended after the core packages, so JavaScript can reach its
          // module under the name that module reports.
          packages.add(SmsReaderPackage())
          return packages
        }

        override fun getJSMainModuleName(): String = "index"
        // With developer support off, no development server is used.
        override fun getUseDeveloperSupport(): Boolean = false
        override val isNewArchEnabled: Boolean = false
        override val isHermesEnabled: Boolean = true
      }

  override val reactHost: ReactHost
    get() = getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    super.onCreate()
    SoLoader.init(this, OpenSourceMergedSoMapping)
  }
}
