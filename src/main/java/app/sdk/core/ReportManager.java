/*
 * Holds a process-wide list of event keys and a listener, and filters dispatched events through
 * them. dispatch acts only when the event id equals one fixed decoded id and the extended map is
 * present. It then bumps a per-event counter in KvStore. It bumps a second valid counter only when
 * the map's url entry is non-empty and differs from one decoded value. Last, it notifies the
 * listener if the id is among the keys. For any notification to happen, updateKeys and setListener
 * must have been called first.
 */
package app.sdk.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.util.KvStore;
import app.util.Logger;

/**
 * 动态事件监听
 */
public class ReportManager {
    public static ReportManager instance;
    /**
     * 需要监听的事件key
     */
    public ArrayList<String> keys;
    /**
     * 事件监听对象
     */
    public ConfigManager.EventListener listener;

    /**
     * Creates the instance on the first call and reuses it afterwards; there is no locking.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }


    /**
     * 更新需要监听的事件key
     *
     * @param keys 事件key
     */
    public void updateKeys(ArrayList<String> keys) {
        Logger.d(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 155) + keys);
        // A null or empty list is ignored, so the previous keys stay in effect; a non-empty list
        // is stored by reference.
        if (keys != null && keys.size() > 0) {
            this.keys = keys;
        }
    }

    public final void incrementCounter(HashMap<String, String> extended) {
        Logger.d(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 156) + extended);
        String eventId = extended.get(StringDecoder2.decode(new byte[]{}, 225));
        // Reads the stored count under a prefix plus the event id, defaulting to 0, so the first
        // event for an id stores 1.
        int count = KvStore.getInt(StringDecoder.decode(new byte[]{}, 69) + eventId, 0) + 1;
        KvStore.putInt(StringDecoder2.decode(new byte[]{}, 128) + eventId, count);
    }

    public final void incrementValidCounter(HashMap<String, String> extended) {
        Logger.d(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 49) + extended);
        String eventId = extended.get(StringDecoder2.decode(new byte[]{}, 13));
        String apkUrl = extended.get(StringDecoder2.decode(new byte[]{}, 60));
        // An empty url, or one equal to the decoded value, returns early and leaves the valid
        // count unchanged.
        if (TextUtils.isEmpty(apkUrl) || StringDecoder2.decode(new byte[]{}, 151).equals(apkUrl)) {
            return;
        }

        int validCount = KvStore.getInt(StringDecoder2.decode(new byte[]{}, 214) + eventId, 0) + 1;
        KvStore.putInt(StringDecoder2.decode(new byte[]{}, 171) + eventId, validCount);
    }

    /**
     * 设置事件监听
     *
     * @param listener 事件监听
     */
    public void setListener(ConfigManager.EventListener listener) {
        Logger.d(StringDecoder2.decode(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 184) + listener);
        // A null listener is ignored instead of clearing the current one.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void dispatch(String eventId, HashMap<String, String> extended) {
        Logger.d(StringDecoder2.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 146) + eventId
                + StringDecoder.decode(new byte[]{}, 215) + extended);
        if (StringDecoder2.decode(new byte[]{}, 13).equals(eventId) && extended != null) {
            incrementCounter(extended);
            incrementValidCounter(extended);
            // Both counters are bumped before the key check, so events are counted even when no
            // listener is notified.
            if (keys != null && keys.contains(eventId)) {
                if (listener != null) {
                    listener.onEvent(eventId, extended);
                }
            }
        }
    }
}
