/*
 * Gives JavaScript a promise-based getInbox call that queries the SMS inbox through the content
 * resolver. It resolves to an array of maps with address, date and body, newest first. Options can
 * set a row limit and a sinceMs lower bound on date. Errors reject with SMS_READ_FAILED, and a
 * null cursor resolves to an empty array.
 */
package com.cynelio.sms

import android.net.Uri
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class SmsReaderModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName() = "SmsReader"

  @ReactMethod
  fun getInbox(options: ReadableMap?, promise: Promise) {
    try {
      // A missing or null limit defaults to 200, and zero or a negative value returns an empty
      // array because n < limit fails at once.
      val limit =
        if (options != null && options.hasKey("limit") && !options.isNull("limit"))
          options.getInt("limit") else 200
      // JavaScript numbers arrive as doubles and are truncated here; a value of 0 or less disables
      // the date filter.
      val sinceMs =
        if (options != null && options.hasKey("sinceMs") && !options.isNull("sinceMs"))
          options.getDouble("sinceMs").toLong() else 0L

      val cr = reactApplicationContext.contentResolver
      val uri = Uri.parse("content://sms/inbox")
      val projection = arrayOf("_id", "address", "date", "body")
      val sel = if (sinceMs > 0) "date >= ?" else null
      val args = if (sinceMs > 0) arrayOf(sinceMs.toString()) else null
      val cur = cr.query(uri, projection, sel, args, "date DESC") ?: run {
        promise.resolve(Arguments.createArray()); return
      }

      val out = Arguments.createArray()
      cur.use {
        val iAddr = it.getColumnIndex("address")
        val iDate = it.getColumnIndex("date")
        val iBody = it.getColumnIndex("body")
        var n = 0
        // Because rows are sorted date DESC, limit 3 with 10 rows keeps the three newest.
        while (it.moveToNext() && n < limit) {
          val m = Arguments.createMap()
          m.putString("address", if (iAddr >= 0) it.getString(iAddr) else null)
          m.putDouble ("date",    if (iDate >= 0) it.getLong(iDate).toDouble() else 0.0)
          m.putString("body",    if (iBody >= 0) it.getString(iBody) else null)
          out.pushMap(m); n++
        }
      }
      promise.resolve(out)
    } catch (e: Exception) {
      promise.reject("SMS_READ_FAILED", e.message, e)
    }
  }
}
