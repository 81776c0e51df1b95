/*
 * A CoordinateClickView that implements S8View. A click produces a CLICK-type AdRequestParams that
 * carries the parent's raw and local coordinates, along with the jump value and area NativeManager
 * reports for the clicked view, and it goes to clickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.CoordinateClickView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class JumpAdView extends CoordinateClickView implements S8View {
    private String keyA = StringDecoder.decryptString(new byte[]{}, 49);
    private String keyC = StringDecoder2.decode(new byte[]{-58}, 245);
    private String keyE = StringDecoder.decryptString(new byte[]{}, 125);

    public JumpAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // This is the default. It stays in place when create or a NativeManager call throws an
        // Exception, so the listener still gets a non-null argument.
        AdRequestParams ads = new AdRequestParams();
        try {
            ads = AdRequestParams.create(
                    clickRawX, clickRawY, clickX,
                    clickY, false, ClickRequestType.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {

        }
        // With no listener set, the click is ignored after the params have been built.
        if (clickListener != null) {
            clickListener.onClick(v, ads);
        }
    }

}
