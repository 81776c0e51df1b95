package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Opens one of the service app's pages (login, pay, exit …, by type) over the game. */
public class JumpCommand extends BaseCommand {

    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        put("jumpType", jumpType);
        put("orientation", activity.getResources().getConfiguration().orientation);
        // Added last, so params can overwrite "jumpType" and "orientation".
        putAll(params);
    }
}
