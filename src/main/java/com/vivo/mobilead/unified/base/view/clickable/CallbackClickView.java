/*
 * Turns a click on this interactive ad view into an AdRequestParams record and hands it to the
 * inherited click listener. The coordinates come from the clickRawX, clickRawY, clickX and clickY
 * fields that the parent class supplies.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdInteractView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.viewcallback.S6View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class CallbackClickView extends AdInteractView implements S6View {
    public CallbackClickView(Context context) {
        super(context);
    }

    private String nameKey = StringDecoder.decryptString(new byte[]{}, 38);
    private String idKey = StringDecoder.decryptString(new byte[]{}, 74);
    private String typeKey = StringDecoder2.decrypt(new byte[]{-48}, 229);


    @Override
    public void onClick(View view) {
        // Params are built only when a listener is set, so a click with no listener does nothing.
        // The fifth argument to create is true here, while ClickTrackView passes false.
        if (this.clickListener != null) {
            AdRequestParams params = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, true, ClickRequestType.WIDGET).setView(view);
            this.clickListener.onClick(view, params);
        }

    }

}
