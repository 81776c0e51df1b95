package com.vivo.unionsdk.cmd;

/** Asks the service app to sign the player out. */
public class ClientRequestLogoutCommand extends BaseCommand {

    public void setCommandParams(int type) {
        // type is sent as a JSON number under "type".
        put("type", type);
    }
}
