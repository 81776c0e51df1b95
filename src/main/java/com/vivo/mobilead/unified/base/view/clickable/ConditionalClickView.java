/*
 * Sends clicks on this interactive view to the listener with the inherited coordinates, swipe
 * angle and speed both set to -1, and NativeManager's handler-jump and area values for the view.
 * Nothing is built or sent when no listener is registered.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdInteractView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ConditionalClickView extends AdInteractView implements S9View {

    private String tagKey = StringDecoder.decryptString(new byte[]{}, 41);
    private String idKey = StringDecoder2.decrypt(new byte[]{102}, 82);
    private String typeKey = StringDecoder.decryptString(new byte[]{}, 207);

    public ConditionalClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (this.clickListener != null) {
            // Kept as the value sent if any step of the chain below fails.
            AdRequestParams params = new AdRequestParams();

            // If the native lookups fail, the default params are reported.
            try {
                params = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, true, ClickRequestType.WIDGET)
                        .setSwipeAngle(-1D)
                        .setSwipeSpeed(-1D)
                        .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                        .setArea(NativeManager.getInstance().getArea(view));
            } catch (Throwable e) {
                // Because Throwable is caught, even an Error from the lookups falls back to the
                // default params, and the listener is still called below.
                ;
            }
            this.clickListener.onClick(view, params);
        }

    }
}
