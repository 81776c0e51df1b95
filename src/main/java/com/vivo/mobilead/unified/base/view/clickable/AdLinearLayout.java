/*
 * A LinearLayout that implements S3View and adds nothing else. With only a Context constructor, it
 * is created from code rather than inflated from layout XML.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdLinearLayout extends LinearLayout implements S3View {
    private String keyC = StringDecoder2.decode(new byte[]{-58}, 245);
    private String keyD = StringDecoder.decryptString(new byte[]{}, 198);
    private String keyE = StringDecoder.decryptString(new byte[]{}, 0);

    public AdLinearLayout(Context context) {
        super(context);
    }

}
