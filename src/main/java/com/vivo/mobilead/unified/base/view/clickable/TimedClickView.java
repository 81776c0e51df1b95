/*
 * Handles clicks on this ad widget only when a listener is set. clickView is called with the
 * inherited clickView field, then params are built with the coordinates, a swipe speed and angle
 * of -1, trigger type 1, and NativeManager's area and handler-jump values for the view, and
 * finally the listener is called.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.BaseAdWidget;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class TimedClickView extends BaseAdWidget implements S4View {


    private String nameKey = StringDecoder2.decrypt(new byte[]{77}, 124);
    private String tagKey = StringDecoder.decryptString(new byte[]{}, 60);
    private String hintKey = StringDecoder2.decrypt(new byte[]{-120}, 187);

    public TimedClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (this.clickListener != null) {
            // Called before the params are built, so it happens even if the lookups fail.
            clickView(clickView);
            AdRequestParams params = new AdRequestParams();

            // If the native lookups fail, the default params are reported.
            try {
                // Area is looked up before handler jump, unlike most views here. If getArea
                // throws, handlerJump is never called and the default params are sent.
                params = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, true, ClickRequestType.WIDGET)
                        .setSwipeSpeed(-1D)
                        .setSwipeAngle(-1D)
                        .setTriggerType(1)
                        .setArea(NativeManager.getInstance().getArea(view))
                        .setHandlerJump(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable e) {
                ;
            }

            this.clickListener.onClick(view, params);
        }
    }
}
