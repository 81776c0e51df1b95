/*
 * Caps a LinearLayout's measured height at maxHeight while still letting it shrink to fit smaller
 * content.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** A linear layout that grows with its content up to a maximum height. */
public class ContentLayout extends LinearLayout {
    private final int maxHeight;

    public ContentLayout(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A maxHeight of zero or less turns the cap off, and the parent's spec passes through
        // unchanged.
        if (maxHeight > 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            // UNSPECIFIED carries no usable size, so only the cap applies; otherwise the smaller
            // value wins, e.g. a parent spec of EXACTLY 800 with a cap of 600 becomes AT_MOST 600.
            int limit = mode == View.MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
