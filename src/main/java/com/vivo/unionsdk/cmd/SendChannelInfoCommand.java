package com.vivo.unionsdk.cmd;

/** Passes the game's channel to the service app. */
public class SendChannelInfoCommand extends BaseCommand {

    public void setParams(String channel) {
        // A null channel leaves the key out of the arguments.
        put("channel", channel);
    }
}
