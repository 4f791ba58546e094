// Stand-in for the phone's SMS store (content://sms/inbox): keeps the messages in SQLite.
package com.cynelio.stubs

import android.content.*
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

class SmsProvider : ContentProvider() {
  private val db = SQLiteDatabase.create(null)

  override fun onCreate(): Boolean {
    db.execSQL("create table inbox (_id integer primary key, address text, date integer, body text)")
    return true
  }

  override fun insert(uri: Uri, values: ContentValues?) = ContentUris.withAppendedId(uri, db.insert("inbox", null, values))

  /**
   * Ignores the uri and reads inbox for any path, whereas Android's SMS provider picks rows by
   * path.
   */
  override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
      db.query("inbox", projection, selection, args, null, null, order)

  override fun getType(uri: Uri) = null

  override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

  override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}
