package com.vivo.mobilead.unified.interstitial.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/** A container of an interstitial ad that reports its taps to an ADWidgetClickListener. */
public class InterstitialBaseWidget extends RelativeLayout implements View.OnClickListener {

    /**
     * Where the last ACTION_UP fell: the raw values on the screen, the others relative to this
     * widget.
     */
    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected ADWidgetClickListener clickListener;

    public InterstitialBaseWidget(Context context) {
        super(context);
        setOnClickListener(this);
    }

    /** Keeps where the finger was lifted; onClick turns it into the click parameters. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Read here, before the event reaches the children or the view's own click handling, so
        // onClick sees this tap's place.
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
