/*
 * A CoordinateClickLayout whose click handler packs the parent's raw and view-relative touch
 * coordinates into a CLICK-type AdRequestParams. It attaches the clicked view and forwards both
 * the view and the params to clickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.CoordinateClickLayout;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ClickableAdLayout extends CoordinateClickLayout implements S8View {
    private String keyA = StringDecoder.decryptString(new byte[]{}, 54);
    private String keyC = StringDecoder.decryptString(new byte[]{}, 194);
    private String keyE = StringDecoder2.decode(new byte[]{-113}, 186);

    public ClickableAdLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // No NativeManager area or jump lookup happens here and nothing is caught, so an exception
        // from create or setView reaches the caller and the listener is not called.
        AdRequestParams ads = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false, ClickRequestType.CLICK).setView(v);
        if (clickListener != null) {
            clickListener.onClick(v, ads);
        }
    }
}
