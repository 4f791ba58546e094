/*
 * Robolectric tests that launch MainActivity and check its JS module name, then call
 * SmsReaderModule.getInbox against a SQLite-backed SMS provider. The getInbox helper takes the one
 * SmsReaderPackage from the React host, builds its module and reduces the single Promise call to a
 * pair of method name and first argument.
 */
package com.cynelio

import android.content.ContentValues
import android.net.Uri
import com.cynelio.sms.*
import com.cynelio.stubs.SmsProvider
import com.facebook.react.bridge.*
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import com.facebook.soloader.SoLoader
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.mockito.Mockito.*
import org.robolectric.*
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppTest {
  private lateinit var app: MainApplication

  @Before
  fun setUp() {
    SoLoader.setInTestMode()
    app = RuntimeEnvironment.getApplication() as MainApplication
    // onCreate handed SoLoader the merged mapping, whose JNI_OnLoad calls are native.
    SoLoader::class.java.getDeclaredField("externalSoMapping").apply { isAccessible = true }.set(null, null)
    ReactNativeFeatureFlagsForTests.setUp()
  }

  @Test
  fun startsAndShowsCyneLio() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    assertEquals("CyneLio", activity.reactDelegate?.reactRootView?.jsModuleName)
  }

  @Test
  fun getInboxResolvesNewestFirstWithinLimitAndSince() {
    // Dates are inserted out of order, so the expected results prove sorting by date rather than
    // by insertion.
    store(1000, 3000, 2000)
    assertEquals("resolve" to rows(3000, 2000, 1000), getInbox(null))
    assertEquals("resolve" to rows(3000, 2000), getInbox(JavaOnlyMap.of("limit", 2)))
    // The row dated exactly 2000 is kept, so sinceMs is inclusive.
    assertEquals("resolve" to rows(3000, 2000), getInbox(JavaOnlyMap.of("sinceMs", 2000.0)))
    // Both options combine: sinceMs leaves 3000 and 2000, and limit 1 keeps only the newest.
    assertEquals("resolve" to rows(3000), getInbox(JavaOnlyMap.of("limit", 1, "sinceMs", 2000.0)))
  }

  @Test
  fun getInboxResolvesEmptyWithoutProviderOrLimitAndRejectsBadOptions() {
    // Nothing is stored yet, so no provider is registered, and the promise still resolves an empty
    // array.
    assertEquals("resolve" to rows(), getInbox(null))
    store(1000)
    assertEquals("resolve" to rows(), getInbox(JavaOnlyMap.of("limit", 0)))
    // A non-numeric limit makes the promise reject with code SMS_READ_FAILED.
    assertEquals("reject" to "SMS_READ_FAILED", getInbox(JavaOnlyMap.of("limit", "ten")))
  }

  private fun row(date: Long) = JavaOnlyMap.of("address", "+$date", "date", date.toDouble(), "body", "sms $date")

  private fun rows(vararg dates: Long) = JavaOnlyArray.from(dates.map(::row))

  private fun store(vararg dates: Long) {
    val provider = Robolectric.setupContentProvider(SmsProvider::class.java, "sms")
    for (date in dates) provider.insert(Uri.parse("content://sms/inbox"), ContentValues().apply {
      put("address", "+$date"); put("date", date); put("body", "sms $date")
    })
  }

  private fun getInbox(options: ReadableMap?): Pair<String, Any?> {
    val sms = app.reactNativeHost.reactInstanceManager.packages.filterIsInstance<SmsReaderPackage>().single()
    val promise = mock(Promise::class.java)
    mockStatic(Arguments::class.java).use {
      // The static factories are mocked only inside use and return JavaOnly collections, so
      // resolved values can be compared with rows.
      it.`when`<Any> { Arguments.createArray() }.thenAnswer { JavaOnlyArray() }
      it.`when`<Any> { Arguments.createMap() }.thenAnswer { JavaOnlyMap() }
      (sms.createNativeModules(BridgeReactContext(app)).single() as SmsReaderModule).getInbox(options, promise)
    }
    // arguments[0] is the resolved value or the reject code, and single fails unless the promise
    // was called exactly once.
    return mockingDetails(promise).invocations.single().let { it.method.name to it.arguments[0] }
  }
}
