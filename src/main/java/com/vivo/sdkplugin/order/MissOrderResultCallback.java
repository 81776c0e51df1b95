package com.vivo.sdkplugin.order;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.Callback;

/** The service app's answer to QueryOrderCommand: the game's missed orders (a JSON array) for the registered handler. */
public class MissOrderResultCallback extends Callback {
    /**
     * The command id this callback answers; it must match the id the service app sends.
     */
    public static final int COMMAND_ID = 50204;

    public MissOrderResultCallback() {
        super(COMMAND_ID);
    }

    @Override
    public void doExec(Context context, boolean result) {
        // On a failed result the missed-order handler is not called at all.
        if (result) {
            UnionSdkManager.getInstance().onMissOrderResult(getParam("orders"));
        }
    }
}
