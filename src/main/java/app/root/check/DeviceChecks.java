package app.root.check;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import app.crypto.strings.StringDecoder2;
import app.util.Logger;

// Device checks: a content provider lookup and the build type and tags.
public class DeviceChecks {

    // Returns the first column of the first row that the provider at the given uri answers, or null.
    public static String queryProviderValue(Context context, String uri) {
        // Null when the provider is missing, gives no rows, or the query throws; a thrown error is
        // logged.
        try (Cursor cursor = context.getContentResolver().query(Uri.parse(uri), null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Takes column 0, whatever that column is named.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }
        return null;
    }

    // Returns true when the build type or tags are those of a development build.
    public static boolean isSuspiciousBuild() {
        // Either match is enough. The comparison is exact and case-sensitive, and a null
        // Build.TYPE or Build.TAGS counts as no match.
        return StringDecoder2.decode(new byte[]{}, 58).equals(Build.TYPE)
                || StringDecoder2.decode(new byte[]{}, 94).equals(Build.TAGS);
    }
}
