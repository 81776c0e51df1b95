package com.vivo.unionsdk.modules;

import android.content.Context;

/** A module plug-in of the SDK, started with the client. */
public interface Module {
    /**
     * Runs when the client starts. Implementations get the start context.
     */
    void start(Context context);
}
