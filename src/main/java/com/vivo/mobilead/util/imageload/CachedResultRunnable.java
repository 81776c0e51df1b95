/*
 * Hands a result from the disk cache to a pending load's listener, as a Runnable whose failures
 * SafeRunnable logs instead of throwing.
 */
package com.vivo.mobilead.util.imageload;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.task.SafeRunnable;

import java.io.File;

/** Hands a result found in the disk cache to the load's listener. */
public class CachedResultRunnable extends SafeRunnable {
    private final LoadRunnable load;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    public CachedResultRunnable(LoadRunnable load, byte[] bytes, File file, Bitmap bitmap) {
        this.load = load;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        // A load with no listener has no one to tell, so the run ends without touching the cached
        // data.
        if (load.listener == null) {
            return;
        }
        // A decoded bitmap takes precedence; the raw bytes and file go to onFileLoaded together
        // only when there is no bitmap.
        if (bitmap != null) {
            load.listener.onBitmapLoaded(load.url, bitmap);
        } else {
            load.listener.onFileLoaded(load.url, bytes, file);
        }
    }
}
