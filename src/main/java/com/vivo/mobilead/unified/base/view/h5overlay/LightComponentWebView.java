/*
 * Shows the light-component page in a transparent web view. The constructor sets three strings and
 * makes the background transparent. setLightComponentsListener exposes a JavaScript bridge tied to
 * the listener. loadAd records the ad and installs a web client that reports page-load errors for
 * it.
 */
package com.vivo.mobilead.unified.base.view.h5overlay;

import android.content.Context;
import android.webkit.WebView;

import com.vivo.ad.model.AdExtInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsJsInterface;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.web.AdWebViewClient;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class LightComponentWebView extends CommonWebView implements S9View {
    private LightComponentsListener componentsListener;

    private String cacheKey;
    private String userAgent;
    private String baseUrl;
    private AdInfo adInfo;

    public LightComponentWebView(Context context) {
        super(context, false);
        cacheKey = StringDecoder.decryptString(new byte[]{}, 227);
        userAgent = StringDecoder.decryptString(new byte[]{}, 226);
        baseUrl = StringDecoder2.decode(new byte[]{-16}, 197);
        initView();
    }

    public static AdInfo getAdInfo(LightComponentWebView view) {
        return view.adInfo;
    }

    private void initView() {
        // Color 0 is fully transparent, so the views underneath show through the page.
        setBackgroundColor(0);
        bringToFront();
    }

    public void setLightComponentsListener(LightComponentsListener componentsListener) {
        this.componentsListener = componentsListener;
        if (this.componentsListener != null) {
            // The bridge is added only for a non-null listener, under a name taken from a decoded
            // string.
            addJavascriptInterface(new LightComponentsJsInterface(getContext(), this,
                    componentsListener), StringDecoder.decryptString(new byte[]{}, 167));
        }
    }

    public void loadAd(final AdInfo ad, final String reportTag) {
        // The ad is stored before the null check, so loadAd(null, ...) clears it and installs no
        // client.
        adInfo = ad;
        if (ad == null) {
            return;
        }
        AdExtInfo bidInfo = ad.getBidInfo();
        if (bidInfo != null) {
            // The inherited flag takes the bid info's isLandscape value and keeps its old value
            // when there is no bid info.
            isCookieAccess = bidInfo.isLandscape();
        }
        setWebViewClient(new AdWebViewClient(getContext(), this, this, ad.isVideoTemplate(), false, ad){
            @Override
            public void onReceivedError(WebView webView, int errorCode,
                                        String description,
                                        String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // The ad is read through getAdInfo when the error happens, so a later loadAd
                // changes which ad is reported; reportTag is the one captured by this client.
                AdReporter2.reportAdWithCode(LightComponentWebView.getAdInfo(LightComponentWebView.this),
                        reportTag, 1);
            }
        });
    }
}
