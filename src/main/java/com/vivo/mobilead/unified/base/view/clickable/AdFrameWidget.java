/*
 * A FrameLayout that implements S14View and adds no behaviour. Its single constructor takes only a
 * Context, so it is built in code, and there is no attribute constructor for XML inflation.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S14View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdFrameWidget extends FrameLayout implements S14View {
    private String keyA = StringDecoder.decryptString(new byte[]{}, 43);
    private String keyC = StringDecoder2.decode(new byte[]{-58}, 245);
    private String keyD = StringDecoder.decryptString(new byte[]{}, 66);

    public AdFrameWidget(@NonNull Context context) {
        super(context);
    }

}
