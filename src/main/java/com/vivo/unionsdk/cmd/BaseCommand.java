/*
 * Builds a command's arguments into one JSON object through put and putAll. The command key is the
 * subclass's simple class name, so renaming a subclass changes the key that is sent.
 */
package com.vivo.unionsdk.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** A command for the vendor's service app: its name and its arguments as JSON. */
public abstract class BaseCommand {
    private final JSONObject args = new JSONObject();

    public String getCommandKey() {
        return getClass().getSimpleName();
    }

    public String getJsonArg() {
        return args.toString();
    }

    protected void put(String key, Object value) {
        try {
            args.put(key, value);
        } catch (JSONException ignored) {
            // keys are never null here
        }
    }

    protected void putAll(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // JSONObject rejects a null key, so such entries are skipped; a null value removes
                // its key from the arguments.
                if (entry.getKey() != null) {
                    put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public String toString() {
        return getCommandKey() + getJsonArg();
    }
}
