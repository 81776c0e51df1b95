/*
 * Sends analytics events through MobclickAgent after a one-time init that configures UMConfigure
 * and registers a crash client. The entry points onEventWithParams, onTimedEvent and onPageResume
 * build a map in buildEventParams, which holds the common values from Utils plus a stay time and
 * an elapsed time. They then pass that map to onEvent, which merges the common values again and
 * submits it. Static state is shared: initialized guards init, startTime is set by init as the
 * base for stay time, and currentPage is set when one specific page resumes.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crash.UmengCrashClient;
import app.util.LaunchTimer;
import app.util.DeviceInfo;
import app.util.Logger;
import app.listeners.ListenerRegistry;
import app.sdk.core2.SdkManager;
import app.crypto.strings.StringDecoder;
import sdk.shared.lib.text.cipher.TextDecoder;

/**
 * 友盟统计帮助类
 */
public class AnalyticsHelper {
    public final static String SDK_TAG = StringDecoder.decode(new byte[]{}, 171);
    private static boolean initialized = false;
    private static long startTime = 0;
    private static String currentPage = "";


    /**
     * 构建通用参数
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, Object> params) {
        //追加通用参数
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 0), Utils.getPrimaryParam());
        if (!TextUtils.isEmpty(Utils.getOptionalParam())) {
            map.put(StringDecoder.decode(new byte[]{}, 125), Utils.getOptionalParam());
        }
        if (!TextUtils.isEmpty(Utils.getExtraParam())) {
            map.put(TextDecoder.decode(new byte[]{}, 140), Utils.getExtraParam());
        }
        map.put(StringDecoder.decode(new byte[]{}, 105), Utils.getConfigParam());
        if (params != null) {
            //追加action参数
            Set<String> keys = params.keySet();
            for (String key : keys) {
                map.put(key, params.get(key));
            }
        }
        return map;
    }

    // Logs the message and forwards it to the report center's reporter, if one is set
    public static void reportError(String msg) {
        Log.d(StringDecoder.decode(new byte[]{}, 222), TextDecoder.decode(new byte[]{}, 217) + msg);
        if (ListenerRegistry.eventTracker != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(TextDecoder.decode(new byte[]{}, 253), msg);
            map.put(TextDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 182));
            ListenerRegistry.eventTracker.trackEvent(TextDecoder.decode(new byte[]{}, 68), map);
        }
    }

    /**
     * Call this before any event, since stay times are measured from the startTime it records.
     */
    public static void init(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before any SDK call, so init is not retried even if a later step throws.
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        String appKey = DeviceInfo.getMetaData(context, StringDecoder.decode(new byte[]{}, 31));
        String pushSecret = DeviceInfo.getMetaData(context, TextDecoder.decode(new byte[]{}, 3));
        String channel = Utils.getChannel();
        Logger.log(TextDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 24) + channel);
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
        int logCode = Utils.getLogFlag();
        // Only a flag of exactly 1 enables SDK logging; 0, 2 or any other value leaves it off.
        boolean log = logCode == 1;
        Logger.log(TextDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 101) + log);
        UMConfigure.setLogEnabled(log);
        UMConfigure.setProcessEvent(true);//支持多进程打点
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        // Runs last, and catches its own failures, so the SDK setup above is done even if crash
        // hookup fails.
        initCrashReporter();
    }

    /**
     * The event is dropped without notice when SdkManager has no context yet. A null map sends the
     * bare event name with no common values; any other map, empty included, is merged with them.
     */
    public static void onEvent(String actionName, Map<String, Object> eventParams) {
        Log.i(StringDecoder.decode(new byte[]{}, 230), TextDecoder.decode(new byte[]{}, 206) + actionName + StringDecoder.decode(new byte[]{}, 76) + eventParams);
        Context context = SdkManager.getInstance().getContext();
        if (context != null) {
            if (eventParams != null) {
                HashMap<String, Object> params = buildCommonParams(eventParams);
                MobclickAgent.onEventObject(context, actionName, params);
            } else {
                MobclickAgent.onEvent(context, actionName);
            }
        }
    }

    /**
     * Caller entries are put after the generated ones, so they override the time values on key
     * clashes.
     */
    public static void onEventWithParams(String actionName, Map<String, Object> eventParams) {
        HashMap<String, Object> params = buildEventParams(actionName, 0);
        if (eventParams != null) {
            params.putAll(eventParams);
        }
        onEvent(actionName, params);
    }

    public static void onTimedEvent(String actionName, int eventTime) {
        HashMap<String, Object> eventParams = buildEventParams(actionName, eventTime);
        onEvent(actionName, eventParams);
    }

    /**
     * Each character is tested alone against the pattern, and only characters that match are kept.
     * Any throwable, such as a null source failing in toCharArray, returns the source unchanged,
     * so null comes back as null.
     */
    public static String filterChars(String source) {
        try {
            Pattern pattern = Pattern.compile(TextDecoder.decode(new byte[]{2, 99, 78, 52, 117, 88, 2, 50, 31, 38, 121, 37, 8, 84, 122, 38, 13, 80, 122}, 89));
            StringBuilder sb = new StringBuilder();
            char[] charArray = source.toCharArray();
            for (char c : charArray) {
                Matcher matcher = pattern.matcher(String.valueOf(c));
                if (matcher.matches()) {
                    sb.append(c);
                }
            }
            return sb.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.d(TextDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 58) + throwable);
            return source;
        }
    }

    /**
     * Same merge rules as buildCommonParams, but it takes String values; buildEventParams calls it
     * with null to get only the common entries.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> params) {
        //追加通用参数
        HashMap<String, Object> map = new HashMap<>();
        map.put(TextDecoder.decode(new byte[]{}, 167), Utils.getPrimaryParam());
        if (!TextUtils.isEmpty(Utils.getOptionalParam())) {
            map.put(StringDecoder.decode(new byte[]{}, 6), Utils.getOptionalParam());
        }
        if (!TextUtils.isEmpty(Utils.getExtraParam())) {
            map.put(StringDecoder.decode(new byte[]{}, 138), Utils.getExtraParam());
        }
        map.put(StringDecoder.decode(new byte[]{}, 230), Utils.getConfigParam());
        if (params != null) {
            //追加action参数
            Set<String> keys = params.keySet();
            for (String key : keys) {
                map.put(key, params.get(key));
            }
        }
        return map;
    }

    private static void initCrashReporter() {
        try {
            UmengCrashClient crashClient = new UmengCrashClient();
            Class<?> crashApiClass = Class.forName(TextDecoder.decode(new byte[]{}, 130));
            // The method is looked up by reflection and invoked statically with a null receiver,
            // so a missing class or method ends in the catch below instead of failing init.
            crashApiClass.getMethod(TextDecoder.decode(new byte[]{}, 210), ICrashClient.class).invoke(null, crashClient);
            Logger.log(TextDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 107));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.log(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 24) + throwable);
        }
    }

    /**
     * The first parameter is not read here; only eventTime shapes the result.
     */
    private static HashMap<String, Object> buildEventParams(String currentPage, int eventTime) {
        HashMap<String, Object> params = buildBaseParams(null);
        // Milliseconds since init, never negative
        int stayTime = (int) (System.currentTimeMillis() - startTime);
        if (stayTime < 0) {
            stayTime = 0;
        }
        params.put(TextDecoder.decode(new byte[]{}, 191), stayTime);
        // Without an explicit time, use seconds since the app's start time
        if (eventTime == 0) {
            eventTime = (int) (System.currentTimeMillis() - LaunchTimer.shared().sessionStart) / 1000;
        }
        // Elapsed times are capped at 40. For example, 55 stores the number 40, the text "40" and
        // one extra fixed entry, while 12 stores 12 and "12" under the keys of the else branch.
        if (eventTime > 40) {
            params.put(TextDecoder.decode(new byte[]{}, 48), 40);
            params.put(TextDecoder.decode(new byte[]{}, 254), "" + 40);
            params.put(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 34));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 242), eventTime);
            params.put(TextDecoder.decode(new byte[]{}, 175), "" + eventTime);
        }
        return params;
    }

    public static void onPageResume(String nextPage) {
        // currentPage changes only when the page equals this constant. Every resume, matching or
        // not, still sends an event named after the page.
        if (StringDecoder.decode(new byte[]{}, 97).equals(nextPage)) {
            currentPage = Utils.getPageName();
        }
        HashMap<String, Object> eventParams = buildEventParams(nextPage, 0);
        onEvent(nextPage, eventParams);
    }

}
