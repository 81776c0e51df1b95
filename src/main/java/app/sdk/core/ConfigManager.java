/*
 * Lazily created singleton that forwards key lists, events and listener registration to
 * ReportManager and reads typed values from KvStore. Each getter builds its store key by joining a
 * decoded prefix with the caller's key. It passes a fixed default for when no entry exists: 0,
 * false or -1.
 */
package app.sdk.core;

import java.util.ArrayList;
import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.util.KvStore;

public class ConfigManager {

    public static ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void uploadList(ArrayList<String> list) {
        ReportManager.getInstance().updateKeys(list);
    }

    public interface EventListener {

        void onEvent(String name, HashMap<String, String> map);
    }

    // stored values are looked up under a decoded prefix followed by the key
    public int getIntValue(String key) {
        int value = KvStore.getInt(StringDecoder.decryptString(new byte[]{}, 178) + key, 0);
        return value;
    }

    /**
     * The decoder and prefix differ from those in getIntValue, so the same key reads a separate
     * stored entry here.
     */
    public int getIntSetting(String key) {
        int value = KvStore.getInt(StringDecoder2.decode(new byte[]{}, 77) + key, 0);
        return value;
    }

    public boolean getBoolean(String key) {
        boolean value = KvStore.getBoolean(StringDecoder2.decode(new byte[]{}, 57) + key, false);
        return value;
    }

    public void sendEvent(String str, HashMap<String, String> map) {
        ReportManager.getInstance().dispatch(str, map);
    }

    public long getLong(String key) {
        // Passing -1L as the default lets callers tell a missing entry from a stored 0.
        long value = KvStore.getLong(StringDecoder2.decode(new byte[]{}, 205) + key, -1L);
        return value;
    }

    public void setEventListener(EventListener listener) {
        ReportManager.getInstance().setListener(listener);
    }
}
