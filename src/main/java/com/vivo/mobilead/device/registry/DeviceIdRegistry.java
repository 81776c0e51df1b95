/*
 * Reads a device id on a worker task and hands it to a ResultCallback, turning a thrown exception
 * or an empty id into onFailure.
 */
package com.vivo.mobilead.device.registry;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.provider.DeviceIdManager;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

/** Reads the open anonymous device id from the phone maker's id service (DeviceIdManager) off the main thread and tells the callback. */
public class DeviceIdRegistry {

    /**
     * A null callback returns at once, so no read is scheduled. The callback is called from the
     * runnable given to ThreadUtils2.execute2, so callers must not expect it on their own thread.
     */
    public static void registerCallback(final Context context, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String id = null;
                try {
                    id = new DeviceIdManager(context).getDeviceId();
                } catch (Exception e) {
                    callback.onFailure(e);
                    // Without this return a failed read would also fall through to the empty
                    // check, and the callback would hear twice.
                    return;
                }
                // TextUtils.isEmpty counts both null and "" as no id.
                if (TextUtils.isEmpty(id)) {
                    callback.onFailure(new IllegalStateException("no device id"));
                } else {
                    callback.onSuccess(id);
                }
            }
        });
    }
}
