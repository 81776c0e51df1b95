/*
 * A FrameLayout that implements S9View, with one constructor and three string fields and no
 * behaviour of its own.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.crypto.strings.StringDecoder;

public class PlainFrameView extends FrameLayout implements S9View {

    public PlainFrameView(@NonNull Context context) {
        super(context);
    }
    /**
     * Each field is computed by the decoder when an instance is built, after FrameLayout's
     * constructor has returned.
     */
    private String tagKey = StringDecoder.decryptString(new byte[]{}, 0);
    private String idKey = StringDecoder.decryptString(new byte[]{}, 163);
    private String typeKey = StringDecoder.decryptString(new byte[]{}, 144);

}
