package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** The view of a rendered native-express ad, which the caller adds to its layout. */
public class VivoNativeExpressView extends FrameLayout {

    protected MediaListener mediaListener;

    public VivoNativeExpressView(Context context, AdInfo adInfo, IBidding bidding) {
        super(context);
    }

    public void destroy() {
        // Drops the ad's child views; the view itself stays in whatever layout the caller added it
        // to.
        removeAllViews();
    }
}
