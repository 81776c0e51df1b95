/*
 * A web view that keeps an ad given through loadData and opens its landing URL on load. Its
 * WebViewClient tells the WebCallback when a page finishes, unless an error hit the main frame of
 * that load; in that case only the failure, with the error's description, is passed on. pause and
 * resume forward to the web view's own onPause and onResume.
 */
package com.vivo.mobilead.unified.base.view.h5overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdInfo;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.BackUrlInfo;

/** The web page of an ad's H5 overlay: it loads the ad's landing page and reports load and failure. */
public class SmartH5View extends CommonWebView {

    private WebCallback webCallback;
    private AdInfo adInfo;
    /**
     * Set by a main-frame error and cleared at each page start; it stops onPageFinished, which the
     * WebView also calls after a failed load, from reporting success.
     */
    private boolean mainFrameFailed;

    public SmartH5View(Context context) {
        super(context, false);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mainFrameFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webCallback != null && !mainFrameFailed) {
                    webCallback.onLoaded();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors on subresources such as images or scripts are ignored; only the page
                // itself counts as a failed load.
                if (request.isForMainFrame()) {
                    mainFrameFailed = true;
                    if (webCallback != null) {
                        webCallback.onLoadFailed(String.valueOf(error.getDescription()));
                    }
                }
            }
        });
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    public void setSmartH5(boolean smartH5) {
    }

    public void setFrom(int from) {
    }

    public void setPreloadFlag(int flag) {
    }

    public void loadData(AdInfo adInfo, String sourceAppend, BackUrlInfo backUrlInfo, int scene, int type) {
        this.adInfo = adInfo;
    }

    /** Loads the ad's landing page. */
    public void load() {
        // Nothing is loaded until loadData has supplied an ad with a non-empty landing URL.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getLandingUrl())) {
            loadUrl(adInfo.getLandingUrl());
        }
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }
}
