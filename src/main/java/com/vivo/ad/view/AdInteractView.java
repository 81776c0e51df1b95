package com.vivo.ad.view;

import android.content.Context;

import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.BaseAdWidget;

/** An ad button that reports its taps to an ADWidgetClickListener. */
public class AdInteractView extends BaseAdWidget {

    public AdInteractView(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        // clickListener is inherited from BaseAdWidget; setting it replaces any earlier listener.
        this.clickListener = listener;
    }
}
