/*
 * Stacks an image view under a full-size, centred TextView inside a FrameLayout and clips all
 * drawing to a rectangle with separately rounded corners. The IView methods forward the host
 * framework's measure and layout calls to this view's own measure, onMeasure, layout and onLayout,
 * so the virtual-view engine can drive it like a native view. The radius setters only store values
 * that draw reads on each pass. The other setters pass text or image settings to the matching
 * child.
 */
package com.vivo.mobilead.unified.base.lottieview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.LogUtil;

import java.io.File;

import app.crypto.strings.StringDecoder;

public class RoundImageTextView extends FrameLayout implements IView {

    private NativeImageImp image;
    private TextView text;
    /**
     * Corner radii in pixels; all four at zero makes draw skip clipping. Changing them requests no
     * redraw, so new values show at the next draw.
     */
    private int borderTopLeftRadius = 0;
    private int borderTopRightRadius = 0;
    private int borderBottomLeftRadius = 0;
    private int borderBottomRightRadius = 0;
    /**
     * Reused on every clipped draw and refilled each time, so draw allocates only the radius
     * array.
     */
    private RectF clipRect = new RectF();
    private Path clipPath = new Path();

    public RoundImageTextView(Context context) {
        super(context);
        // Added first, so it sits beneath the text in the FrameLayout's child order.
        image = new NativeImageImp(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        addView(image, imageParams);
        // FIT_XY stretches the picture over the whole view until setScaleType changes it.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        text = new TextView(context);
        text.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        textParams.gravity = Gravity.CENTER;
        addView(text, textParams);
        // A ViewGroup defaults to not drawing itself, and with no background the framework then
        // calls dispatchDraw directly, bypassing this class's draw and its clip; clearing the flag
        // keeps draw in the path.
        setWillNotDraw(false);
    }

    public void loadImage(byte[] buf, File file) {
        image.decode2Src(buf, file);
    }

    /**
     * IView entry points: measureComponent and comLayout run the full View measure and layout
     * passes, while onComMeasure and onComLayout call the protected hooks directly.
     */
    @Override
    public void comLayout(int i, int i1, int i2, int i3) {
        layout(i, i1, i2, i3);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // With no rounding at all, the view draws unclipped.
            if (borderBottomRightRadius == 0 && borderBottomLeftRadius == 0 && borderTopRightRadius == 0 && borderTopLeftRadius == 0) {
                super.draw(canvas);
            } else {
                // Bounds come from the measured size, so the clip follows whatever the last
                // measure pass produced.
                clipRect.set(0.0F, 0.0F, (float) getMeasuredWidth(), (float) getMeasuredHeight());
                clipPath.reset();
                float[] clipRadius = new float[8];
                // addRoundRect reads four x/y radius pairs clockwise from top-left: top-left,
                // top-right, bottom-right, bottom-left. Each corner uses one value for both axes,
                // giving circular arcs; for example, top-left 8 with the rest 0 rounds only that
                // corner.
                clipRadius[0] = clipRadius[1] = borderTopLeftRadius;
                clipRadius[2] = clipRadius[3] = borderTopRightRadius;
                clipRadius[4] = clipRadius[5] = borderBottomRightRadius;
                clipRadius[6] = clipRadius[7] = borderBottomLeftRadius;
                clipPath.addRoundRect(clipRect, clipRadius, Path.Direction.CCW);
                canvas.save();
                // Everything super.draw paints, the background, image and text, is cut to the
                // rounded path.
                canvas.clipPath(clipPath);
                super.draw(canvas);
            }
        } catch (Exception ex) {
            // Concatenation turns a null message into the text null instead of passing null on.
            String msg = "" + ex.getMessage();
            // Any drawing exception is logged as a warning and does not propagate out of draw.
            LogUtil.logWarn(StringDecoder.decryptString(new byte[]{}, 244), msg);
        }
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int i, int i1) {
        measure(i, i1);
    }

    @Override
    public void onComLayout(boolean b, int i, int i1, int i2, int i3) {
        onLayout(b, i, i1, i2, i3);
    }

    @Override
    public void onComMeasure(int i, int i1) {
        onMeasure(i, i1);
    }

    public void setBorderBottomLeftRadius(int radius) {
        borderBottomLeftRadius = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        borderBottomRightRadius = radius;
    }

    public void setBorderTopLeftRadius(int radius) {
        borderTopLeftRadius = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        borderTopRightRadius = radius;
    }


    /**
     * The text setters from here on go to the inner TextView; setPicBg and setScaleType go to the
     * image.
     */
    public void setEllipsize(TextUtils.TruncateAt where) {
        text.setEllipsize(where);
    }

    public void setGravity(int gravity) {
        text.setGravity(gravity);
    }

    public void setLines(int lines) {
        text.setLines(lines);
    }

    public void setMaxEms(int maxems) {
        text.setMaxEms(maxems);
    }

    public void setMaxHeight(int maxheight) {
        text.setMaxHeight(maxheight);
    }

    public void setMaxLines(int maxLines) {
        text.setLines(maxLines);
    }

    public void setMaxWidth(int maxpixels) {
        text.setMaxWidth(maxpixels);
    }

    public void setPaintFlags(int flags) {
        text.setPaintFlags(flags);
    }

    public void setPicBg(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        image.setScaleType(scaleType);
    }

    public void setText(CharSequence text) {
        this.text.setText(text);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    /**
     * The text view fills the whole frame, so an opaque colour here hides the image; the
     * constructor starts it transparent.
     */
    public void setTvBg(int color) {
        text.setBackgroundColor(color);
    }

    public void setTextSizeValue(int unit, float size) {
        text.setTextSize(unit, size);
    }

    public void setTypefaceStyle(Typeface tf, int style) {
        text.setTypeface(tf, style);
    }

    public void setLineSpacingValues(float add, float mult) {
        text.setLineSpacing(add, mult);
    }
}
