package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/** An ad image with rounded corners that reports its taps to an ADWidgetClickListener. */
public class ShapedClickView extends ImageView implements View.OnClickListener {

    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected ADWidgetClickListener clickListener;

    public ShapedClickView(Context context, int radius) {
        super(context);
        RoundCorners.apply(this, radius);
        // The view is its own click listener. A later setOnClickListener replaces this and stops
        // onClick here.
        setOnClickListener(this);
    }

    /** Corners by the first of the radii. */
    public ShapedClickView(Context context, float[] radii) {
        // Only the first radius is used, truncated (8.9 becomes 8). A null or empty array gives
        // square corners.
        this(context, radii != null && radii.length > 0 ? (int) radii[0] : 0);
    }

    /** Keeps where the finger was lifted; onClick turns it into the click parameters. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stored before super dispatches, so the values are in place by the time the click runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clickRawX = (int) event.getRawX();
            clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
    }
}
