/*
 * Records where each touch gesture ends and reports clicks with those coordinates plus
 * NativeManager's area and handler-jump values for the view. onTouchEvent stores the position on
 * ACTION_UP before passing the event on, and the framework's click handling then calls onClick,
 * which this view registered as its own listener. The params go to the listener held in this
 * class's own field, which is set through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialBaseWidget;

import app.crypto.strings.StringDecoder;

public class TouchTrackingView extends InterstitialBaseWidget implements View.OnClickListener,S1View {

    /**
     * Position of the last ACTION_UP, truncated to int. All four stay 0 until the first touch
     * ends, so a click fired without a touch, such as through performClick, reports 0,0.
     */
    private int localX = 0;
    private int localY = 0;
    private int rawX = 0;
    private int rawY = 0;

    private String nameKey = StringDecoder.decryptString(new byte[]{}, 162);
    private String tagKey = StringDecoder.decryptString(new byte[]{}, 158);
    private String idKey = StringDecoder.decryptString(new byte[]{}, 105);

    public TouchTrackingView(Context context) {
        super(context);
        // Registers this view as its own click listener so that clicks reach the onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AdRequestParams params = new AdRequestParams();

        // If the native lookups fail, the default params are reported.
        try {
            // Uses the coordinates captured in onTouchEvent rather than inherited click fields.
            // The params stay the defaults if a lookup throws an Exception.
            params = AdRequestParams.create(rawX, rawY, localX, localY, false, ClickRequestType.WIDGET)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception e) {
            ;
        }

        if (clickListener != null) {
            clickListener.onClick(view, params);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before calling super, because the click that super triggers on ACTION_UP must see
        // this gesture's coordinates. For example, a getX of 120.7 is stored as 120.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }


    /**
     * onClick reads this field, so a listener must be set through the override below to receive
     * clicks.
     */
    private ADWidgetClickListener clickListener;

    @Override
    public void setOnADWidgetClickListener(ADWidgetClickListener onADWidgetClickListener) {
        this.clickListener = onADWidgetClickListener;

    }
}
