package com.vivo.unionsdk.cmd;

/** A generic call into the service app. */
public class VivoUnionCommand extends BaseCommand {

    public void setCommandParams(String callbackId, String extra) {
        // A null callbackId or extra leaves that key out.
        put("callbackId", callbackId);
        put("extra", extra);
    }
}
