/*
 * A CommonWebView subclass that implements S5View and adds no behaviour. Its constructor passes
 * the Context and the exposure flag straight to the parent, so whatever that flag controls is
 * decided entirely by CommonWebView.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdWebView extends CommonWebView implements S5View {
    private String keyB = StringDecoder.decryptString(new byte[]{}, 194);
    private String keyD = StringDecoder2.decode(new byte[]{63}, 11);
    private String keyE = StringDecoder2.decode(new byte[]{-60}, 241);

    public AdWebView(Context context, boolean isExposure) {
        super(context, isExposure);
    }

}
