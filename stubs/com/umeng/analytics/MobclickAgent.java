// Stand-in for the Umeng analytics SDK (com.umeng), whose servers can't be reached here: it keeps every event,
// page, profile and session call it is given, in order, as one line each in getEvents().
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { LEGACY_MANUAL }

    private static final List<String> events = new ArrayList<>();

    public static synchronized void record(String line) {
        events.add(line);
    }

    /** What the SDK was given, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
        record("resume");
    }

    public static void onPause(Context context) {
        record("pause");
    }

    public static void onKillProcess(Context context) {
        record("kill");
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        record("event " + eventId + " " + params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        record("event " + eventId + " " + params + " " + value);
    }

    public static void onProfileSignIn(String userId) {
        record("signIn " + userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        record("signIn " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        record("signOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> eventIds) {
        record("firstLaunch " + eventIds);
    }

    public static void onPageStart(String page) {
        record("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd " + page);
    }
}
