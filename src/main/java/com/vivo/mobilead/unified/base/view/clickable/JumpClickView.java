/*
 * Reports clicks on this AdAreaView subclass, which implements S2View. The params carry the
 * inherited coordinates, a true flag, and the handler-jump and area values NativeManager finds for
 * the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class JumpClickView extends com.vivo.ad.view.AdAreaView implements S2View {

    private String nameKey = StringDecoder2.decrypt(new byte[]{51}, 2);
    private String idKey = StringDecoder.decryptString(new byte[]{}, 97);
    private String typeKey = StringDecoder2.decrypt(new byte[]{59}, 14);

    public JumpClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Default params used if the lookup chain throws an Exception, so the listener still hears
        // of the click, just without coordinates.
        AdRequestParams params = new AdRequestParams();

        // If the native lookups fail, the default params are reported.
        try {
            params = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, true, ClickRequestType.WIDGET)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
            ;
        }

        // The listener is checked after the lookups, so the lookups run even when no one will
        // receive the result.
        if (clickListener != null) {
            clickListener.onClick(view, params);
        }


    }
}
