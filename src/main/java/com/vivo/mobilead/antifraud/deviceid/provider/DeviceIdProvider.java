package com.vivo.mobilead.antifraud.deviceid.provider;

import com.vivo.mobilead.util.task.ThreadUtils2;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** One maker's way of reading the phone's anonymous device id; "" when the phone does not hand it out. */
public abstract class DeviceIdProvider {

    public abstract String getDeviceId();

    /** Reads the id on a worker and waits at most timeoutMs for it; "" when it fails or is late. */
    public String getDeviceId(long timeoutMs) {
        Future<String> future = ThreadUtils2.submit2(new Callable<String>() {
            @Override
            public String call() {
                return getDeviceId();
            }
        });
        try {
            // get throws TimeoutException when the read is late and ExecutionException when
            // getDeviceId throws; the catch handles both.
            String id = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            // Interrupts the worker. A result that arrives after the timeout is never used.
            future.cancel(true);
            return "";
        }
    }
}
