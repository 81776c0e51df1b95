/*
 * Reports clicks on this area view using the inherited coordinates plus two values that
 * NativeManager looks up for the clicked view: a handler jump and an area. The lookups run inside
 * a try block, so a lookup that throws an Exception still leaves the listener told of the click,
 * with default params.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.AdAreaView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ClickableAreaView extends AdAreaView implements S9View {

    /**
     * Constructor chain: the one-argument form passes a null AttributeSet, the two-argument form
     * passes a defStyleAttr of 0, and only the three-argument form calls AdAreaView.
     */
    public ClickableAreaView(Context context) {
        this(context, null);
    }

    private String tagKey = StringDecoder.decryptString(new byte[]{}, 255);
    private String idKey = StringDecoder.decryptString(new byte[]{}, 96);
    private String typeKey = StringDecoder2.decrypt(new byte[]{-120}, 189);



    @Override
    public void onClick(View view) {
        // Fallback if the chain below throws: an empty AdRequestParams with no coordinates,
        // handler jump or area.
        AdRequestParams params = new AdRequestParams();

        // If the native lookups fail, the default params are reported.
        try {
            params = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, true, ClickRequestType.WIDGET)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
            // Only Exception is caught here, so an Error from the native lookups still propagates
            // and the listener below is not called.
            ;
        }

        if (clickListener != null) {
            clickListener.onClick(view, params);
        }
    }

    public ClickableAreaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableAreaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
