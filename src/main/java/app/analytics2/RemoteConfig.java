package app.analytics2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.config.store.ConfigStore;
import app.db.SyncManager;
import app.http.HttpFacade;
import app.http.HttpResponse;
import app.sdk.base.common.http.HttpRequest;
import sdk.core.base.service.config.SdkConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The event rules of the pipeline's remote config (kept in ConfigStore.configValues, fetched from the settings'
 * "analytics.config_url" when one is set): events sent at once ("realtime_events"), events let through a
 * restriction ("blocked_events"), and events capped per session ("limited_events": name to maximum).
 */
public class RemoteConfig {
    public static final String CONFIG_URL_KEY = "analytics.config_url";
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    private final HashMap<String, Integer> sessionCounts = new HashMap<>();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        // A refresh starts a new session, so every per-event count goes back to zero.
        sessionCounts.clear();
        String url = SdkConfig.getInstance().getConfigValue(CONFIG_URL_KEY);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpFacade.getInstance().getAsync(url, null, new HttpRequest.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // Only a 200 response is merged; any other answer leaves the stored config as it
                // was.
                if (response.getCode() == 200) {
                    ConfigStore.getInstance().mergeConfigJson(response.getBodyText());
                }
            }
        }, null);
    }

    public void reportDeviceInfo() {
        app.device.DeviceInfo.getInstance().loadDeviceInfo();
        // The device facts are copied into a new map before reporting.
        EventReporter.getInstance().report("device_info", new HashMap<>(app.device.DeviceInfo.getInstance().facts));
    }

    public boolean isTrusted(String key) {
        // True when the key is in "realtime_events".
        return listed("realtime_events", key);
    }

    public boolean isBlocked(String key) {
        return listed("blocked_events", key);
    }

    /** The per-session maximum of the event, -1 when it has none. */
    public int classify(String key) {
        Object limits = ConfigStore.getInstance().configValues.get("limited_events");
        // Without the list or the key, the result is -1.
        return limits instanceof JSONObject ? ((JSONObject) limits).optInt(key, -1) : -1;
    }

    /** Stores the event while this session's count of it stays within the maximum; drops it after. */
    public synchronized void countEvent(int maxPerSession, String key, Map<String, Object> data) {
        Integer count = sessionCounts.get(key);
        // Every call is counted, even dropped ones. With a maximum of 3, the first three are
        // stored and the fourth on are dropped; a maximum of 0 drops all.
        count = count == null ? 1 : count + 1;
        sessionCounts.put(key, count);
        if (count <= maxPerSession) {
            SyncManager.getInstance().insertStat(key, new JSONObject(data).toString());
        }
    }

    private static boolean listed(String list, String key) {
        Object names = ConfigStore.getInstance().configValues.get(list);
        // Anything but a JSON array counts as an empty list.
        if (names instanceof JSONArray) {
            JSONArray array = (JSONArray) names;
            for (int i = 0; i < array.length(); i++) {
                if (TextUtils.equals(array.optString(i), key)) {
                    return true;
                }
            }
        }
        return false;
    }
}
