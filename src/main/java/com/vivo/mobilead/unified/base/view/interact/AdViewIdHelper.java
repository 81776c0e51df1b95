package com.vivo.mobilead.unified.base.view.interact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.InteractionView;
import com.vivo.mobilead.util.AdViewUtils;

/** Lays the touch layer of an ad's interaction over its media. */
public class AdViewIdHelper {

    /** Adds a layer to the parent that takes the interaction's gestures and gives its id; defaultId without one. */
    public static int resolveViewId(AdWidgetListener listener, int defaultId, AdInfo adInfo, Context context,
                                    ViewGroup parent, InteractionView interactionView) {
        // Without a parent, or an interaction view that has a view, nothing is added and defaultId
        // is returned.
        if (parent == null || interactionView == null || interactionView.getView() == null) {
            return defaultId;
        }
        View layer = new View(context);
        layer.setId(AdViewUtils.generateViewId());
        layer.setOnTouchListener(interactionView);
        // Added last, it fills the parent and lies above earlier children, so it gets touches
        // first.
        parent.addView(layer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layer.getId();
    }
}
