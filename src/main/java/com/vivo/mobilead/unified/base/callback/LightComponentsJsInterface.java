package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.WebView;

/** The JavaScript bridge of an ad's light-component web page; LightComponentsListener names no events, so it exposes none. */
public class LightComponentsJsInterface {

    /**
     * Keeps none of its arguments, so the bridge holds no reference to the page or its listener.
     */
    public LightComponentsJsInterface(Context context, WebView webView, LightComponentsListener listener) {
    }
}
