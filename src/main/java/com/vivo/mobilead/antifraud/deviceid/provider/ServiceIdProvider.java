/*
 * Fetches a device identifier over Binder: getDeviceId binds to a service named by decoded package
 * and class strings and waits for onServiceConnected to pass the binder through a one-slot queue.
 * It then sends transaction code 3 with an interface token and reads a string reply. After a
 * successful bind, every path unbinds the connection, and failures yield an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class ServiceIdProvider extends DeviceIdProvider {
    /**
     * Capacity one: it carries the binder from the callback to the waiting getDeviceId caller, and
     * put blocks if an earlier binder was never taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private final Context context;
    /**
     * The same instance is given to bindService and unbindService, as unbinding requires.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                binderQueue.put(binder);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    public ServiceIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        String deviceId = "";
        Intent intent = new Intent();
        intent.setClassName(StringDecoder2.decode(new byte[]{}, 199), StringDecoder.decryptString(new byte[]{}, 138));
        intent.setAction(StringDecoder2.decode(new byte[]{}, 76));

        String packageName = context.getPackageName();
        // The caller's own package name is sent to the service as an extra under a decoded key.
        intent.putExtra(StringDecoder.decryptString(new byte[]{}, 245), packageName);
        
        boolean bindResult = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (bindResult) {
            try {
                // Blocks until onServiceConnected hands over the binder
                IBinder binder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 144));
                    binder.transact(3, data, reply, 0);

                    // Rethrows a remote exception written by the service before the string is
                    // read, sending control to the cleanup path below.
                    reply.readException();
                    deviceId = reply.readString();

                } catch (Throwable throwable) {
                    data.recycle();
                    reply.recycle();
                    context.unbindService(connection);
                    return "";
                }
                data.recycle();
                reply.recycle();
                context.unbindService(connection);
                return deviceId;
            } catch (Exception ignored) {
                context.unbindService(connection);
            }
        }
        return "";
    }
}
