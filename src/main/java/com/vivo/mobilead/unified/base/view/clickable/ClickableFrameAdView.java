/*
 * A BaseAdWidget that, on a click, first calls clickView on the tapped view. It then builds an
 * AdRequestParams from the parent's coordinates, with true as the fifth create argument, click
 * mode 1, ratio -1.0, and NativeManager's area and jump value, and passes it to clickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.BaseAdWidget;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ClickableFrameAdView extends BaseAdWidget implements S2View {

    private String keyA = StringDecoder2.decode(new byte[]{82}, 99);
    private String keyD = StringDecoder.decryptString(new byte[]{}, 210);
    private String keyE = StringDecoder2.decode(new byte[]{-96}, 149);

    public ClickableFrameAdView(Context context) {
        this(context, null);
    }

    public ClickableFrameAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableFrameAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onClick(View v) {
        // This early return comes before clickView, so without a listener a click has no effect at
        // all, not even the clickView call.
        if (clickListener == null) {
            return;
        }
        clickView(v);
        AdRequestParams ads =new AdRequestParams();
        // Catching Throwable means even an Error raised while building the params leaves ads as
        // the blank object made above, and the listener is still called with it.
        try {
            ads = AdRequestParams.create(
                    clickRawX, clickRawY, clickX, clickY,
                    true, ClickRequestType.CLICK)
                    .setClickMode(1)
                    .setRatio(-1.0D)
                    .setRatio(-1.0D)
                    .setArea(NativeManager.getInstance().getArea(v))
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v));
        } catch (Throwable e) {

        }
        clickListener.onClick(v, ads);
    }

}
