package com.vivo.unionsdk.cmd;

/** Tells the service app that the game started. */
public class ClientLaunchCommand extends BaseCommand {

    public void setParams(String channel, String version) {
        // A null channel or version leaves that key out entirely.
        put("channel", channel);
        put("version", version);
    }
}
