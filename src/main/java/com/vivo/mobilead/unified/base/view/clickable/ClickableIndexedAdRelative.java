/*
 * An AdGifImageView built with an ad count that implements S7View. Its click handler wraps the
 * coordinates kept by the parent, together with the clicked view, in a CLICK-type AdRequestParams
 * and forwards them to clickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdGifImageView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.crypto.strings.StringDecoder;

public class ClickableIndexedAdRelative extends AdGifImageView implements S7View {
    private String keyA = StringDecoder.decryptString(new byte[]{}, 67);
    private String keyD = StringDecoder.decryptString(new byte[]{}, 28);
    private String keyE = StringDecoder.decryptString(new byte[]{}, 76);

    public ClickableIndexedAdRelative(Context context, int adCount) {
        super(context, adCount);
    }

    @Override
    public void onClick(View v) {
        // No NativeManager data is added. Listeners receive only the coordinates and the view, and
        // an exception here is not caught.
        AdRequestParams ads = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false, ClickRequestType.CLICK)
                .setView(v);

        if (clickListener != null) {
            clickListener.onClick(v, ads);
        }
    }


}
