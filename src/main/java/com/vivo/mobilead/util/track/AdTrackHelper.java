package com.vivo.mobilead.util.track;

import android.app.Activity;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.util.AdReporter2;

import java.util.HashMap;
import java.util.Map;

/** Follows an ad after its click: the page that showed it listens, and each tracked moment is reported. */
public class AdTrackHelper {
    /**
     * Keyed by the ad object, with at most one listener per ad: a later bind replaces the earlier
     * one. Guarded by the class lock.
     */
    private static final Map<AdInfo, AdTrackListener> LISTENERS = new HashMap<>();

    public static synchronized void bindListener(AdInfo adInfo, AdTrackListener listener) {
        LISTENERS.put(adInfo, listener);
    }

    /**
     * Until unbound, the map holds the ad and its listener.
     */
    public static synchronized void unbindListener(AdInfo adInfo) {
        LISTENERS.remove(adInfo);
    }

    /** A tracked moment of the ad: handed to the page listening for it. */
    public static void track(AdInfo adInfo) {
        AdTrackListener listener;
        // Only the lookup is locked; the listener runs outside the lock, so a slow listener does
        // not hold up binds.
        synchronized (AdTrackHelper.class) {
            listener = LISTENERS.get(adInfo);
        }
        if (listener != null) {
            listener.onTrack(new AdTrackEvent(System.currentTimeMillis()));
        }
    }

    public static void trackClick(AdTrackEvent event, AdInfo adInfo, Activity activity) {
        AdReporter2.reportTrack(adInfo, event.time, activity.getClass().getName());
    }
}
