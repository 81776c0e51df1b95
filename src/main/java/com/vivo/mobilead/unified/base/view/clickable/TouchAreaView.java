/*
 * Reports clicks on this AdPreviewView subclass as AdRequestParams built from the inherited
 * coordinates, a false flag, the WIDGET type and the clicked view, with no NativeManager lookups.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdPreviewView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class TouchAreaView extends AdPreviewView implements S1View {

    private String nameKey = StringDecoder2.decrypt(new byte[]{-54}, 251);
    private String tagKey = StringDecoder2.decrypt(new byte[]{62}, 12);
    private String idKey = StringDecoder.decryptString(new byte[]{}, 132);

    public TouchAreaView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Built before the null check, so params are created on every click even when no listener
        // is set.
        AdRequestParams params = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false, ClickRequestType.WIDGET).setView(view);
        if (clickListener != null) {
            clickListener.onClick(view, params);
        }
    }
}
