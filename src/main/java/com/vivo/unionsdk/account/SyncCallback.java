package com.vivo.unionsdk.account;

/** Told when the stored account cookies were written to the web view. */
public interface SyncCallback {
    /**
     * May be called off the main thread; implementations move UI work themselves.
     */
    void onFinish();
}
