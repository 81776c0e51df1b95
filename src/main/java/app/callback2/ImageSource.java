/*
 * A bitmap with its width and height, as returned by EngineListener's image factories.
 */
package app.callback2;

import android.graphics.Bitmap;

public interface ImageSource {
    public Bitmap getBitmap();

    public int getWidth();

    public int getHeight();

}
