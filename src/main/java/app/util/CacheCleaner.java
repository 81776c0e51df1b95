/*
 * Deletes the app's storage trees from disk. Each clear method resolves one root directory, either
 * from a Context getter or from a path built as decoded prefix, package name and decoded suffix.
 * It hands that root to deleteRecursively, which walks depth first, logs each entry and deletes
 * files before their parent folder. clearAll runs all five clears and then any extra paths given.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import java.io.File;

public class CacheCleaner {
    public static void clearExternalCache(Context context) {
        // The external cache is cleared only when the storage state equals a decoded expected
        // state; otherwise it is left alone.
        if (Environment.getExternalStorageState().equals(StringDecoder.decryptString(new byte[0], 85))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    public static void clearCacheDir(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    public static void clearDataDir(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder2.decode(new byte[0], 174));
        stringBuilder.append(context.getPackageName());
        stringBuilder.append(StringDecoder2.decode(new byte[0], 184));
        deleteRecursively(new File(stringBuilder.toString()));
    }

    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    public static void clearPackageStorage(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decryptString(new byte[0], 96));
        stringBuilder.append(context.getPackageName());
        stringBuilder.append(StringDecoder2.decode(new byte[0], 134));
        deleteRecursively(new File(stringBuilder.toString()));
    }

    /**
     * Runs in this order: internal cache, external cache, the two package-built paths, the files
     * dir, then the caller's paths. With zero varargs the loop is simply skipped.
     */
    public static void clearAll(Context context, String... paths) {
        clearCacheDir(context);
        clearExternalCache(context);
        clearPackageStorage(context);
        clearDataDir(context);
        clearFilesDir(context);
        for (String path : paths) {
            deletePath(path);
        }
    }

    /**
     * Acts only on an existing directory; a null, missing or plain-file argument returns without
     * deleting anything.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            for (File child : file.listFiles()) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder2.decode(new byte[0], 72));
                stringBuilder.append(child.getPath());
                Log.i(StringDecoder2.decode(new byte[0], 119), stringBuilder.toString());
                // Each child's exception is caught and logged, so one failing entry does not stop
                // its siblings or the final delete of the folder.
                try {
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        boolean deleted = child.delete();
                        StringBuilder deleteLog = new StringBuilder();
                        deleteLog.append(StringDecoder.decryptString(new byte[0], 207));
                        deleteLog.append(deleted);
                        Log.i(StringDecoder2.decode(new byte[0], 142), deleteLog.toString());
                    }
                } catch (Exception e) {
                    StringBuilder errorLog = new StringBuilder();
                    errorLog.append(StringDecoder2.decode(new byte[0], 33));
                    errorLog.append(e.toString());
                    Log.i(StringDecoder2.decode(new byte[0], 126), errorLog.toString());
                }
            }
            // Removes the emptied folder itself. The result is ignored, so a folder that still
            // holds an undeletable child stays on disk.
            file.delete();
        }
    }

    public static void deletePath(String path) {
        deleteRecursively(new File(path));
    }
}
