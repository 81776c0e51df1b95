/*
 * Success and failure compete through claim on the shared request, so only the first outcome is
 * posted to the listener and later ones are dropped.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.net.PreloadListener;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

/** Hands a timed preload's outcome to its listener on the main thread, unless the timeout was reported first. */
public class TimeoutCallback implements PreloadListener {
    private final TimedAdRequest request;

    public TimeoutCallback(TimedAdRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess() {
        if (claim()) {
            ThreadUtils2.runOnMain(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    request.listener.onSuccess();
                }
            });
        }
    }

    @Override
    public void onFailed(final AdError error) {
        if (claim()) {
            ThreadUtils2.runOnMain(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    request.listener.onError(error);
                }
            });
        }
    }

    private boolean claim() {
        // Checking and setting the reported flag under the request's lock makes them one step, so
        // two outcomes on different threads cannot both pass.
        synchronized (request) {
            // With a null listener there is nobody to tell, so nothing is claimed.
            if (request.listener == null || TimedAdRequest.isReported(request)) {
                return false;
            }
            TimedAdRequest.setReported(request, true);
            return true;
        }
    }
}
