package com.vivo.mobilead.device.registry;

/** Receives the device id once it is read, or why it could not be. */
public interface ResultCallback {
    /**
     * For each registerCallback exactly one of these two is called.
     */
    void onSuccess(String id);

    void onFailure(Exception e);
}
