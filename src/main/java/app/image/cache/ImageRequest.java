package app.image.cache;

import android.graphics.Bitmap;

import app.callback2.ImageSource;

/** A scene's handle on one cached image: the bitmap is decoded again when it was dropped. */
public class ImageRequest implements ImageSource {
    public ImageCacheManager owner;
    public String url;
    public float scale;

    public ImageRequest(ImageCacheManager owner, String url, float scale) {
        this.owner = owner;
        this.url = url;
        this.scale = scale;
    }

    @Override
    public Bitmap getBitmap() {
        // Holds no bitmap of its own; every call asks the owner again with the same url and scale.
        return owner.getBitmap(url, scale);
    }

    @Override
    public int getWidth() {
        return owner.getWidth(url, scale);
    }

    @Override
    public int getHeight() {
        return owner.getHeight(url, scale);
    }
}
