package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Prepares the host for a client before it finishes its start. The built-in clients run in the game's own
 * class loader and need no hooks, so the start goes on at once on the main thread.
 */
public class HookInstaller {

    /**
     * Only hands onInstalled to the UI thread. context and hookConfig are not read here.
     */
    public static void install(Context context, String hookConfig, SafetyTask onInstalled) {
        ThreadUtils.runOnUiThread(onInstalled);
    }
}
