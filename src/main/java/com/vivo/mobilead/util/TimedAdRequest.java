/*
 * Runnable that submits a PreloadTask for a URL, passing a TimeoutCallback built from this
 * instance, and waits up to timeoutMillis. Any exception from that wait posts a single error
 * 402110 to the listener on the main thread. The reported flag makes that error go out at most
 * once. The static isReported and setReported let code outside the class read and change the flag.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.task.ThreadUtils2;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.net.PreloadTask;
import com.vivo.mobilead.net.RequestCallback;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/** Runs a preload and reports a timeout error once if it does not finish within timeoutMillis. */
public final class TimedAdRequest extends SafeRunnable {
    /**
     * Set once the timeout error has been posted. It is checked before posting, so later failures
     * on the same instance stay silent.
     */
    private boolean reported = false;
    public final AdInfo adInfo;
    public final String url;
    public final RequestCallback listener;
    public final long timeoutMillis;

    public TimedAdRequest(AdInfo adInfo, String url, RequestCallback listener, long timeoutMillis) {
        this.adInfo = adInfo;
        this.url = url;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
    }

    public static boolean isReported(TimedAdRequest request) {
        return request.reported;
    }

    @Override
    public void safelyRun() {
        // The task's id is the icon URL, or empty when adInfo is null. The error below uses
        // getAdId instead.
        String adId = adInfo != null ? adInfo.getIconUrl() : "";
        Future<Integer> future = ThreadUtils2.submit2(new PreloadTask(adId, url, new TimeoutCallback(this)));
        try {
            // The result value is discarded, so a finished preload produces no callback from this
            // method.
            future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtil.logDebug(StringDecoder.decryptString(new byte[]{}, 96), StringDecoder.decryptString(new byte[]{}, 91));
            // Read and set on the same worker before posting, so repeated runs of this instance
            // post at most one error.
            if (!reported) {
                reported = true;
                ThreadUtils2.runOnMain(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        String adId = "";
                        String appName = "";
                        int[] ratios = null;
                        
                        // A null adInfo leaves empty strings and null ratios in the error.
                        if (adInfo != null) {
                            adId = adInfo.getAdId();
                            appName = adInfo.getAppName();
                            ratios = adInfo.getRatios();
                        }
                        
                        AdError error = new AdError(402110,
                                StringDecoder2.decode(new byte[]{}, 81), adId, appName, ratios);
                        // The listener is not null-checked here. executeWithTimeout never creates
                        // this runnable with a null listener.
                        listener.onError(error);
                    }
                });
            }
        }
    }

    /**
     * Returns the value that was just stored, not the previous one.
     */
    public static boolean setReported(TimedAdRequest request, boolean reported) {
        request.reported = reported;
        return reported;
    }
}
