/*
 * Reads five integer extras from the sticky broadcast that registerReceiver returns for a null
 * receiver and a filter on a decoded action, and returns them in a map under separately decoded
 * keys. It needs the shared context held in AppContextHolder. Without that context, without a
 * sticky intent, or when reading the intent throws, it returns an empty map. Each put has its own
 * guard, so a failure there still keeps the entries already added.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class BatteryInfo {

    public static Map<String, Integer> getBatteryInfo() {
        // Created before any check so that every early return hands back a non-null map, possibly
        // empty.
        Map<String, Integer> batteryMap = new HashMap<>();

        Context context = com.vivo.mobilead.antifraud.common.AppContextHolder.context;
        if (context == null) {
            return batteryMap;
        }
        Intent batteryStatus;
        int status;
        int health;
        int level;
        int voltage;
        int temperature;
        try {
            // A null receiver registers nothing; the call only returns the current sticky intent
            // for the filter, or null when none has been sent yet.
            batteryStatus = context.registerReceiver(null, new IntentFilter(StringDecoder.decryptString(new byte[]{}, 125)));
            if (batteryStatus == null) {
                return batteryMap;
            }
            status = batteryStatus.getIntExtra(StringDecoder.decryptString(new byte[]{}, 175), 0);
            health = batteryStatus.getIntExtra(StringDecoder.decryptString(new byte[]{}, 83), 0);
            // Unlike the other four extras, this one defaults to 100 rather than 0, so a missing
            // value is stored as 100.
            level = batteryStatus.getIntExtra(StringDecoder.decryptString(new byte[]{}, 13), 100);
            voltage = batteryStatus.getIntExtra(StringDecoder.decryptString(new byte[]{}, 237), 0);
            temperature = batteryStatus.getIntExtra(StringDecoder.decryptString(new byte[]{}, 9), 0);
        } catch (Exception e) {
            return batteryMap;
        }
        // Map keys come from their own decoder calls, not from the extra names used above, so a
        // key need not equal the extra it holds.
        String statusKey = StringDecoder.decryptString(new byte[]{}, 115);
        try {
            batteryMap.put(statusKey, status);
        } catch (Exception e) {
            return batteryMap;
        }
        String healthKey = StringDecoder.decryptString(new byte[]{}, 88);
        try {
            batteryMap.put(healthKey, health);
        } catch (Exception e) {
            return batteryMap;
        }
        String levelKey = StringDecoder2.decryptString(new byte[]{}, 83);
        try {
            batteryMap.put(levelKey, level);
        } catch (Exception e) {
            return batteryMap;
        }
        String voltageKey = StringDecoder2.decryptString(new byte[]{}, 242);
        try {
            batteryMap.put(voltageKey, voltage);
        } catch (Exception e) {
            return batteryMap;
        }
        String temperatureKey = StringDecoder2.decryptString(new byte[]{}, 1);
        try {
            batteryMap.put(temperatureKey, temperature);
        } catch (Exception e) {
            return batteryMap;
        }
        return batteryMap;
    }
}
