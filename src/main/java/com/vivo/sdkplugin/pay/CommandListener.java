package com.vivo.sdkplugin.pay;

/** Told the result code of a command sent to the service app. */
public interface CommandListener {
    /**
     * The code comes from the service app; no values are fixed here.
     */
    void onResult(int result);
}
