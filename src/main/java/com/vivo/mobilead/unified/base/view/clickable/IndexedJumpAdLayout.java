/*
 * An AdGifImageView, built with an ad count, that implements S8View. On a click it builds a
 * CLICK-type AdRequestParams from the parent's coordinates and adds the jump value and area that
 * NativeManager gives for the clicked view. The result goes to clickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import com.vivo.ad.view.AdGifImageView;
import app.crypto.strings.StringDecoder;

public class IndexedJumpAdLayout extends AdGifImageView implements S8View {
    private String keyA = StringDecoder.decryptString(new byte[]{}, 68);
    private String keyC = StringDecoder.decryptString(new byte[]{}, 203);
    private String keyE = StringDecoder.decryptString(new byte[]{}, 54);
    public IndexedJumpAdLayout(Context context, int adCount) {
        super(context, adCount);
    }

    @Override
    public void onClick(View v) {
        // This is the fallback value. If create or either NativeManager call throws an Exception,
        // the listener gets this empty object instead of partial data.
        AdRequestParams ads = new AdRequestParams();
        try {
            ads = AdRequestParams.create(
                    clickRawX, clickRawY, clickX, clickY, false, ClickRequestType.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {

        }
        // The listener is checked only after the params are built, so a click with no listener
        // still calls into NativeManager.
        if (clickListener != null) {
            clickListener.onClick(v, ads);
        }
    }
}
