/*
 * An InterstitialBaseWidget that acts as its own click listener and records touch coordinates
 * itself rather than reading a parent's fields. onTouchEvent stores the position where the finger
 * lifts, the framework then delivers the click, and onClick builds an AdRequestParams from those
 * stored values plus NativeManager's area and jump value. The result goes to the listener set
 * through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialBaseWidget;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class TouchAdWidget extends InterstitialBaseWidget implements View.OnClickListener, S8View {
    /**
     * This holds the last lift position relative to this view. It stays 0 until a touch ends here,
     * so a click fired without a touch, such as through performClick, reports (0, 0).
     */
    private int upX = 0;
    private int upY = 0;
    /**
     * This holds the same lift point in screen coordinates. It is also truncated to int, so a raw
     * x of 540.7 is stored as 540.
     */
    private int rawUpX = 0;
    private int rawUpY = 0;
    private ADWidgetClickListener adWidgetClickListener;
    private String keyA = StringDecoder.decryptString(new byte[]{}, 41);
    private String keyC = StringDecoder2.decode(new byte[]{127}, 76);
    private String keyE = StringDecoder2.decode(new byte[]{118}, 67);

    public TouchAdWidget(Context context) {
        super(context);
        // Registering itself is what makes onClick run. Nothing else in this class attaches a
        // click listener.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AdRequestParams ads = new AdRequestParams();
        try {
            // Suppose a tap is lifted at screen (540, 1200) and view position (40, 60). The call
            // becomes create(540, 1200, 40, 60, false, CLICK), and then the NativeManager values
            // are added.
            ads = AdRequestParams.create(rawUpX, rawUpY, upX, upY, false, ClickRequestType.CLICK)
                    .setArea(NativeManager.getInstance().getArea(v))
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v));
        } catch (Exception e) {}
        // This uses the widget's own listener field, set by setOnADWidgetClickListener, not a
        // clickListener inherited from a parent.
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onClick(v, ads);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Remember where the finger was lifted; onClick reports these coordinates.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // These values are stored before super runs, and the click for this tap is produced by
            // super's ACTION_UP handling, so onClick sees this tap's values rather than an older
            // one.
            rawUpX = (int) event.getRawX();
            rawUpY = (int) event.getRawY();
            upX = (int) event.getX();
            upY = (int) event.getY();
        }
        // Deferring to super keeps the normal click detection working. Returning without it would
        // stop onClick from being triggered by touches.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        // This replaces any earlier listener. Passing null means later clicks still build params
        // and then discard them.
        this.adWidgetClickListener = listener;
    }
}
