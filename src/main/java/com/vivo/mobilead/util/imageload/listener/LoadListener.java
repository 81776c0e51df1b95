package com.vivo.mobilead.util.imageload.listener;

import android.graphics.Bitmap;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.io.File;

/** Receives a loaded image or file on the main thread, or the reason it could not be loaded. */
public interface LoadListener {
    void onBitmapLoaded(String url, Bitmap bitmap);

    void onFileLoaded(String url, byte[] bytes, File file);

    /**
     * Called in place of the two success methods when nothing could be loaded.
     */
    void onLoadFailed(VivoAdError error);
}
