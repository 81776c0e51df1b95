/*
 * Sends analytics events to AnalyticsFacade, with every report path ending in send, which copies
 * the parameter map and calls trackEvent. setLevel tracks a stage number that can only rise. The
 * first accepted call stamps firstEventTime, and each later rise picks an event key and reports it
 * with the CPU ABI and the elapsed time since that stamp. requestAsync posts a URL through
 * TaskExecutor and passes the response body, or an empty string, to a callback.
 */
package app.sdk.core2;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talmetec.AnalyticsFacade;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.http.HttpFacade;
import app.http.HttpResponse;
import app.core.task.TaskExecutor;
import app.util.LaunchTimer;
import app.util.KvStore;
import app.util.Logger;

public final class EventReporter {

    /**
     * Starts at -1 so that any non-negative first level passes the guard in setLevel.
     */
    public static int level = -1;
    /**
     * Zero means not yet stamped; it is set on the first accepted setLevel call and returned by
     * getStartTime.
     */
    public static long firstEventTime;

    public interface ResultCallback {
        void onResult(String result);
    }

    public static void setLevel(int l) {
        // Equal or lower levels return without reporting, so each level value is reported at most
        // once per process.
        if (l <= level) return;
        level = l;
        if (firstEventTime == 0) firstEventTime = System.currentTimeMillis();
        String firstEventKey;
        switch (level) {
            case 0:
                firstEventKey = "";
                break;
            case 1:
                firstEventKey = StringDecoder.decryptString(new byte[]{}, 21);
                break;
            case 2:
                firstEventKey = StringDecoder2.decode(new byte[]{}, 241);
                break;
            case 3:
                firstEventKey = StringDecoder2.decode(new byte[]{}, 230);
                break;
            default:
                firstEventKey = "";

        }
        // Level 0 and any level above 3 produce an empty key, so nothing is reported for them.
        if (firstEventKey.length() > 0) {
            Map<String, String> params = new ArrayMap<>(1);
            String cpuAbi = Build.CPU_ABI;
            String diff = "";
            long diffsTime = System.currentTimeMillis() - firstEventTime;
            // Caps at 600000 ms, turns a negative gap into -1, and otherwise rounds down to 100
            // ms; for example 12345 becomes 12300 and 700000 becomes 600000.
            diffsTime = (diffsTime > 600000 ? 600000 : (diffsTime < 0 ? -1 : diffsTime / 100 * 100));
            diff = "" + diffsTime;
            params.put(StringDecoder2.decode(new byte[]{}, 186), cpuAbi);
            params.put(StringDecoder2.decode(new byte[]{}, 243), diff);//启动耗时
            // For one particular key, an extra event with the same params is reported before the
            // main one.
            if (firstEventKey.equals(StringDecoder2.decode(new byte[]{}, 91))) {
                report(StringDecoder.decryptString(new byte[]{}, 190), params);
            }
            report(firstEventKey, params);
            if (TextUtils.equals(firstEventKey, StringDecoder.decryptString(new byte[]{}, 230))) {
                // The follow-up event is sent only while this stored int is 0, and the store is
                // written before the report goes out.
                if (0 == KvStore.getInt(StringDecoder.decryptString(new byte[]{}, 85), 0)) {
                    Map<String, String> params2 = new HashMap<>();
                    params2.put(StringDecoder2.decode(new byte[]{}, 117), "" + LaunchTimer.shared().millisSinceInstall());
                    KvStore.putInt(StringDecoder.decryptString(new byte[]{}, 224), 1);
                    report(StringDecoder2.decode(new byte[]{}, 141), params2);
                }
            }

        }
    }

    /**
     * The key serves as both the event name and the only parameter key.
     */
    public static void reportPair(String key, String value) {
        Map<String, String> map = new ArrayMap<>(1);
        map.put(key, value);
        report(key, map);
    }

    public static void report(String event, Map<String, String> map) {
        send(event, map, false);
    }

    /**
     * For example, reportKey("x") sends event "x" with params {"x": "x"}.
     */
    public static void reportKey(String key) {
        reportPair(key, key);
    }

    /**
     * The POST has an empty body and runs inside a Runnable on TaskExecutor, so the callback fires
     * on whatever thread TaskExecutor uses, not the caller's.
     */
    public static void requestAsync(final String url, final ResultCallback callback) {
        Logger.log(StringDecoder.decryptString(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 188) + url);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpFacade().postString(url, "");
                // Only status 200 counts as success; any other code gives the callback "", which
                // it cannot tell apart from an empty 200 body.
                if (response.getCode() == 200) {
                    Logger.log(StringDecoder2.decode(new byte[]{}, 227),
                            StringDecoder.decryptString(new byte[]{}, 228) + response.getBodyText());
                    if (callback != null)
                        callback.onResult(response.getBodyText());
                } else {
                    if (callback != null)
                        callback.onResult("");
                    Logger.log(StringDecoder2.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 124));
                }

            }
        });
    }

    public static long getStartTime() {
        return firstEventTime;
    }


    public static void send(String event, Map<String, String> map, boolean data) {
        HashMap<String,String> params = new HashMap<>();
        // A null map yields an empty parameter set rather than an exception.
        if (map != null) {
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                params.put(key,map.get(key));
            }
        }
        Logger.log(StringDecoder.decryptString(new byte[]{}, 39), StringDecoder.decryptString(new byte[]{}, 10) + event);
        AnalyticsFacade.trackEvent(event,params);
    }
}
