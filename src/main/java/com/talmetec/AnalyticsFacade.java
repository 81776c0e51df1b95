/*
 * Wraps the EventAgent singleton in static calls for custom events and payments. trackJsonEvent
 * flattens a JSON object string into a string map before sending it, while trackSimpleEvent hands
 * the raw string to EventAgent's string overload. init tries the native qLCX call and carries on
 * when no implementation is linked.
 */
package com.talmetec;

import android.text.TextUtils;

import java.util.HashMap;

import app.sdk.core.EventAgent;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnalyticsFacade {
    private AnalyticsFacade() {
        // Utility class
    }

    public static void trackEvent(String eventName, HashMap<String, String> params) {
        EventAgent.getInstance().event(eventName, params);
    }

    public static void payByAmount(double amount, double price, int count) {
        EventAgent.getInstance().pay(amount, price, count);
    }

    public static void payWithDetails(double amount, String name, int count, double price, int currency) {
        EventAgent.getInstance().pay(amount, name, count, price, currency);
    }

    public static native void qLCX();

    /** Registers the engine's native side when its library is loaded. */
    public static void init() {
        try {
            qLCX();
        } catch (UnsatisfiedLinkError e) {
            // the engine's native library is not loaded
        }
    }

    public static void trackJsonEvent(String eventName, String params) {
        HashMap<String, String> parsed = parseParams(params);
        EventAgent.getInstance().event(eventName, parsed);
    }

    /**
     * Returns an empty map for null or empty input. Any parse error is caught and printed, and
     * entries added before the error stay in the result.
     */
    private static HashMap<String, String> parseParams(String jsonParams) {
        HashMap<String, String> result = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(jsonParams)) {
                JSONObject json = new JSONObject(jsonParams);
                // names() gives null for "{}", and the NullPointerException that follows is
                // caught, so an empty object also yields an empty map.
                JSONArray names = json.names();
                for (int i = 0; i < names.length(); i++) {
                    // getString coerces non-string values to text, so {"n":3} maps "n" to "3".
                    result.put(names.getString(i), json.getString(names.getString(i)));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void trackSimpleEvent(String eventName, String params) {
        EventAgent.getInstance().event(eventName, params);
    }
}
