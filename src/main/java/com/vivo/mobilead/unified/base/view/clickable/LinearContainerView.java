/*
 * A LinearLayout that also implements S1View, with only the standard view constructors and no
 * behaviour of its own.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.crypto.strings.StringDecoder;

public class LinearContainerView extends LinearLayout implements S1View {


    private String nameKey = StringDecoder.decryptString(new byte[]{}, 79);
    private String tagKey = StringDecoder.decryptString(new byte[]{}, 26);
    private String idKey = StringDecoder.decryptString(new byte[]{}, 214);


    /**
     * Chains to the two-argument and then the three-argument constructor, supplying a null
     * AttributeSet and a defStyleAttr of 0.
     */
    public LinearContainerView(Context context) {
        this(context, null);
    }

    public LinearContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
