/*
 * A CoordinateClickView that reports each click as a CLICK-type AdRequestParams. The params are
 * built from the coordinates the parent recorded, and the clicked view is attached before the
 * params go to clickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.CoordinateClickView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ClickableAdView extends CoordinateClickView implements S3View {
    private String clickKeyC = StringDecoder.decryptString(new byte[]{}, 108);
    private String clickKeyD = StringDecoder.decryptString(new byte[]{}, 85);
    private String jumpKeyE = StringDecoder2.decode(new byte[]{-34}, 235);

    public ClickableAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Built without a try block, unlike the NativeManager-based views. A failure in create or
        // setView propagates, and the listener never runs.
        AdRequestParams ads = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false, ClickRequestType.CLICK).setView(v);
        if (clickListener != null) {
            clickListener.onClick(v, ads);
        }
    }
}
