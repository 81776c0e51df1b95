package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** The express view of a Kuaishou feed ad: it holds the feed view the ad SDK made. */
public class FeedView extends VivoNativeExpressView {

    public FeedView(Context context, View feedView, IBidding bidding) {
        super(context, null, bidding);
        if (feedView != null) {
            // Detached from any earlier parent first, since addView throws when a view already has
            // one.
            if (feedView.getParent() instanceof ViewGroup) {
                ((ViewGroup) feedView.getParent()).removeView(feedView);
            }
            // Fills the width, and the height follows the feed view.
            addView(feedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
