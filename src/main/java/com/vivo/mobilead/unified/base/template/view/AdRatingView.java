package com.vivo.mobilead.unified.base.template.view;

import com.vivo.ad.view.RatingView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template's rating node: the app's stars (out of 5) on the SDK's rating bar. */
public class AdRatingView extends NativeViewBase {

    private final RatingView ratingView;

    public AdRatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        ratingView = new RatingView(context.forViewConstruction());
        __mNative = ratingView;
    }

    /**
     * The rating is passed to the bar unchanged; nothing here clamps it to the range 0 to 5.
     */
    public void setRating(float rating) {
        ratingView.setRating(rating);
    }
}
