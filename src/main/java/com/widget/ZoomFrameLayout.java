package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that keeps the ratio of width to height set by {@link #setAspectRatio}: in mode 0 the height follows the
 * width, in mode 1 the width follows the height. A ratio of 0 leaves the frame's own measure.
 */
public class ZoomFrameLayout extends FrameLayout {
    private float zoomRatio;
    private int zoomMode;

    public ZoomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio) {
        this.zoomRatio = ratio;
        requestLayout();
    }

    public float getAspectRatio() {
        return zoomRatio;
    }

    public void setScaleMode(int mode) {
        this.zoomMode = mode;
        requestLayout();
    }

    /** The ratio and mode, for the log. */
    public String getDebugInfo() {
        return "ratio=" + zoomRatio + " mode=" + zoomMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero or negative ratio, a mode other than 0 or 1, or a zero size on the leading side
        // keeps the parent's specs.
        if (zoomRatio > 0) {
            if (zoomMode == 0 && MeasureSpec.getSize(widthMeasureSpec) > 0) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // Width 1080 at ratio 1.5 gives height 720. The cast truncates, and EXACTLY
                // overrides the parent's height limit.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / zoomRatio), MeasureSpec.EXACTLY);
            } else if (zoomMode == 1 && MeasureSpec.getSize(heightMeasureSpec) > 0) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // Height 720 at ratio 1.5 gives width 1080, which is likewise forced exactly.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * zoomRatio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
