/*
 * A CoordinateClickLayout that implements S7View. On a click it builds a CLICK-type
 * AdRequestParams from the parent's stored touch coordinates, attaches the view, and hands both to
 * clickListener if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.CoordinateClickLayout;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ClickableIndexedAdLayout extends CoordinateClickLayout implements S7View {
    private String keyD = StringDecoder.decryptString(new byte[]{}, 95);
    private String keyE = StringDecoder.decryptString(new byte[]{}, 58);
    private String keyA = StringDecoder2.decode(new byte[]{6}, 55);
    public ClickableIndexedAdLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Nothing here is guarded, so an exception thrown while building the params stops the
        // click before the listener is reached.
        AdRequestParams ads = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false, ClickRequestType.CLICK).setView(v);

        if (clickListener != null) {
            clickListener.onClick(v, ads);
        }
    }
}
