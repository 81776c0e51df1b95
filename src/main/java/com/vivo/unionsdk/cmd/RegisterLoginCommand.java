package com.vivo.unionsdk.cmd;

/** Registers a third-party login of the game. */
public class RegisterLoginCommand extends BaseCommand {

    public void setCommandParams(String username, String userGuid, String avatar, String nickname) {
        // Each null argument leaves its key out of the command.
        put("username", username);
        put("userGuid", userGuid);
        put("avatar", avatar);
        put("nickname", nickname);
    }
}
