/*
 * Gives a mutable ARGB_8888 copy for scaling, and blurs by shrinking, running two one-dimensional
 * box passes over the pixel array, then drawing the result back.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.unified.base.callback.BitmapCallback;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

/** Bitmap scaling and blurring for ad backgrounds. */
public class BitmapUtils {

    public static Bitmap resize(Bitmap source, int width, int height) {
        // Each side is clamped to at least 1 pixel, since createScaledBitmap rejects zero or
        // negative sizes; the mutable copy lets blur write into it.
        return Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true)
                .copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Blurs the (mutable) bitmap in place off the main thread with a box blur of the given radius, after scaling it
     * down by scale; the callback gets the blurred bitmap.
     */
    public static void blur(final Bitmap bitmap, final float scale, final int radius, final BitmapCallback callback) {
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // A 100x50 bitmap at scale 0.25 gives 25x13, as 12.5 rounds up; the floor of 1
                    // keeps tiny results valid.
                    int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
                    int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
                    Bitmap small = scale == 1f ? bitmap : Bitmap.createScaledBitmap(bitmap, w, h, true);
                    int[] pixels = new int[w * h];
                    small.getPixels(pixels, 0, w, 0, 0, w, h);
                    boxBlur(pixels, w, h, radius);
                    small.setPixels(pixels, 0, w, 0, 0, w, h);
                    if (small != bitmap) {
                        // The small blurred copy is scaled back and drawn over the caller's
                        // bitmap, so onSuccess gets the object passed in.
                        new android.graphics.Canvas(bitmap).drawBitmap(Bitmap.createScaledBitmap(small,
                                bitmap.getWidth(), bitmap.getHeight(), true), 0, 0, null);
                    }
                    callback.onSuccess(bitmap);
                } catch (Throwable t) {
                    callback.onFailure(t);
                }
            }
        });
    }

    /**
     * Rows go from pixels into tmp, then columns from tmp back into pixels, so the result ends in
     * the caller's array.
     */
    private static void boxBlur(int[] pixels, int w, int h, int radius) {
        int[] tmp = new int[pixels.length];
        pass(pixels, tmp, w, h, radius, 1, w);
        pass(tmp, pixels, h, w, radius, w, 1);
    }

    /** One direction: lines of length len (step apart), count lines (stride apart). */
    private static void pass(int[] in, int[] out, int len, int count, int radius, int step, int stride) {
        for (int line = 0; line < count; line++) {
            int base = line * stride;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at line ends, so with radius 2 the pixel at i=0 averages 3
                // samples; a negative radius leaves n at 0, the division throws and blur reports
                // onFailure.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
