/*
 * Moves the game's start settings in and out of a string map: appendToMap writes them and fromMap
 * reads them back. The InitCallback is not part of that map and is kept only on the object.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.Map;

/** The game's settings for the SDK start; carried to the client as a string map. */
public class VivoConfigInfo {
    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_PASS_PRIVACY = "passPrivacy";
    private static final String KEY_PROCESS_NAME = "processName";
    private static final String KEY_SELF_CHECK = "selfCheck";

    /**
     * This is -1 until set. fromMap keeps the current value when the map's entry is missing, empty
     * or not an integer, for example "x".
     */
    private int appType = -1;
    private boolean passPrivacy;
    private boolean selfCheck;
    private String processName;
    private InitCallback initCallback;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public String getProcessName() {
        return processName;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    /**
     * Writes appType, passPrivacy and selfCheck every time, as text such as "3" and "true".
     * processName is written only when non-null, so an older processName entry already in the map
     * survives.
     */
    public void appendToMap(Map<String, String> map) {
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        map.put(KEY_PASS_PRIVACY, String.valueOf(passPrivacy));
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
        if (processName != null) {
            map.put(KEY_PROCESS_NAME, processName);
        }
    }

    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        String type = map.get(KEY_APP_TYPE);
        if (!TextUtils.isEmpty(type)) {
            try {
                appType = Integer.parseInt(type);
            } catch (NumberFormatException ignored) {
                // keeps the default
            }
        }
        // A missing key parses as false, and processName becomes null when absent, unlike appType,
        // which keeps its value.
        passPrivacy = Boolean.parseBoolean(map.get(KEY_PASS_PRIVACY));
        selfCheck = Boolean.parseBoolean(map.get(KEY_SELF_CHECK));
        processName = map.get(KEY_PROCESS_NAME);
    }
}
