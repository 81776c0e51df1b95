package com.vivo.ic.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The SDK's WebView for ad pages: JavaScript and DOM storage on, third-party cookies as the ad allows. */
public class CommonWebView extends WebView {

    protected boolean isCookieAccess;
    private boolean clicked;

    /**
     * isExposure is not read here.
     */
    public CommonWebView(Context context, boolean isExposure) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        // The third-party cookie setting is per WebView, so it is set again on each load with the
        // value isCookieAccess has at that moment.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, isCookieAccess);
        super.loadUrl(url);
    }

    /** Whether the viewer has tapped the page. */
    public boolean isClick() {
        return clicked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any gesture that lifts the finger, a drag included, counts. The flag is never reset.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clicked = true;
        }
        return super.onTouchEvent(event);
    }
}
