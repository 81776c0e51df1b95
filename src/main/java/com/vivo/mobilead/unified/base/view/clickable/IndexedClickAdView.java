/*
 * A ShapedClickView, built with an ad count, that implements S7View. Each click becomes a
 * CLICK-type AdRequestParams holding the parent's recorded coordinates and the clicked view, which
 * is then delivered to clickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ShapedClickView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class IndexedClickAdView extends ShapedClickView implements S7View {
    private String keyA = StringDecoder.decryptString(new byte[]{}, 219);
    private String keyD = StringDecoder2.decode(new byte[]{-9}, 195);
    private String keyE = StringDecoder.decryptString(new byte[]{}, 218);

    public IndexedClickAdView(Context context, int adCount) {
        super(context, adCount);
    }

    @Override
    public void onClick(View v) {
        // Without a try block, a failure in create or setView propagates out of onClick, and the
        // listener is skipped.
        AdRequestParams ads = AdRequestParams.create(clickRawX, clickRawY,
                clickX, clickY, false, ClickRequestType.CLICK).setView
                (v);

        if (clickListener != null) {
            clickListener.onClick(v, ads);
        }
    }

}
