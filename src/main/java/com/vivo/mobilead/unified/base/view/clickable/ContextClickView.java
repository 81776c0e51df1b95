/*
 * Reports clicks on this AdGifImageView subclass, which is built with a caller-given type. The
 * AdRequestParams it sends hold the inherited coordinates, a false flag, and NativeManager's
 * handler-jump and area values for the view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdGifImageView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.crypto.strings.StringDecoder2;

public class ContextClickView extends AdGifImageView implements S9View {

    public ContextClickView(Context context, int type) {
        super(context, type);
    }

    private String tagKey = StringDecoder2.decrypt(new byte[]{17}, 35);
    private String idKey = StringDecoder2.decrypt(new byte[]{-39}, 237);
    private String typeKey = StringDecoder2.decrypt(new byte[]{11}, 62);


    @Override
    public void onClick(View view) {
        // Stays the bare default when either NativeManager lookup throws an Exception. An Error is
        // not caught and skips the listener call.
        AdRequestParams params = new AdRequestParams();

        // If the native lookups fail, the default params are reported.
        try {
            params = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false, ClickRequestType.WIDGET)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
            ;
        }

        if (clickListener != null) {
            clickListener.onClick(view, params);
        }
    }
}
