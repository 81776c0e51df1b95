package com.vivo.unionsdk.cmd;

/** Asks the service app to sign the player in. */
public class ClientLoginCommand extends BaseCommand {

    public void setCommandParams(String loginInfo, boolean silent) {
        put("loginInfo", loginInfo);
        // silent is sent as a JSON boolean, not as text.
        put("silent", silent);
    }
}
