package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

/** Hands back a processed bitmap, or why it could not be made. */
public interface BitmapCallback {
    void onSuccess(Bitmap bitmap);

    /**
     * throwable says why the bitmap could not be made; no bitmap comes with it.
     */
    void onFailure(Throwable throwable);
}
