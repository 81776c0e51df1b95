package com.vivo.mobilead.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.util.AdInfoUtils;

/**
 * The in-app landing page of an ad: a full-screen WebView on the ad's landing URL. The ad comes with the starting
 * intent's extras; without an ad or a landing URL there is nothing to show and the page closes.
 */
public class VivoADSDKWebView extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent or missing extras yield no ad.
        AdInfo adInfo = findAd(getIntent() == null ? null : getIntent().getExtras());
        String url = adInfo == null ? null : AdInfoUtils.getLandingPageUrl(adInfo);
        if (TextUtils.isEmpty(url)) {
            finish();
            // Returning right after finish keeps the WebView from being made.
            return;
        }
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    /**
     * Takes the first AdInfo among the extras, whatever its key. With two ads, which one comes
     * first is not defined.
     */
    private static AdInfo findAd(Bundle extras) {
        if (extras == null) {
            return null;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof AdInfo) {
                return (AdInfo) value;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; only at its start does the activity close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // webView is null when onCreate ended early.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
