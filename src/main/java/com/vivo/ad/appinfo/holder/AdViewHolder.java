package com.vivo.ad.appinfo.holder;

import android.view.View;

/** Holds the ad page view that float layers are added to. */
public class AdViewHolder {
    private final View view;

    public AdViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /** A float layer was added to the view: it lays itself out again. */
    public void notifyFloatLayerAdded() {
        // The view may be null; then adding a layer asks for no layout pass.
        if (view != null) {
            view.requestLayout();
        }
    }
}
