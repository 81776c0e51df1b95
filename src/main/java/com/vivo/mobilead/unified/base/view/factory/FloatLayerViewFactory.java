/*
 * Turns a reward config into a positioned image layer: the image is looked up in the disk cache by
 * the config's title and placed at the primary material's size and margins inside a new
 * RelativeLayout.
 */
package com.vivo.mobilead.unified.base.view.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdRewardInfo;
import com.vivo.ad.model.AdSizeInfo;
import com.vivo.mobilead.cache2.DiskCache;

/** Builds a float layer for its config: the config's image (from the disk cache) at the config's place and size. */
public class FloatLayerViewFactory {

    public RelativeLayout create(Context context, AdInfo adInfo, AdRewardInfo config) {
        AdSizeInfo size = config.getPrimaryMaterial();
        // No layer is built without a valid primary size; callers such as FloatLayerMotion must
        // treat null as nothing to show.
        if (size == null || !size.hasValidSize()) {
            return null;
        }
        RelativeLayout layer = new RelativeLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap bitmap = DiskCache.getInstance().getBitmap(config.getTitle());
        // With no cached bitmap the image view is still added, empty, so the layer keeps its place
        // and size.
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        // The casts cut float sizes and margins to whole pixels, so 120.7 becomes 120.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) size.getWidth(), (int) size.getHeight());
        params.leftMargin = (int) size.getMarginLeft();
        params.topMargin = (int) size.getMarginTop();
        layer.addView(image, params);
        return layer;
    }
}
