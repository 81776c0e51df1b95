/*
 * Wraps the express ad's rendered view in a VivoNativeExpressView at full width and wrapped
 * height, and destroys the ad together with the view.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** The express view of a Pangle (Toutiao) express ad: it holds the ad SDK's rendered view. */
public class ExpressViewImpl extends VivoNativeExpressView {

    private final TTNativeExpressAd expressAd;

    public ExpressViewImpl(Context context, TTNativeExpressAd expressAd, String sourceAppend, String requestId,
                           String positionId, IBidding bidding) {
        super(context, null, bidding);
        this.expressAd = expressAd;
        View view = expressAd == null ? null : expressAd.getExpressAdView();
        if (view != null) {
            // A view can have only one parent, and addView throws if it still has one, so the
            // rendered view is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The container is torn down first, then the ad SDK's own object is released.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
