/*
 * Asks a content provider for an identifier through a provider call. It returns the string from
 * the result Bundle only when the Bundle's status integer is 0. A missing Bundle, any other status
 * or any exception gives an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid.provider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class BundleOaidFetcher extends OaidFetcher {

  private final Context context;

  public BundleOaidFetcher(Context context) {
    this.context = context;
  }

  @Override
  public final String fetchOaid() {
    Uri uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 36));
    Bundle bundle = null;
    try {
      // Above API 17 a ContentProviderClient is acquired so that it can be freed afterwards.
      // close() exists from API 24, and release() is used before that.
      if (Build.VERSION.SDK_INT > 17) {
        final ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
        if (client != null) {
          bundle = client.call(StringDecoder2.decode(new byte[]{}, 168), null, null);
          if (Build.VERSION.SDK_INT >= 24) {
            client.close();
          } else {
            client.release();
          }
        }
      } else {
        bundle = context.getContentResolver().call(uri, StringDecoder.decryptString(new byte[]{}, 161), null, null);
      }
      // The status starts at -1 and -1 is also the default for getInt, so a null Bundle or a
      // missing key never passes the zero check.
      int getResult = -1;
      if (bundle != null) {
        getResult = bundle.getInt(StringDecoder.decryptString(new byte[]{}, 50), -1);
      }
      if (getResult == 0) {
        return bundle.getString(StringDecoder2.decode(new byte[]{}, 169));
      }
    } catch (Exception exception) {
    }
    return "";
  }
}
