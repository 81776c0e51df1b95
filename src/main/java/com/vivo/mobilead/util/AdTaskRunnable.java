/*
 * Guards against a missing ad or app record, then wraps starting the ad's cached download task and
 * its report in one runnable, which runs either on the calling thread or through
 * ThreadUtils2.execute2.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.cache.AdCacheManager;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

/** Starts the download task of an ad's app, on a worker thread unless asked to run where it is. */
public class AdTaskRunnable extends SafeRunnable {
    private final boolean inThread;
    private final AdAppInfo appInfo;
    private final AdInfo adInfo;
    private final int scene;

    public AdTaskRunnable(boolean inThread, Context context, AdAppInfo appInfo, AdInfo adInfo, int scene) {
        this.inThread = inThread;
        this.appInfo = appInfo;
        this.adInfo = adInfo;
        this.scene = scene;
    }

    @Override
    public void safelyRun() {
        // Both records are needed; with either null, nothing starts and nothing is reported.
        if (adInfo == null || appInfo == null) {
            return;
        }
        SafeRunnable start = new SafeRunnable() {
            @Override
            public void safelyRun() {
                AdCacheManager.getInstance().startTask(adInfo, scene, 0);
                AdReporter2.reportAdInfo(adInfo, 0, "");
            }
        };
        // When inThread is set, start runs directly on the calling thread instead of being queued.
        if (inThread) {
            start.run();
        } else {
            ThreadUtils2.execute2(start);
        }
    }
}
