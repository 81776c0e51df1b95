/*
 * Helpers for ad views: generating view ids, building rounded drawables, measuring how much of a
 * view is on screen, preloading URLs taken from an ad, and running timed preload requests that
 * report to a callback. Preloading has two paths. When the ad reports itself available, the URL
 * goes straight to LoadScheduler. Otherwise a worker thread submits a PreloadTask and waits up to
 * 800 ms for its result code. Every callback invocation is posted through ThreadUtils2.runOnMain.
 * executeWithTimeout hands its work to TimedAdRequest, which adds a caller-chosen timeout and a
 * report-once guard.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.task.ThreadUtils2;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.net.PreloadTask;
import com.vivo.mobilead.net.RequestCallback;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.view.h5overlay.LightComponentWebView;
import com.vivo.mobilead.util.imageload.LoadScheduler;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * UI/view helpers for ad rendering: view-id generation, rounded backgrounds, ad URL
 * preloading with timed prefetch, render exposure checks, global bounds/visibility
 * percentages, WebView creation, and tagged view cleanup.
 */
public class AdViewUtils {
    // Lock-free counter for View ID generation on API 17 and below.
    private static final java.util.concurrent.atomic.AtomicInteger sNextGeneratedViewId
            = new java.util.concurrent.atomic.AtomicInteger(1);

    /** Generates a working View ID on all API levels (API > 17 path uses View.generateViewId). */
    public static int generateViewId() {
        // Above API 17 the platform generator is used, and the atomic counter is never touched.
        if (android.os.Build.VERSION.SDK_INT > 17) {
            return android.view.View.generateViewId();
        }
        // Compare-and-set loop: read the counter, compute the successor, and retry if another
        // thread changed it in between. The value read is the one returned, so ids start at 1. A
        // counter at 0x00FFFFFF returns 0x00FFFFFF and resets to 1.
        for (;;) {
            final int result = sNextGeneratedViewId.get();
            int newValue = result + 1;
            // Wrap around to keep generated ids positive and within 0x00FFFFFF.
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (sNextGeneratedViewId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Builds a new 12 dp rounded drawable on each call. Color.parseColor throws
     * IllegalArgumentException if the decoded string is not a valid color.
     */
    public static android.graphics.drawable.Drawable createCardBackground(android.content.Context context) {
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setCornerRadius(DisplayUtils.dpToPx(context, 12f));
        drawable.setColor(android.graphics.Color.parseColor(StringDecoder2.decode(new byte[]{}, 217)));
        return drawable;
    }

    /**
     * Preloads each non-empty URL in a fixed order: deep link, end-card URL, playable URL,
     * shake-info permissions URL, then position id. Each goes through preloadUrl. adInfo must not
     * be null, because its getters are called without a check.
     */
    public static void prefetchAdUrls(final com.vivo.ad.model.AdInfo adInfo) {
        if (!android.text.TextUtils.isEmpty(adInfo.getDeepLink())) {
            preloadUrl(adInfo.getDeepLink(), adInfo);
        }
        com.vivo.ad.model.AdDetail endCard = adInfo.getEndCard();
        if (endCard != null && !android.text.TextUtils.isEmpty(endCard.getUrl())) {
            preloadUrl(endCard.getUrl(), adInfo);
        }
        com.vivo.ad.model.AdDetail playable = adInfo.getPlayable();
        if (playable != null && !android.text.TextUtils.isEmpty(playable.getUrl())) {
            preloadUrl(playable.getUrl(), adInfo);
        }
        com.vivo.ad.model.AppInfo permissionsInfo = adInfo.getShakeInfo();
        if (permissionsInfo != null && !android.text.TextUtils.isEmpty(permissionsInfo.getPermissionsUrl())) {
            preloadUrl(permissionsInfo.getPermissionsUrl(), adInfo);
        }
        if (!android.text.TextUtils.isEmpty(adInfo.getPosId())) {
            preloadUrl(adInfo.getPosId(), adInfo);
        }
    }

    /**
     * Returns true when the view is not exposed enough. That covers a null, detached or hidden
     * view, an empty local visible rect, or either axis falling below targetRatio. Example: a
     * 100x200 measured view with 100x90 visible gives width 100% and height 45%, so a target of 50
     * returns true.
     */
    public static boolean checkViewExposure(View view, int targetRatio) {
        if (view == null || !view.isAttachedToWindow() || !view.isShown()) {
            return true;
        }

        android.graphics.Rect rect = new android.graphics.Rect();
        boolean isVisible = view.getLocalVisibleRect(rect);
        if (!isVisible) {
            return true;
        }

        int visibleWidth = rect.width();
        int visibleHeight = rect.height();
        // Measured sizes are used here, while getViewVisiblePercent uses laid-out sizes.
        float viewWidth = view.getMeasuredWidth();
        float viewHeight = view.getMeasuredHeight();

        int widthVisibility = Math.round((float) visibleWidth / viewWidth * 100);
        int heightVisibility = Math.round((float) visibleHeight / viewHeight * 100);

        return widthVisibility < targetRatio || heightVisibility < targetRatio;
    }

    /**
     * Percent of the view on screen, taken from the smaller of the two axes. A 200x100 view with
     * 200x50 visible gives min(100, 50) = 50. Returns 0 for a null, detached, hidden or off-screen
     * view.
     */
    public static int getViewVisiblePercent(View view) {
        if (view == null || !view.isAttachedToWindow() || !view.isShown()) {
            return 0;
        }
        android.graphics.Rect rect = new android.graphics.Rect();
        boolean isVisible = view.getLocalVisibleRect(rect);
        if (!isVisible) {
            return 0;
        }

        int visibleWidth = rect.width();
        int visibleHeight = rect.height();
        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();

        // Guards the divisions below against a view that has not been laid out yet.
        if (viewWidth == 0 || viewHeight == 0) {
            return 0;
        }
        int widthPercent = Math.round((float) visibleWidth / viewWidth * 100);
        int heightPercent = Math.round((float) visibleHeight / viewHeight * 100);
        return Math.min(widthPercent, heightPercent);
    }

    /**
     * Returns the view's global visible bounds as [left, top, right, bottom]; falls back to the
     * sentinel {@code -999} for all four coordinates when the view is null.
     */
    public static int[] getViewGlobalBounds(View view) {
        int[] location = new int[4];
        android.graphics.Rect outRect = new android.graphics.Rect();
        if (view == null) {
            location[0] = -999;
            location[1] = -999;
            location[2] = -999;
            location[3] = -999;
            return location;
        }
        // Coordinates are relative to the root view, unlike the local rect used by the visibility
        // checks.
        view.getGlobalVisibleRect(outRect);
        location[0] = outRect.left;
        location[1] = outRect.top;
        location[2] = outRect.right;
        location[3] = outRect.bottom;
        return location;
    }

    /**
     * Returns a new white drawable with a 16 dp corner radius on every call, so callers may change
     * it freely.
     */
    public static android.graphics.drawable.Drawable createDialogBackground(android.content.Context context) {
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setCornerRadius(DisplayUtils.dpToPx(context, 16f));
        drawable.setColor(android.graphics.Color.WHITE);
        return drawable;
    }

    /**
     * Preloads only the end-card URL, under the same rules as prefetchAdUrls.
     */
    public static void prefetchVideo(com.vivo.ad.model.AdInfo adInfo) {
        com.vivo.ad.model.AdDetail endCard = adInfo.getEndCard();
        if (endCard != null && !TextUtils.isEmpty(endCard.getUrl())) {
            preloadUrl(endCard.getUrl(), adInfo);
        }
    }

    /**
     * If the ad reports itself available, the URL is handed to LoadScheduler on the calling thread
     * and the method returns. Otherwise a worker submits a PreloadTask and blocks itself, not the
     * caller, for up to 800 ms. Result codes and failures are only logged, and no callback exists
     * on this path.
     */
    private static void preloadUrl(final String url, final com.vivo.ad.model.AdInfo adInfo) {
        if (adInfo.isAdAvailable()) {
            LoadScheduler.getInstance().load(url);
            return;
        }
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                final int i = 800;
                final Future<Integer> future = ThreadUtils2.submit2(new PreloadTask(StringDecoder.decryptString(new byte[]{}, 128), url, null));
                try {
                    // Throws TimeoutException after 800 ms. The submitted task is not cancelled,
                    // so it may keep running after the wait ends.
                    final int code = future.get(i, TimeUnit.MILLISECONDS);
                    LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 78) + code);
                    if (code == 0) {
                        LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 228), StringDecoder.decryptString(new byte[]{}, 236));
                    } else {
                        LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decryptString(new byte[]{}, 253));
                    }
                } catch (Exception e) {
                    LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 2));
                }
            }
        });
    }

    /**
     * An empty url or a null listener returns silently, so the listener never hears about it.
     * Otherwise TimedAdRequest performs the preload on a worker thread.
     */
    public static void executeWithTimeout(com.vivo.ad.model.AdInfo adInfo, String url, long timeoutMillis, RequestCallback listener) {
        if (android.text.TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        ThreadUtils2.execute2(new TimedAdRequest(adInfo, url, listener, timeoutMillis));
    }

    public static void requestAd(final com.vivo.ad.model.AdInfo adInfo, final RequestCallback callback) {
        // A missing ad or empty position id yields error 402122, posted to the main thread.
        // Nothing happens if the callback is null.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getPosId())) {
            if (callback != null) {
                ThreadUtils2.runOnMain(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onError(new com.vivo.ad.model.AdError(402122, StringDecoder2.decode(new byte[]{}, 59), null, null, null));
                    }
                });
                return;
            }
            return;
        }
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                final int i = 800;
                // The task is built from the icon URL and the position id, with no task callback.
                // The result arrives only through the future.
                Future<Integer> future = ThreadUtils2.submit2(new PreloadTask(adInfo.getIconUrl(), adInfo.getPosId(), null));
                try {
                    final int code = future.get(i, TimeUnit.MILLISECONDS);
                    LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 243), StringDecoder.decryptString(new byte[]{}, 118) + code);
                    if (callback != null) {
                        // Code 0 posts onSuccess. Any other code posts error 402122 carrying the
                        // app name, ratios and the icon URL as ADID.
                        if (code == 0) {
                            ThreadUtils2.runOnMain(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    callback.onSuccess();
                                }
                            });
                            return;
                        }
                        ThreadUtils2.runOnMain(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                String appName = adInfo.getAppName();
                                int[] ratios = adInfo.getRatios();
                                String decryptString = StringDecoder.decryptString(new byte[]{}, 50);
                                com.vivo.ad.model.AdError adError = new com.vivo.ad.model.AdError(402122, decryptString, null, appName, ratios);
                                adError.setADID(adInfo.getIconUrl());
                                callback.onError(adError);
                            }
                        });
                    }
                } catch (Exception e) {
                    // On timeout or task failure, the error is built on the worker and only its
                    // delivery goes to the main thread. Without a callback, a warning is logged
                    // instead.
                    if (callback != null) {
                        String appName = adInfo.getAppName();
                        int[] ratios = adInfo.getRatios();
                        com.vivo.ad.model.AdError adError = new com.vivo.ad.model.AdError(402122, StringDecoder2.decode(new byte[]{}, 121), null, appName, ratios);
                        adError.setADID(adInfo.getIconUrl());
                        ThreadUtils2.runOnMain(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                callback.onError(adError);
                            }
                        });
                        return;
                    }
                    LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 147), StringDecoder.decryptString(new byte[]{}, 231) + e.getMessage());
                }
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    public static CommonWebView createWebView(android.content.Context context, com.vivo.ad.model.AdInfo adInfo, String url, String deepLink, LightComponentsListener listener) {
        // Ad data and deep link are loaded before the URL, and the listener is attached last. The
        // concrete view is returned typed as CommonWebView.
        LightComponentWebView webView = new LightComponentWebView(context);
        webView.loadAd(adInfo, deepLink);
        webView.loadUrl(url);
        webView.setLightComponentsListener(listener);
        return webView;
    }

    /**
     * A null group is ignored. Each call removes at most the first view that findViewWithTag
     * matches.
     */
    public static void removeTaggedView(android.view.ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        android.view.View view = viewGroup.findViewWithTag(StringDecoder.decryptString(new byte[]{}, 117));
        if (view != null) {
            viewGroup.removeView(view);
        }
    }
}
