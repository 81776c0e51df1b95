package com.vivo.ad.view;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;

/** An ad image with rounded corners that reports its taps to an ADWidgetClickListener. */
public class AdGifImageView extends ShapedClickView {

    public AdGifImageView(Context context, int radius) {
        super(context, radius);
    }

    /** Shows the image from its bytes, or else from its cached file (the first frame of a GIF). */
    public void loadImage(byte[] data, File file) {
        // Bytes win over the file; with neither, the current image stays as it is.
        if (data != null && data.length > 0) {
            setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        } else if (file != null && file.exists()) {
            // A failed decode yields null, which clears the image.
            setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }

    /** The colour shown behind the image's rounded corners. */
    public void setGifRoundWithOverlayColor(int color) {
        setBackgroundColor(color);
    }
}
