package app.util;

import android.content.Context;

import java.util.HashMap;

import app.listeners.ListenerRegistry;

// Sends a stats event with its values to the program's event tracker (nothing is sent while none is registered).
public class StatsUploader {
    public static void upload(Context context, String name, HashMap<String, String> params) {
        // While no factory is registered, events are dropped, not queued.
        if (ListenerRegistry.listenerFactory != null) {
            ListenerRegistry.listenerFactory.trackWithParams(context, name, params);
        }
    }
}
