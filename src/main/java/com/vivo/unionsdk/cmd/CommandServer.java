package com.vivo.unionsdk.cmd;

import android.content.Context;

/** The side of the command channel that serves other packages; this process serves none. */
public class CommandServer {
    private static CommandServer instance;

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer();
        }
        return instance;
    }

    /** The app type a package registered with; -1, as no package registers here. */
    public int getAppType(String packageName) {
        // Always -1, for any package name.
        return -1;
    }
}
