package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

import com.vivo.mobilead.unified.base.VivoAdError;

/** What a load produced: a bitmap, a file or its bytes, or an error. */
public class AdResult {
    /**
     * Any of these may be null; nothing here makes sure only one is set.
     */
    public Bitmap bitmap;
    public File file;
    public byte[] bytes;
    public VivoAdError error;
}
