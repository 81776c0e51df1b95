/*
 * A FrameLayout that implements S8View and adds no behaviour of its own. Its three constructors
 * chain into the three-argument super constructor, so creation from code and inflation from layout
 * XML follow the same path, with a default style of 0.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdFrameLayout extends FrameLayout implements S8View {
    private String keyA = StringDecoder2.decode(new byte[]{-68}, 141);
    private String keyC = StringDecoder2.decode(new byte[]{-43}, 230);
    private String keyE = StringDecoder.decryptString(new byte[]{}, 28);


    /**
     * Passes null attributes. The two-argument constructor then adds style 0 before reaching the
     * parent.
     */
    public AdFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
