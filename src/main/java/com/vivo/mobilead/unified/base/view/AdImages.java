/*
 * Hands the URL to the shared LoadScheduler and puts whatever comes back, either a bitmap or a
 * file's bytes, into the view.
 */
package com.vivo.mobilead.unified.base.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.imageload.LoadScheduler;
import com.vivo.mobilead.util.imageload.listener.LoadListener;

import java.io.File;

/** Shows an ad's image, loaded through the SDK's image loader, in an image view. */
public final class AdImages {

    private AdImages() {
    }

    public static void load(String url, final ImageView view) {
        LoadScheduler.getInstance().load(url, new LoadListener() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onFileLoaded(String url, byte[] bytes, File file) {
                // Raw bytes are decoded here; if they are not an image, decodeByteArray returns
                // null, and the view is cleared.
                view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }

            // A failed load leaves the view showing whatever it showed before.
            @Override
            public void onLoadFailed(VivoAdError error) {
            }
        });
    }
}
