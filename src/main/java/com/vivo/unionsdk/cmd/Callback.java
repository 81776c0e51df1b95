package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Handles one command id that the vendor's service app sends to the game. */
public abstract class Callback {
    private final int commandId;
    private final Map<String, String> params = new HashMap<>();

    public Callback(int commandId) {
        this.commandId = commandId;
    }

    public int getCommandId() {
        return commandId;
    }

    /** Takes the command's JSON arguments; false when they can't be read. */
    public boolean setParams(String json) {
        // Cleared first, so values from the previous command never carry over.
        params.clear();
        try {
            // A null text counts as an empty object. Text that doesn't parse leaves the params
            // empty and returns false.
            JSONObject object = new JSONObject(json == null ? "{}" : json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into text, nested objects as their JSON.
                params.put(key, object.optString(key));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public abstract void doExec(Context context, boolean result);
}
