/*
 * Paints its whole area in one colour, with that colour's own alpha scaled by a factor; each
 * setter stores its value and invalidates, so the next draw uses it.
 */
package com.vivo.mobilead.unified.base.lottieview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** A view filled with the mask colour at the set alpha. */
public class NativeMaskDrawable extends View {

    private final Paint paint = new Paint();
    private int maskColor = Color.TRANSPARENT;
    private float alphaValue = 1f;

    public NativeMaskDrawable(Context context) {
        super(context);
    }

    public void setMaskColor(int color) {
        this.maskColor = color;
        invalidate();
    }

    public void setAlphaValue(float value) {
        this.alphaValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(maskColor);
        // The factor scales the colour's alpha rather than replacing it: a colour alpha of 200
        // with a factor of 0.5 draws at 100, and the int cast truncates any fraction.
        paint.setAlpha((int) (Color.alpha(maskColor) * alphaValue));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
