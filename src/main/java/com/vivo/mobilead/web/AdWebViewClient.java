package com.vivo.mobilead.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdInfo;

/** Loads an ad's web page: web addresses stay in the page, other schemes (deep links) go to the app that handles them. */
public class AdWebViewClient extends WebViewClient {

    private final Context context;

    public AdWebViewClient(Context context, WebView webView, View host, boolean videoTemplate, boolean landingPage,
                           AdInfo adInfo) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        // Web addresses are left to the WebView (false). Any other scheme, a null one included, is
        // handled here (true).
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Needed when the context is not an activity, which cannot start one without a new
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app for the link: the page stays
        }
        // True even when no app was found, so the WebView never tries to load the scheme itself.
        return true;
    }
}
