/*
 * Loads images from the app's assets by path, wraps them as drawables, and builds a two-drawable
 * state list. loadDrawable calls loadBitmap. loadBitmap opens the asset through openAsset, which
 * uses an AssetManager cached in a static field. It then decodes the stream and closes it on every
 * exit. A bitmap that carries a nine-patch chunk becomes a nine-patch drawable; any other becomes
 * a plain bitmap drawable.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.InputStream;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class BitmapLoader {
    /**
     * Set from the application context of the first non-null context passed in, then reused, so
     * later context arguments do not replace it.
     */
    private static AssetManager assetManager = null;

    private static AssetManager getAssetManager(Context context) {
        if (assetManager == null && context != null) {
            assetManager = context.getApplicationContext().getAssets();
        }
        return assetManager;
    }

    /**
     * Returns null whenever loadBitmap returns null, for example for a null context or an empty
     * uri.
     */
    public static Drawable loadDrawable(Context context, String uri) {
        Bitmap bitmap = loadBitmap(context, uri);
        if (bitmap == null) {
            return null;
        }
        // A non-empty chunk means the decoded image holds nine-patch stretch data. A null or empty
        // chunk falls back to a plain BitmapDrawable and logs the bitmap's width, height and uri.
        byte[] ninePatchChunk = bitmap.getNinePatchChunk();
        if (ninePatchChunk == null || ninePatchChunk.length <= 0) {
            String str = StringDecoder.decryptString(new byte[]{}, 212) + bitmap.getWidth();
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 35), str + StringDecoder.decryptString(new byte[]{}, 126) + bitmap.getHeight() + StringDecoder.decryptString(new byte[]{}, 85) + uri);
            return new BitmapDrawable(bitmap);
        }
        String str2 = StringDecoder.decryptString(new byte[]{}, 165) + ninePatchChunk.length + StringDecoder.decryptString(new byte[]{}, 27) + uri;
        LogUtil.logInfo(StringDecoder.decryptString(new byte[]{}, 35), str2);
        // The padding argument is an empty Rect, so all four padding values are 0.
        return new NinePatchDrawable(bitmap, ninePatchChunk, new Rect(), null);
    }

    /**
     * Any failure from AssetManager.open, such as a path that does not exist, is logged and
     * returned as null rather than thrown.
     */
    private static InputStream openAsset(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return null;
        }
        try {
            return getAssetManager(context).open(uri);
        } catch (Exception e) {
            LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[]{}, 246), StringDecoder.decryptString(new byte[]{}, 111), e);
            return null;
        }
    }

    public static Bitmap loadBitmap(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return null;
        }
        // stream, bitmap and error live outside the try blocks so that each exit path below can
        // close the stream and choose the return value.
        InputStream stream = null;
        Bitmap bitmap = null;
        Exception error = null;
        try {
            try {
                // an 8-character prefix is removed from the path before the asset is opened
                stream = openAsset(context, uri.startsWith(StringDecoder.decryptString(new byte[]{}, 15)) ? uri.substring(8) : uri);
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (Exception e) {
                error = e;
                LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[]{}, 205), StringDecoder2.decode(new byte[]{}, 149), e);
            }
        } catch (Throwable t) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    LogUtil.logWarn(StringDecoder.decryptString(new byte[]{}, 152), StringDecoder.decryptString(new byte[]{}, 159) + e.getMessage());
                }
            }
            throw t;
        }
        // After a caught exception the stream is closed and null is returned, even if a bitmap was
        // already decoded.
        if (error != null) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    LogUtil.logWarn(StringDecoder.decryptString(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 91) + e.getMessage());
                }
            }
            return null;
        }
        // On the normal path the stream is closed and the decoded bitmap is returned, which may
        // still be null. A failure while closing is only logged.
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                LogUtil.logWarn(StringDecoder.decryptString(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 18) + e.getMessage());
            }
        }
        return bitmap;
    }

    /**
     * StateListDrawable uses the first entry whose states all match. The clicked drawable's two
     * state sets are therefore checked before the normal one. The empty state set is added last
     * and matches any state as the fallback.
     */
    public static StateListDrawable createStateListDrawable(Context context, Drawable normalDrawable, Drawable clickedDrawable) {
        StateListDrawable res = new StateListDrawable();
        int[] state_selected = {16842913};
        res.addState(state_selected, clickedDrawable);
        res.addState(new int[]{16842919}, clickedDrawable);
        res.addState(new int[]{16842910}, normalDrawable);
        res.addState(new int[0], normalDrawable);
        return res;
    }
}
