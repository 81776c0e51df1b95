package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.config.SdkConfig;

/** Restores a signed-in account (and its parent account) in the service app. */
public class RestoreLoginStateCommand extends BaseCommand {

    public void setCommandPrams(SdkConfig account) {
        putAll(account.toMap());
    }

    public void addParentParam(SdkConfig parent) {
        // Nested as an object. Called after setCommandPrams, it overrides any account "parent"
        // entry.
        put("parent", new org.json.JSONObject(parent.toMap()));
    }
}
