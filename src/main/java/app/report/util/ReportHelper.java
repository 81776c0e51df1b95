/*
 * Sends analytics events about SDK rates, ad details and caller-supplied data, either through the
 * registered EventTracker or through StatsUploader, always off the calling thread. reportAdInfo
 * and reportData first call isReportEnabled, which reads a JSON value from NativeConfig, and do
 * nothing unless it holds the integer 1; reportRates skips that check and only needs
 * ListenerRegistry.listenerFactory to be set. reportAdInfo runs one second later via UiHandler,
 * adds the static pendingCount to its parameters and zeroes it after uploading.
 */
package app.report.util;

import android.text.TextUtils;

import com.adsdk.channel.adapter.SdkAdapter;
import com.orbwoe.NativeConfig;
import com.vivo.ad.model.b;
import com.vivo.ad.model.w;

import java.util.HashMap;

import app.analytics.spi.EventTracker;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.listeners.ListenerRegistry;
import app.sdk.core2.SdkManager;
import app.util.Logger;
import app.util.StatsUploader;
import app.util.UiHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {

    // Added to the next ad report when non-zero, then reset
    public static int pendingCount;

    public static HashMap<String, String> paramCache = new HashMap<>();

    /**
     * Each flag maps to one of two fixed values, and the current SdkAdapter x5_rate and x6_rate
     * are added as strings; the event is built and sent on a new thread.
     */
    public static void reportRates(final boolean x5Success, final boolean x6Success) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The tracker is read when the thread runs, not when reportRates is called; if
                // none is set, the event is dropped without any log.
                if (ListenerRegistry.listenerFactory == null) {
                    return;
                }
                HashMap params = new HashMap();
                params.put(StringDecoder.decryptString(new byte[]{}, 11), x5Success ? StringDecoder.decryptString(new byte[]{}, 138) : StringDecoder2.decode(new byte[]{}, 93));
                params.put(StringDecoder.decryptString(new byte[]{}, 247), x6Success ? StringDecoder2.decode(new byte[]{}, 166) : StringDecoder.decryptString(new byte[]{}, 61));
                params.put(StringDecoder2.decode(new byte[]{}, 244), "" + SdkAdapter.x5_rate);
                params.put(StringDecoder2.decode(new byte[]{}, 149), "" + SdkAdapter.x6_rate);
                ListenerRegistry.listenerFactory.trackWithParams(SdkManager.sharedInstance().getApplication(), StringDecoder2.decode(new byte[]{}, 94), params);
            }
        }).start();
        // This runs right after start(), not after tracking, so the log line can appear before the
        // event is sent.
        Logger.log(StringDecoder.decryptString(new byte[]{}, 140), StringDecoder.decryptString(new byte[]{}, 81) + x5Success + StringDecoder.decryptString(new byte[]{}, 197) + x6Success);
    }

    public static void reportAdInfo(final b adInfo) {
        if (!isReportEnabled()) {
            return;
        }
        // Report is sent after a one second delay
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception from the required fields or from the upload reaches the outer
                // catch and is only logged, so pendingCount then survives for the next report.
                try {
                    HashMap params = new HashMap();
                    params.put(StringDecoder.decryptString(new byte[]{}, 143), adInfo.L());
                    params.put(StringDecoder.decryptString(new byte[]{}, 22), "" + adInfo.n());
                    params.put(StringDecoder2.decode(new byte[]{}, 241), "" + adInfo.l());
                    params.put(StringDecoder.decryptString(new byte[]{}, 49), adInfo.e0() ? StringDecoder.decryptString(new byte[]{}, 167) : StringDecoder2.decode(new byte[]{}, 41));
                    // Optional fields; failures here do not stop the report
                    try {
                        if (adInfo.J() != null) {
                            w endCard = adInfo.J();
                            // The end card's u() string is parsed as JSON and one field is taken
                            // with optString, which gives an empty string if it is absent;
                            // malformed JSON throws, which also skips the g() and f() fields.
                            JSONObject jSONObject = new JSONObject(endCard.u());
                            params.put(StringDecoder.decryptString(new byte[]{}, 27), jSONObject.optString(StringDecoder.decryptString(new byte[]{}, 162)));
                        }
                        if (adInfo.g() != null) {
                            params.put(StringDecoder2.decode(new byte[]{}, 129), adInfo.g().e());
                        }
                        if (adInfo.f() != null) {
                            params.put(StringDecoder2.decode(new byte[]{}, 220), adInfo.f().toString());
                        }
                    } catch (Exception unused) {
                    }
                    // For example, pendingCount 3 adds the value "3", while 0 leaves the key out.
                    if (ReportHelper.pendingCount != 0) {
                        params.put(StringDecoder2.decode(new byte[]{}, 40), "" + ReportHelper.pendingCount);
                    }
                    StatsUploader.upload(SdkManager.sharedInstance().getContext(), StringDecoder.decryptString(new byte[]{}, 8), params);
                    // The counter is reset only once upload has returned without throwing.
                    ReportHelper.pendingCount = 0;
                } catch (Exception unused2) {
                    Logger.log(StringDecoder.decryptString(new byte[]{}, 162), StringDecoder.decryptString(new byte[]{}, 235));
                }
            }
        }, 1000L);
    }

    // Reads the stored config and checks whether reporting is switched on
    private static boolean isReportEnabled() {
        // Returns true only when the stored value is non-empty JSON whose checked entry is the
        // integer 1.
        String loadValue = NativeConfig.getJsonValue(StringDecoder2.decode(new byte[]{}, 96));
        if (!TextUtils.isEmpty(loadValue)) {
            try {
                JSONObject jSONObject = new JSONObject(loadValue);
                if (jSONObject.has(StringDecoder.decryptString(new byte[]{}, 216))) {
                    // has() and getInt() take their keys from different decoder calls; getInt
                    // throws JSONException if its key is missing or not numeric, which is caught
                    // and yields false.
                    int i = jSONObject.getInt(StringDecoder2.decode(new byte[]{}, 96));
                    Logger.log(StringDecoder.decryptString(new byte[]{}, 80), StringDecoder.decryptString(new byte[]{}, 172) + i);
                    // Any other number, such as 0 or 2, turns reporting off.
                    if (i == 1) {
                        return true;
                    }
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.log(StringDecoder2.decode(new byte[]{}, 235), StringDecoder.decryptString(new byte[]{}, 201));
        }
        // Reached for an empty config, an absent key, or a JSON error.
        return false;
    }

    /**
     * The map is not copied, so changes the caller makes after this call can be seen by the
     * tracker thread.
     */
    public static void reportData(final HashMap hashMap) {
        if (!isReportEnabled()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventTracker tracker = ListenerRegistry.listenerFactory;
                if (tracker != null) {
                    tracker.trackWithParams(SdkManager.sharedInstance().getApplication(), StringDecoder2.decode(new byte[]{}, 180), hashMap);
                }
            }
        }).start();
        // toString() runs on the caller's thread, so the logged contents reflect the map at call
        // time.
        Logger.log(StringDecoder.decryptString(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 79) + hashMap.toString());
    }
}
