/*
 * Queries a content provider for an identifier and reads one column from the first row of the
 * cursor. A null cursor, a missing column or any thrown error gives an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class ProviderOaidFetcher extends OaidFetcher {

  private Context context;

  public ProviderOaidFetcher(Context context) {
    this.context = context;
  }

  @Override
  public final String fetchOaid() {
    String oaid = "";
    try {
      Uri uri = Uri.parse(StringDecoder.decryptString(new byte[]{}, 85));
      Cursor cursor = context.getContentResolver().query(uri, null, null,
              new String[]{StringDecoder2.decode(new byte[]{}, 220)}, null);
      if (cursor != null) {
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 105));
        // getColumnIndex returns -1 when the column is absent, and that case maps to an empty
        // string.
        oaid = columnIndex >= 0 ? cursor.getString(columnIndex) : "";
        cursor.close();
      }
      return oaid;
    } catch (Throwable th) {
      return "";
    }
  }
}
