/*
 * Opens a file in another app's viewer. The URI form, intent action and MIME type depend on the
 * API level, and a null file does nothing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class FileOpener {
    public static void openFile(Context context, File file) {
        Uri uri;
        String type;
        Intent intent;
        if (file != null) {
            // From API 24 on, file:// URIs are not allowed across apps, so a FileProvider URI is used.
            if (Build.VERSION.SDK_INT >= 24) {
                intent = new Intent(StringDecoder.decode(new byte[]{}, 144));
                // Flag 1 grants the receiving app read permission on the content URI.
                intent.setFlags(1);
                // The authority is the package name plus a decoded suffix. It must match a
                // declared FileProvider, or getUriForFile throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[]{}, 64), file);
                type = StringDecoder.decode(new byte[]{}, 128);
            } else {
                intent = new Intent(StringDecoder.decode(new byte[]{}, 228));
                uri = Uri.fromFile(file);
                type = StringDecoder2.decode(new byte[]{}, 55);
            }
            intent.setDataAndType(uri, type);
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when the context is not an Activity. It
            // is added after setFlags, because setFlags would replace it.
            intent.addFlags(268435456);
            // If no app can handle the intent, ActivityNotFoundException propagates to the caller.
            context.startActivity(intent);
        }
    }
}
