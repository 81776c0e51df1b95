/*
 * Handles clicks on this ad widget only when a listener is registered. It first passes the
 * inherited clickView field to clickView, then builds params with the inherited coordinates, a
 * swipe angle and speed of -1, and NativeManager lookups for the clicked view, and finally calls
 * the listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.BaseAdWidget;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class DelayedClickView extends BaseAdWidget implements S9View {

    public DelayedClickView(Context context) {
        super(context);
    }

    private String tagKey = StringDecoder2.decrypt(new byte[]{48}, 2);
    private String idKey = StringDecoder.decryptString(new byte[]{}, 54);
    private String typeKey = StringDecoder2.decrypt(new byte[]{30}, 43);


    @Override
    public void onClick(View view) {
        if (this.clickListener != null) {
            // Runs before any params are built, so a later failed lookup does not skip it.
            clickView(clickView);
            AdRequestParams params = new AdRequestParams();

            // If the native lookups fail, the default params are reported.
            try {
                params = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, true, ClickRequestType.WIDGET)
                        .setSwipeAngle(-1D)
                        .setSwipeSpeed(-1D)
                        .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                        .setArea(NativeManager.getInstance().getArea(view));
            } catch (Throwable e) {
                // Throwable is caught, so the listener below is still reached with default params
                // even if a lookup raises an Error.
                ;
            }
            this.clickListener.onClick(view, params);
        }

    }
}
