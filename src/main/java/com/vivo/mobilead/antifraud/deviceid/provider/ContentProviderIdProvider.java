/*
 * Reads a device identifier from a content provider: getDeviceId queries a URI built from a
 * decoded string, takes the first row, and returns the value of a column whose name is also
 * decoded. It returns an empty string when there is no resolver or the query gives no cursor.
 */
package com.vivo.mobilead.antifraud.deviceid.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class ContentProviderIdProvider extends DeviceIdProvider {
    /**
     * Used only to reach the ContentResolver; set once in the constructor.
     */
    private Context context;

    public ContentProviderIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        String oaid = "";
        Uri uri = Uri.parse(StringDecoder.decryptString(new byte[]{}, 215));
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return oaid;
        } else {
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToNext();
                // The column read assumes the query returned at least one row, because the result
                // of moveToNext is not consulted.
                oaid = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 3)));
                cursor.close();
            }
            return oaid;
        }
    }


}
