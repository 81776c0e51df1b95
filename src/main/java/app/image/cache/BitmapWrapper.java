/*
 * Wraps one Bitmap, created at construction, as an ImageSource that reports the requested width
 * and height. Each side of the bitmap is clamped to at least 1, but getWidth and getHeight return
 * the values as given. release recycles the bitmap and sets the field to null, so getBitmap
 * returns null afterward and a second release does nothing.
 */
package app.image.cache;

import android.graphics.Bitmap;

import app.callback2.ImageSource;

/** An empty drawing buffer of a given size and config, released with the cache. */
public class BitmapWrapper implements ImageSource {
    public Bitmap bitmap;
    public int width;
    public int height;

    public BitmapWrapper(int width, int height, Bitmap.Config config) {
        this.width = width;
        this.height = height;
        this.bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config);
    }

    @Override
    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public synchronized void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
