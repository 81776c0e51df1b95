package app.device.report;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * The config fetched by RemoteConfigLoader for one tag: its items and where they came from (1: server or cache), or
 * that the load failed. One per tag, made on the first look-up.
 */
public class ConfigLoader {
    private static final HashMap<String, ConfigLoader> loaders = new HashMap<>();

    public JSONArray items;
    public int source;
    public boolean failed;

    /**
     * The same object comes back for the same tag. A new one starts with items null, source 0 and
     * failed false.
     */
    public static synchronized ConfigLoader find(String tag) {
        ConfigLoader loader = loaders.get(tag);
        if (loader == null) {
            loader = new ConfigLoader();
            loaders.put(tag, loader);
        }
        return loader;
    }

    /**
     * A response also clears an earlier failure.
     */
    public synchronized void handleResponse(String tag, JSONArray items, int source) {
        this.items = items;
        this.source = source;
        this.failed = false;
    }

    public synchronized void dispatchLoad(String tag, boolean failed) {
        this.failed = failed;
    }
}
