package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DisplayUtils;

/** Drawables of the ad views: from the APK's assets, from the material cache, or a resource as the fallback. */
public class DrawableUtils {

    /** The first source that gives a drawable: a cached material image or an asset; else the resource. */
    public static Drawable loadDrawable(Context context, int defaultResId, String... sources) {
        // Without a context nothing can be built, so the result is null.
        if (context == null) {
            return null;
        }
        if (sources != null) {
            // Sources are tried in order. For each, the disk cache is asked before the assets, and
            // the first hit wins.
            for (String source : sources) {
                if (TextUtils.isEmpty(source)) {
                    continue;
                }
                // hasMain is checked first, so getBitmap is called only for entries the cache
                // holds.
                Bitmap cached = DiskCache.getInstance().hasMain(source) ? DiskCache.getInstance().getBitmap(source) : null;
                if (cached != null) {
                    return new BitmapDrawable(context.getResources(), cached);
                }
                Drawable asset = BitmapLoader.loadDrawable(context, source);
                if (asset != null) {
                    return asset;
                }
            }
        }
        try {
            // Resource id 0 means no fallback. A missing resource also gives null.
            return defaultResId == 0 ? null : context.getResources().getDrawable(defaultResId, context.getTheme());
        } catch (Exception e) {
            return null;
        }
    }

    /** A rounded rectangle: radius and stroke width in dp, fill and stroke colours as colour strings. */
    public static Drawable createRoundedBackground(Context context, float radiusDp, String fillColor,
                                                   String strokeColor, float strokeWidthDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DisplayUtils.dpToPx(context, radiusDp));
        // Both colour strings must parse, e.g. "#RRGGBB"; Color.parseColor throws
        // IllegalArgumentException on anything else.
        drawable.setColor(Color.parseColor(fillColor));
        // The stroke is at least 1 px, so a thin width such as 0.3 dp on a low-density screen
        // still draws a line.
        drawable.setStroke(Math.max(1, DisplayUtils.dpToPx(context, strokeWidthDp)), Color.parseColor(strokeColor));
        return drawable;
    }
}
