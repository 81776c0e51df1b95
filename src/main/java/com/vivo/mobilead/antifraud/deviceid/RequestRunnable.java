package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

/** Starts a server request for the device id unless told to skip it, and hands back the best id known now. */
final class RequestRunnable implements Runnable {
    private final DeviceIdManager manager;
    private final boolean skipRequest;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    RequestRunnable(DeviceIdManager manager, boolean skipRequest, VivoAntiFraud.IDeviceIdCallback callback) {
        this.manager = manager;
        this.skipRequest = skipRequest;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback runs right after startPolling returns, on the same thread. It gets whatever
        // id the manager holds then.
        if (!skipRequest) {
            manager.startPolling();
        }
        // With a null callback, only the request is started.
        if (callback != null) {
            callback.onResult(manager.getDeviceId());
        }
    }
}
