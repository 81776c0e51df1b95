/*
 * A FrameLayout base for ad areas: it records where each finger lift lands and is its own click
 * listener, so subclasses override onClick to pass those coordinates to the ADWidgetClickListener.
 * Here onClick does nothing, and setDataToView sizes the view from an AdViewConfig.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdViewConfig;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.util.DisplayUtils;

/** An ad area that reports its taps to an ADWidgetClickListener. */
public class AdAreaView extends FrameLayout implements View.OnClickListener {

    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected ADWidgetClickListener clickListener;

    public AdAreaView(Context context) {
        this(context, null, 0);
    }

    public AdAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    /** Keeps where the finger was lifted; onClick turns it into the click parameters. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded before the event is dispatched, and the click fires after ACTION_UP, so onClick
        // sees this tap's position; the raw values are screen coordinates and the others are
        // relative to this view.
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

    /**
     * Empty here; subclasses supply what a tap does.
     */
    @Override
    public void onClick(View view) {
    }

    /** Takes the size of the ad's extended click area. */
    public void setDataToView(AdViewConfig config) {
        // The width is converted from dp here, while the height arrives already in pixels from the
        // config's own helper.
        setLayoutParams(new LayoutParams((int) DisplayUtils.dpToPx(getContext(), config.getMarginWidth()),
                (int) config.toMarginHeightPx(getContext())));
    }
}
