/*
 * Picks a device-identifier strategy once, in the constructor, by matching the lowercased
 * Build.MANUFACTURER against a series of decoded substrings. Later getDeviceId calls delegate to
 * that strategy with a fixed 150 ms value. The first matching substring wins, so the order of the
 * checks decides the provider when a manufacturer string contains more than one of them. With no
 * context or no match, provider stays null and getDeviceId returns an empty string. A separate
 * static helper reads battery figures from the sticky battery broadcast through the shared
 * application context.
 */
package com.vivo.mobilead.antifraud.deviceid.provider;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.common.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class DeviceIdManager {
    /**
     * Milliseconds passed to the provider's timed lookup on every getDeviceId call.
     */
    private static final long TIMEOUT_MS = 150L;
    private Context context;
    /**
     * Chosen once by the constructor and not reassigned afterwards; null means no strategy
     * applies.
     */
    private DeviceIdProvider provider;

    /**
     * Leaves context and provider null, so getDeviceId on an instance built this way always
     * returns an empty string.
     */
    public DeviceIdManager() {
    }


    public DeviceIdManager(Context context) {
        this.context = context;
        DeviceIdProvider selected;
        if (context != null) {
            // Lowercased before the substring checks, so a match also depends on the decoded
            // substrings being lowercase.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            // contains rather than equals, so any manufacturer string that includes the decoded
            // text matches, and the chain stops at the first hit.
            if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 77))) {
                selected = new ServiceOaidFetcher(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 179))) {
                selected = new VendorTwoIdProvider(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 181))) {
                selected = new VendorThreeIdProvider(context);
            } else if (manufacturer.contains(StringDecoder.decryptString(new byte[]{}, 46))) {
                selected = new ProviderOaidFetcher(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 186))) {
                selected = new BundleOaidFetcher(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 156))) {
                selected = new VendorSixIdProvider(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 221))) {
                selected = new VendorSevenIdProvider(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 154))) {
                selected = new VendorEightIdProvider(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 10))) {
                selected = new ContentProviderIdProvider(context);
            } else if (manufacturer.contains(StringDecoder.decryptString(new byte[]{}, 172))) {
                selected = new ReflectionIdProvider(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 215))) {
                selected = new ServiceIdProvider(context);
            } else {
                // Unrecognized manufacturer: no provider, so lookups yield an empty string.
                selected = null;
            }
        } else {
            selected = null;
        }
        this.provider = selected;
    }

    /**
     * Runs the same kind of selection as the constructor but with its own set of decoded keys, and
     * returns the provider instead of storing it. It returns null when there is no context or no
     * match.
     */
    private DeviceIdProvider createProvider() {
        if (context == null) {
            return null;
        }
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains(StringDecoder.decryptString(new byte[]{}, 192))) {
            return new ServiceOaidFetcher(context);
        } else if (manufacturer.contains(StringDecoder.decryptString(new byte[]{}, 20))) {
            return new VendorTwoIdProvider(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 47))) {
            return new VendorThreeIdProvider(context);
        } else if (manufacturer.contains(StringDecoder.decryptString(new byte[]{}, 158))) {
            return new ProviderOaidFetcher(context);
        } else if (manufacturer.contains(StringDecoder.decryptString(new byte[]{}, 213))) {
            return new BundleOaidFetcher(context);
        } else if (manufacturer.contains(StringDecoder.decryptString(new byte[]{}, 10))) {
            return new VendorSixIdProvider(context);
        } else if (manufacturer.contains(StringDecoder.decryptString(new byte[]{}, 198))) {
            return new VendorSevenIdProvider(context);
        } else if (manufacturer.contains(StringDecoder.decryptString(new byte[]{}, 123))) {
            return new VendorEightIdProvider(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 158))) {
            return new ContentProviderIdProvider(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 176))) {
            return new ReflectionIdProvider(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 69))) {
            return new ServiceIdProvider(context);
        } else {
            return null;
        }
    }


    /**
     * Returns level, status, scale, temperature and voltage under decoded keys. The map is empty
     * when the application context is missing or no sticky intent exists. An exception leaves only
     * the entries already put.
     */
    public static Map<String, Integer> getBatteryInfo() {
        Map<String, Integer> batteryInfo = new HashMap<>();
        // Uses the process-wide context from AppContextHolder rather than an instance field, which
        // lets this method be static.
        Context context = AppContextHolder.context;
        if (context == null) {
            return batteryInfo;
        } else {
            try {
                // Sticky broadcast: a null receiver just returns the last intent
                Intent batteryStatus = context.registerReceiver(null, new IntentFilter(StringDecoder2.decode(new byte[]{}, 162)));
                if (batteryStatus == null) {
                    return batteryInfo;
                } else {
                    int level = batteryStatus.getIntExtra(StringDecoder2.decode(new byte[]{}, 73), 0);
                    int status = batteryStatus.getIntExtra(StringDecoder2.decode(new byte[]{}, 251), 0);
                    // A missing scale defaults to 100 and every other missing extra to 0, so a
                    // broadcast lacking fields still fills all five entries.
                    int scale = batteryStatus.getIntExtra(StringDecoder.decryptString(new byte[]{}, 199), 100);
                    int temperature = batteryStatus.getIntExtra(StringDecoder.decryptString(new byte[]{}, 41), 0);
                    int voltage = batteryStatus.getIntExtra(StringDecoder.decryptString(new byte[]{}, 178), 0);
                    batteryInfo.put(StringDecoder2.decode(new byte[]{}, 13), level);
                    batteryInfo.put(StringDecoder2.decode(new byte[]{}, 140), status);
                    batteryInfo.put(StringDecoder2.decode(new byte[]{}, 191), scale);
                    batteryInfo.put(StringDecoder2.decode(new byte[]{}, 136), temperature);
                    batteryInfo.put(StringDecoder.decryptString(new byte[]{}, 145), voltage);
                }
            } catch (Exception ignored) {
            }
            return batteryInfo;
        }
    }

    /**
     * Empty string when no provider was chosen; otherwise the provider's timed lookup is called
     * with TIMEOUT_MS.
     */
    public final String getDeviceId() {
        return provider == null ? "" : provider.getDeviceId(TIMEOUT_MS);
    }
}
