/*
 * An AdGifImageView, built with an ad count, that implements S3View. Its click handler combines
 * the parent's touch coordinates with NativeManager's jump value and area for the view into a
 * CLICK-type AdRequestParams, then passes it to clickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import com.vivo.ad.view.AdGifImageView;
import app.crypto.strings.StringDecoder2;

public class IndexedJumpAdView extends AdGifImageView implements S3View {
    private String keyC = StringDecoder2.decode(new byte[]{-110}, 161);
    private String keyD = StringDecoder2.decode(new byte[]{-22}, 222);
    private String keyE = StringDecoder2.decode(new byte[]{88}, 109);

    public IndexedJumpAdView(Context context, int adCount) {
        super(context, adCount);
    }

    @Override
    public void onClick(View v) {
        // This is the fallback. Because the catch below takes Throwable, even an Error while
        // building the params leaves this empty object in place, and the listener is still
        // reached.
        AdRequestParams ads = new AdRequestParams();
        try {
            ads = AdRequestParams.create(
                    clickRawX, clickRawY, clickX, clickY, false, ClickRequestType.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Throwable e) {

        }
        if (clickListener != null) {
            clickListener.onClick(v, ads);
        }
    }

}
