/*
 * Static wrappers that pass game, purchase and event tracking calls to the AnalyticsManager
 * singleton, adding the application context from SdkManager wherever an event method needs one.
 * Most methods forward their arguments unchanged and in order. trackEventWithParams first turns a
 * JSON object string into a string map, and trackFirstLaunch sends only the keys of its map.
 * Nothing is stored between calls.
 */
package com.milevio;

import android.text.TextUtils;

import com.sdk.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import app.sdk.core2.SdkManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计工具类
 */
public final class AnalyticsTracker {

    /**
     * Three-argument pay overload; trackPayWithOrder uses the five-argument one.
     */
    public static void trackPay(double price, double value, int currency) {
        AnalyticsManager.getInstance().pay(price, value, currency);
    }

    public static void trackPageStart(String tag) {
        AnalyticsManager.getInstance().onPageStart(tag);
    }

    public static void trackEventWithParams(String tag, String jsonAttr) {
        // A null or empty string returns without sending anything. Malformed JSON still sends an
        // event, with an empty map, because parseJsonToMap swallows the error.
        if (TextUtils.isEmpty(jsonAttr))
            return;
        HashMap<String, String> hashMap = parseJsonToMap(jsonAttr);
        AnalyticsManager.getInstance().event(SdkManager.sharedInstance().getContext(), tag, hashMap);
    }

    public static void trackPageEnd(String tag) {
        AnalyticsManager.getInstance().onPageEnd(tag);
    }

    public static void trackFailLevel(String level, String reason) {
        AnalyticsManager.getInstance().failLevel(level, reason);
    }

    public static void trackBuy(String itemId, int itemCount, double itemPrice) {
        AnalyticsManager.getInstance().buy(itemId, itemCount, itemPrice);
    }

    public static void trackBonus(double virtualCurrencyAmount, int bonusType) {
        AnalyticsManager.getInstance().bonus(virtualCurrencyAmount, bonusType);
    }

    public static void trackEventValue(String tag, HashMap<String, String> value, int num) {
        AnalyticsManager.getInstance().eventValue(SdkManager.sharedInstance().getContext(), tag, value, num);
    }

    public static void trackFinishLevel(String level, String levelSeqId) {
        AnalyticsManager.getInstance().finishLevel(level, levelSeqId);
    }

    public static void trackPlayerLevel(int level) {
        AnalyticsManager.getInstance().setPlayerLevel(level);
    }

    public static void trackProfileSignIn(String uid) {
        AnalyticsManager.getInstance().profileSignIn(uid);
    }

    public static void trackStartLevel(String level) {
        AnalyticsManager.getInstance().startLevel(level);
    }

    public static void trackFirstLaunch(HashMap<String, String> value) {
        // Values are dropped, and the list follows the HashMap's iteration order rather than
        // insertion order.
        Set<String> keys = value.keySet();
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(keys);
        AnalyticsManager.getInstance().setFirstLaunchEvent(SdkManager.sharedInstance().getContext(), list);
    }

    public static void trackProfileSignInWithId(String provider, String id) {
        AnalyticsManager.getInstance().profileSignIn(provider, id);
    }

    public static void trackBonusItem(String itemId, int itemCount, double itemPrice, int bonusType) {
        // Item-based bonus overload, separate from the amount-based one in trackBonus.
        AnalyticsManager.getInstance().bonus(itemId, itemCount, itemPrice, bonusType);
    }

    public static void trackEvent(String tag) {
        AnalyticsManager.getInstance().event(SdkManager.sharedInstance().getContext(), tag);
    }

    public static void trackEventWithValue(String tag, String value) {
        AnalyticsManager.getInstance().event(SdkManager.sharedInstance().getContext(), tag, value);
    }

    /**
     * Each top-level key is read back with getString, so '{"lvl":"3"}' gives {lvl=3}. If a
     * JSONException is thrown partway through the loop, the entries added so far are kept and
     * returned.
     */
    private static HashMap<String, String> parseJsonToMap(String jsonAttr) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            // Repeats the caller's emptiness check, so direct calls with null or "" return an
            // empty map.
            if (!TextUtils.isEmpty(jsonAttr)) {
                JSONObject jsonObject = new JSONObject(jsonAttr);
                JSONArray keys = jsonObject.names();
                // names() is null for an object without keys
                if (keys != null) {
                    for (int i = 0; i < keys.length(); i++) {
                        hashMap.put(keys.getString(i), jsonObject.getString(keys.getString(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;

    }

    public static void trackUse(String level, int level_seq_id, double is_win) {
        // level, level_seq_id and is_win are passed through in that order.
        AnalyticsManager.getInstance().use(level, level_seq_id, is_win);
    }

    public static void trackProfileSignOff() {
        AnalyticsManager.getInstance().profileSignOff();
    }

    public static void trackEventMap(String tag, HashMap<String, String> attributes) {
        AnalyticsManager.getInstance().event(SdkManager.sharedInstance().getContext(), tag, attributes);
    }

    public static void trackPayWithOrder(double cash_amount, String iap_id, int iap_num, double iap_amount,
            int virtual_coin_amount) {
        // All five values are passed in order to the five-argument pay overload.
        AnalyticsManager.getInstance()
                .pay(cash_amount, iap_id, iap_num, iap_amount, virtual_coin_amount);
    }

}
