package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.HashMap;

/** Asks the service app's server to verify the game's authentication. */
public class VerifyRequest extends BaseCommand {

    /**
     * Requires a HashMap, so a plain Map must be copied into one first.
     */
    public void setParams(HashMap<String, String> params) {
        putAll(params);
    }
}
