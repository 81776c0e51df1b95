/*
 * Shows a full-screen WebView for account login and payment pages, and turns what happens in it
 * into account and payment results. onCreate builds the views, sets up the WebView, reads the
 * login type and start URL from the params map, and hands the URL to loadPage, which registers
 * JsBridge and adds extra query parameters before loading. Page script calls JsBridge to report
 * login, payment, cookie and history changes; most of those methods first check loadedUrl with
 * isHostAllowed. The WebViewClient updates loadedUrl on each allowed network navigation, so bridge
 * checks follow the latest page. On destroy, handleExit reports an unfinished login or payment
 * before the WebView is torn down.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.config.PluginRegistry;
import com.vivo.sdkplugin.config.SdkConfig;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseDialog;
import app.ui.widget.ViewUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class WebViewDialog extends BaseDialog {
    private ProgressBar progressBar;
    private TextView errorView;
    private WebView webView;
    /**
     * Stays -1 when the param is missing or not a number; handleExit acts only on 0 (login) and 1
     * (payment).
     */
    private int loginType = -1;

    /**
     * Set by the login bridge call so that handleExit does not also report a failed login for the
     * same dialog.
     */
    private boolean loginSucceeded;
    // when set, the history is cleared on the next navigation
    private boolean clearHistoryPending;
    /**
     * Read once in onCreate; when true, backing out with no WebView history ends the whole
     * process.
     */
    private boolean killProcessOnExit = false;
    /**
     * Volatile because it is written on the UI thread by loadPage and shouldOverrideUrlLoading but
     * read by JsBridge methods, which WebView calls on its own background thread.
     */
    private volatile String loadedUrl;
    /**
     * The start URL with the extra query parameters added; reused when a logout resends web info.
     */
    private String currentUrl;

    public WebViewDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onCreate() {
        // The window feature must be requested before initViews calls setContentView, or Android
        // rejects the request.
        super.onCreate();
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        // initWebView needs the WebView created in initViews, and must run before loadPage so the
        // clients are set before the first load.
        initWebView();
        setLoginType(mParams.get(StringDecoder.decode(new byte[]{}, 63)));
        loadPage(mParams.get(StringDecoder.decode(new byte[]{}, 132)));
        // The kill flag is parsed only when its param is non-empty, so a missing value keeps the
        // default false rather than relying on parseBoolean.
        if (!TextUtils.isEmpty(mParams.get(StringDecoder2.decryptString(new byte[]{}, 138)))) {
            String isKill = mParams.get(StringDecoder2.decryptString(new byte[]{}, 152));
            killProcessOnExit = Boolean.parseBoolean(isKill);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the WebView history; the dialog closes only once there is nothing to go
        // back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (killProcessOnExit) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Results are reported first, while the WebView and manager state still exist.
        handleExit();
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void handleExit() {
        // A login dialog that closes without the login bridge call reports code 1 with no config,
        // so the caller waiting on login gets a result either way.
        if (loginType == 0) {
            if (!loginSucceeded) {
                AccountManager.getInstance().onLoginResult(1, null, -1);
            }
        } else if (loginType == 1) {
            // For payment, an order still marked as paying is finished when the dialog closes,
            // whatever state the page reached.
            if (PayManager.getInstance().isPaying()) {
                PayManager.getInstance().handlePayFinished((Context) mActivity);
            }
        }
    }

    public void loadPage(String url) {
        if (TextUtils.isEmpty(url)) return;//url为空返回
        // Only a URL passing isHostAllowed is loaded and gets the bridge; otherwise nothing is
        // loaded and a named interface is removed.
        if (isHostAllowed(url)) {
            //domain验证通过
            if (webView != null) {
                // The interface is added before loadUrl so the page's script can reach it from its
                // first run.
                webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decryptString(new byte[]{}, 223));
                HashMap<String, String> extraParams = new HashMap<>();
                extraParams.put(StringDecoder2.decryptString(new byte[]{}, 220), StringDecoder2.decryptString(new byte[]{}, 19));
                currentUrl = UrlHelpers.appendParams(url, extraParams);
                // Reported with the full URL, parameters included, before loading starts.
                CookieUtils.reportWebInfo(mActivity, currentUrl);
                loadedUrl = currentUrl;
                webView.loadUrl(currentUrl);
            }
        } else {
            if (webView != null) {
                webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 72));
            }
        }
    }

    private void initViews() {
        // ADJUST_RESIZE shrinks the layout when the soft keyboard opens, so input fields in the
        // page stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //要保证软键盘不遮挡输入框
        final RelativeLayout layout = new RelativeLayout(mActivity);
        webView = new WebView(mActivity);
        layout.addView(webView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        errorView = new TextView(mActivity);
        RelativeLayout.LayoutParams errorViewLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        errorViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added after the WebView with the same size, so when visible it covers the page as a full
        // white screen.
        layout.addView(errorView, errorViewLayout);
        errorView.setText(StringDecoder.decode(new byte[]{}, 206));
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the error view is hidden, touches pass to the page; while shown, all
                // touches are consumed and a finished tap (ACTION_UP) hides it and reloads.
                if (errorView.getVisibility() != View.VISIBLE) return false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    errorView.setVisibility(View.GONE);
                    if (webView != null) {
                        webView.reload();
                    }
                }
                return true;
            }
        });
        // A 2dp horizontal bar across the top, driven by the page-start, page-finish and progress
        // callbacks below.
        progressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(progressBar, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(mActivity, 2.0F)));
        mActivity.setContentView(layout);
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName(StringDecoder2.decryptString(new byte[]{}, 242));
        // The cache path and app-cache flag are set, but the cache mode set last, LOAD_NO_CACHE,
        // is the one in effect.
        webSettings.setAppCachePath(mActivity.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        // Stops the WebView from offering to store form passwords entered on login pages.
        webSettings.setSavePassword(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Three named interfaces are removed up front so only JsBridge, added later in loadPage,
        // is exposed to pages.
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 22));
        webView.removeJavascriptInterface(StringDecoder2.decryptString(new byte[]{}, 232));
        webView.removeJavascriptInterface(StringDecoder2.decryptString(new byte[]{}, 27));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // The flag set by the bridge's clearHistory call is handled here, after the next
                // navigation is recorded, so history before the new page is wiped and it becomes
                // the first entry.
                if (clearHistoryPending) {
                    if (webView != null) {
                        clearHistoryPending = false;
                        webView.clearHistory();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String str = StringDecoder2.decryptString(new byte[]{}, 42) + url;
                LOG.d(StringDecoder.decode(new byte[]{}, 64), str);
                // Hides the bar at the end of every load, even one that ended in an error.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On a load error the WebView is sent to a fixed URL and the error view covers it
                // until the user taps to reload.
                view.loadUrl(StringDecoder.decode(new byte[]{}, 220));
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) return false;
                String str = StringDecoder2.decryptString(new byte[]{}, 156) + url;
                LOG.d(StringDecoder.decode(new byte[]{}, 240), str);
                // Every non-null URL returns true, so the WebView never navigates by itself:
                // network URLs are loaded here by hand and other schemes are passed to the system.
                if (URLUtil.isNetworkUrl(url)) {
                    // Network URLs rejected by UrlHostChecker are dropped and only logged; the
                    // page stays where it is.
                    if (!UrlHostChecker.isSupportedUrl(url)) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 87), StringDecoder2.decryptString(new byte[]{}, 165));
                        return true;
                    }
                    // Recorded before loading so later bridge calls are checked against the page
                    // being opened, not the previous one.
                    loadedUrl = url;
                    String refer = view.getUrl();
                    String msg = StringDecoder.decode(new byte[]{}, 152) + refer;
                    LOG.d(StringDecoder.decode(new byte[]{}, 244), msg);
                    // With no current page there is no value for the extra header, so the URL
                    // loads plainly.
                    if (TextUtils.isEmpty(refer)) {
                        view.loadUrl(url);
                    } else {
                        Map<String, String> map = new HashMap<String, String>();
                        try {
                            // The header value is the current page URL passed through getPureUrl;
                            // if building it throws, the URL still loads without the header.
                            String safeUrl = UrlHelpers.getPureUrl(view.getUrl());
                            map.put(StringDecoder.decode(new byte[]{}, 134), safeUrl);
                            view.loadUrl(url, map);
                        } catch (Exception e) {
                            LOG.d(StringDecoder.decode(new byte[]{}, 39), StringDecoder2.decryptString(new byte[]{}, 54), e);
                            view.loadUrl(url);
                        }
                    }
                    return true;
                }
                //未知scheme，尝试直接打开
                String action = StringDecoder.decode(new byte[]{}, 226);
                try {
                    // Non-network schemes go to an Intent with a fixed action; if no app can
                    // handle it, the exception is only logged and the page stays put.
                    Intent intent = new Intent(action, Uri.parse(url));
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    String message = e.getMessage();
                    LOG.d(StringDecoder2.decryptString(new byte[]{}, 200), message);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to the external browser instead of being saved by the
                // WebView.
                Helpers.openByBrowser(mActivity, url);
                // If the download URL is the page now shown, going back avoids leaving the dialog
                // on that URL.
                if (TextUtils.equals(url, webView.getUrl())) {
                    webView.goBack();
                }
            }
        });
    }

    private void setLoginType(String loginTypeStr) {
        try {
            if (!TextUtils.isEmpty(loginTypeStr)) {
                // Integer.valueOf throws NumberFormatException on text like "abc"; that is logged
                // and loginType keeps its earlier value.
                loginType = Integer.valueOf(loginTypeStr);
            }
        } catch (NumberFormatException e) {
            String errorInfo = e.toString();
            LOG.i(StringDecoder.decode(new byte[]{}, 235), errorInfo);
        }
    }

    private boolean isHostAllowed(String url) {
        // Empty input, non-http(s) URLs and URLs with user info such as "user@host" are rejected
        // before the host is inspected.
        if (TextUtils.isEmpty(url)) return false;
        if (!URLUtil.isNetworkUrl(url)) return false;
        String[] allowedDomains = {};

        Uri uri = Uri.parse(url);
        if (uri.getUserInfo() != null) return false;
        String host = uri.getHost();
        String hostMsg = StringDecoder.decode(new byte[]{}, 188) + host;
        LOG.d(StringDecoder.decode(new byte[]{}, 239), hostMsg);

        // A host containing a fixed substring is rejected; otherwise it passes only when it ends
        // with one of the entries in allowedDomains.
        if (!host.contains(StringDecoder2.decryptString(new byte[]{}, 74))) {
            for (int i = 0; i < allowedDomains.length; i++) {
                String currentDomain = allowedDomains[i];
                if (host.endsWith(currentDomain)) return true;
            }
        }
        return false;
    }

    /**
     * WebView runs these methods on its own background thread, so UI work is posted to the UI
     * thread and any Throwable is reported to StabilityMonitor instead of reaching the caller.
     */
    public class JsBridge {//原生与H5交互

        @JavascriptInterface
        public void onVivoAccountLogin(final String loginInfo) {
            try {
                if (!isHostAllowed(loadedUrl)) return;

                // Set before parsing, so even if parsing below throws, handleExit will not report
                // a failed login.
                loginSucceeded = true;
                final String userToken = CookieUtils.getCookie(loginInfo);
                // One login string yields both the user token and the account config: the config
                // is applied at once, the token is kept for the worker-thread save.
                final SdkConfig sdkConfig = CookieUtils.parseAccountCookie(loginInfo);
                AccountManager.getInstance().setAccount(sdkConfig);
                PluginRegistry.getInstance().register(mPackageName, sdkConfig, null);
                // The success result, pay order and dismiss run on the UI thread in that order, so
                // the listener hears of success before the dialog closes.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountManager.getInstance().onLoginResult(0, sdkConfig, -1);//登录成功
                        PayManager.getInstance().setPayOrder(loginInfo);
                        WebViewDialog.this.dismiss();
                    }
                });
                // Saving the account runs off the UI thread in parallel; it uses the same config
                // and token captured above.
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieSyncManager.getInstance(mActivity).saveAccount(sdkConfig, userToken);
                    }
                });
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String param) {
            try {
                if (!isHostAllowed(loadedUrl)) return;
                CookieUtils.updateCookies(mActivity, param);
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void clearHistory(int forAutoLogin) {
            try {
                if (!isHostAllowed(loadedUrl)) return;
                // 0 clears history right away, posted to the UI thread because WebView must be
                // used there; any other value defers the clear to doUpdateVisitedHistory after the
                // next navigation.
                if (forAutoLogin == 0) {
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                            }
                        });
                    }
                } else {
                    clearHistoryPending = true;
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(final int resultCode, final String errMsg, String transNo) {
            try {
                if (!isHostAllowed(loadedUrl)) return;
                PayManager.getInstance().setPayResult(resultCode, errMsg, transNo);
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int from) {
            try {
                if (!isHostAllowed(loadedUrl)) return;
                // Only from == 1 clears cookies and resends web info for currentUrl; other values
                // do nothing.
                if (from == 1) {
                    clearAllCookie();
                    if (webView != null) CookieUtils.reportWebInfo(mActivity, currentUrl);
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                // This log runs before the host check, so it is written even when the call is then
                // refused.
                LOG.e(StringDecoder2.decryptString(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 104));
                if (!isHostAllowed(loadedUrl)) return;
                CookieUtils.clearCookies();
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface//重试支付
        public void restartPay(String data, final String errMsg) {
            try {
                // A failure in the check itself also stops the call, through the return in the
                // catch.
                if (!isHostAllowed(loadedUrl)) return;
            } catch (Throwable throwable1) {
                StabilityMonitor.getInstance().reportException(throwable1, true);
                return;
            }

            String TAG = StringDecoder.decode(new byte[]{}, 5);
            try {
                LOG.d(TAG, StringDecoder2.decryptString(new byte[]{}, 11) + data + StringDecoder2.decryptString(new byte[]{}, 181) + errMsg);

                // The logged data and message are not passed on; retrying only closes out the
                // current payment through handlePayFinished.
                PayManager.getInstance().handlePayFinished(mActivity);
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void close() {
            // Unlike the other bridge methods, this one closes the dialog without checking the
            // page host.
            dismiss();
        }

        @JavascriptInterface
        public void doAntiAddiction(String result, boolean success) {
            LOG.i(StringDecoder2.decryptString(new byte[]{}, 64), StringDecoder2.decryptString(new byte[]{}, 173));
            try {
                if (!isHostAllowed(loadedUrl)) return;
                // The application context is passed rather than the activity, so the manager does
                // not hold on to this dialog's activity.
                AntiAddictionManager.getInstance().doAntiAddiction(mActivity.getApplicationContext(), result, success);
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isHostAllowed(loadedUrl)) return;
                Helpers.killCurrentProcess();
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                // A refused or failing call returns an empty string, never null, to the page
                // script.
                if (!isHostAllowed(loadedUrl)) return "";
                return UnionSdkManager.getInstance().getUserId();
            } catch (Throwable e) {
                StabilityMonitor.getInstance().reportException(e, true);
                return "";
            }
        }
    }

    @Override
    public void lockPortrait() {
        try {
            // The orientation is requested only when it differs, so an already-portrait activity
            // is left alone; any exception is logged instead of thrown.
            if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            String errInfo = StringDecoder2.decryptString(new byte[]{}, 202) + e.getMessage();
            LOG.e(StringDecoder2.decryptString(new byte[]{}, 73), errInfo);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 9527 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }
}
