package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;

/** An ad image whose taps reach the ADWidgetClickListener as clicks with their coordinates. */
public class AdImageView extends AdGifImageView {

    public AdImageView(Context context) {
        super(context, 0);
    }

    @Override
    public void onClick(View view) {
        // Without a listener the tap is dropped; the coordinates are those kept at the last
        // ACTION_UP.
        if (clickListener != null) {
            clickListener.onClick(view, AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false,
                    ClickRequestType.CLICK));
        }
    }
}
