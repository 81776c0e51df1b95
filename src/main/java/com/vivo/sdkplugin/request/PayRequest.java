package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the service app for the pay order of the game's authentication. */
public class PayRequest extends BaseCommand {

    public void setParams(Map<String, String> params) {
        // Takes any Map, unlike VerifyRequest, which requires a HashMap.
        putAll(params);
    }
}
