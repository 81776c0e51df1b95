/*
 * Reports clicks on this AdMaterialView subclass with params set one field at a time from the
 * inherited coordinates, a true widget-click flag, the WIDGET click type and the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdMaterialView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.crypto.strings.StringDecoder2;

public class SimpleClickView extends AdMaterialView implements S9View {

    public SimpleClickView(Context context) {
        super(context);
    }

    private String tagKey = StringDecoder2.decrypt(new byte[]{87}, 101);
    private String idKey = StringDecoder2.decrypt(new byte[]{82}, 102);
    private String typeKey = StringDecoder2.decrypt(new byte[]{-112}, 165);


    @Override
    public void onClick(View view) {
        // No NativeManager lookup is done here, so no try block is needed and neither a
        // handler-jump nor an area value is set.
        AdRequestParams params = (new AdRequestParams()).setRawX(clickRawX).setRawY(clickRawY).setX(clickX).setY(clickY).setWidgetClick(true).setClickType(ClickRequestType.WIDGET).setView(view);
        if (clickListener != null) {
            clickListener.onClick(view, params);
        }
    }
}
