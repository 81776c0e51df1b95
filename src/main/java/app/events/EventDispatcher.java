package app.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.device.report.ResultCallback;
import app.device.report.StringCallback;

/**
 * Hands the analytics events on to the platform adapters: the key-behaviour events to the callbacks registered by
 * name, and the start message to the adapters that wait for it.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    /**
     * One callback per name, kept in insertion order; registering a name again replaces its
     * callback.
     */
    private final Map<String, ResultCallback> callbacks = new LinkedHashMap<>();
    private final List<StringCallback> listeners = new ArrayList<>();
    private boolean initialized;

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    /** Starts the adapters that wait for the start; those added later start when they are added. */
    public void initialize() {
        List<StringCallback> waiting;
        synchronized (this) {
            initialized = true;
            // Copied under the lock and called outside it, so a listener may add listeners or
            // callbacks without deadlock or concurrent modification.
            waiting = new ArrayList<>(listeners);
        }
        for (StringCallback listener : waiting) {
            listener.onMessage("");
        }
    }

    public void addListener(StringCallback listener) {
        boolean ready;
        synchronized (this) {
            listeners.add(listener);
            // Read together with the add, so each listener is started by initialize or here, never
            // both.
            ready = initialized;
        }
        if (ready) {
            listener.onMessage("");
        }
    }

    public synchronized void handleEvent(String name, ResultCallback callback) {
        callbacks.put(name, callback);
    }

    /** Hands a key-behaviour event to every registered callback. */
    public void dispatchParams(String event, HashMap<String, String> params) {
        List<Map.Entry<String, ResultCallback>> entries;
        synchronized (this) {
            entries = new ArrayList<>(callbacks.entrySet());
        }
        for (Map.Entry<String, ResultCallback> entry : entries) {
            // params are not passed on; each callback gets its registered name and the event.
            entry.getValue().onCallBack(entry.getKey(), event);
        }
    }
}
