/*
 * A ShapedClickView that turns a click into an AdRequestParams and passes it to the parent's
 * clickListener. The params carry the touch coordinates kept by the parent, plus the jump value
 * and area that NativeManager reports for the clicked view. It can be built either from an ad
 * count or from a float array, both handed unchanged to the parent.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ShapedClickView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AreaAdView extends ShapedClickView implements S8View {

    private String keyA;
    private String keyC;
    private String keyE;

    public AreaAdView(Context context, int adCount) {
        super(context, adCount);
        this.keyA = StringDecoder.decryptString(new byte[]{}, 64);
        this.keyC = StringDecoder.decryptString(new byte[]{}, 89);
        this.keyE = StringDecoder.decryptString(new byte[]{}, 234);
    }

    public AreaAdView(Context context, float[] wh) {
        super(context, wh);
        this.keyA = StringDecoder.decryptString(new byte[]{}, 12);
        this.keyC = StringDecoder2.decode(new byte[]{-13}, 192);
        this.keyE = StringDecoder.decryptString(new byte[]{}, 115);
    }

    @Override
    public void onClick(View v) {
        // Starts from an empty params object, so the listener still receives a non-null value if
        // create or a NativeManager lookup throws.
        AdRequestParams ads = new AdRequestParams();
        try {
            ads = AdRequestParams.create(
                    clickRawX, clickRawY, clickX,
                    clickY, false, ClickRequestType.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {

        }
        // With no listener set, the params are built anyway and then dropped.
        if (clickListener != null) {
            clickListener.onClick(v, ads);
        }
    }

}
