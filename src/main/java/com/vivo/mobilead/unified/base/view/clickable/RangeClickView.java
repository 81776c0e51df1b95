/*
 * Reports clicks on this AdGifImageView subclass, which implements S1View, as AdRequestParams with
 * the inherited coordinates, a false flag, and NativeManager's handler-jump and area values for
 * the view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdGifImageView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class RangeClickView extends AdGifImageView implements S1View {

    private String nameKey = StringDecoder2.decrypt(new byte[]{21}, 36);
    private String tagKey = StringDecoder.decryptString(new byte[]{}, 35);
    private String idKey = StringDecoder2.decrypt(new byte[]{6}, 50);

    public RangeClickView(Context context, int type) {
        super(context, type);
    }

    @Override
    public void onClick(View view) {
        // Replaced only if the whole chain succeeds. Since Throwable is caught, any failure, an
        // Error included, leaves these coordinate-free defaults for the listener.
        AdRequestParams params = new AdRequestParams();

        // If the native lookups fail, the default params are reported.
        try {
            params = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false, ClickRequestType.WIDGET)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable e) {
            ;
        }

        // If the listener is null, the params just built are discarded.
        if (clickListener != null) {
            clickListener.onClick(view, params);
        }
    }
}
