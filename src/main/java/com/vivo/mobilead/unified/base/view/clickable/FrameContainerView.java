/*
 * A FrameLayout that also implements S1View and adds no drawing, layout or click handling of its
 * own.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.crypto.strings.StringDecoder;

public class FrameContainerView extends FrameLayout implements S1View {

    private String nameKey = StringDecoder.decryptString(new byte[]{}, 57);
    private String tagKey = StringDecoder.decryptString(new byte[]{}, 134);
    private String idKey = StringDecoder.decryptString(new byte[]{}, 11);


    /**
     * The one- and two-argument constructors forward to the three-argument one with a null
     * AttributeSet and a defStyleAttr of 0, and that constructor calls FrameLayout.
     */
    public FrameContainerView(@NonNull Context context) {
        this(context, null);
    }

    public FrameContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
