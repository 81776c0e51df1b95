/*
 * Binds a service and hands its binder to the subclass's readId to fetch an id. The
 * ServiceConnection callback puts the binder in a one-slot queue, and getDeviceId waits on that
 * queue after bindService, then always unbinds. Any failure, including a refused bind, gives "".
 */
package com.vivo.mobilead.antifraud.deviceid.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Binds the maker's id service and reads the id through its AIDL client (com.vivo.mobilead.oaid.aidl).
 * The services' actions and packages are hidden like the other providers' values: they are empty here.
 */
abstract class AidlIdProvider extends DeviceIdProvider {
    private static final String SERVICE_ACTION = "";
    private static final String SERVICE_PACKAGE = "";
    /**
     * Capacity one: a second connection while a binder is waiting is dropped by offer.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private final Context context;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder != null) {
                binderQueue.offer(binder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    AidlIdProvider(Context context) {
        this.context = context;
    }

    abstract String readId(IBinder binder) throws RemoteException;

    @Override
    public final String getDeviceId() {
        try {
            Intent intent = new Intent(SERVICE_ACTION);
            intent.setPackage(SERVICE_PACKAGE);
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return "";
            }
            try {
                // take waits without a time limit until the service connects.
                String id = readId(binderQueue.take());
                return id == null ? "" : id;
            } finally {
                // Unbinds whether readId succeeds or throws.
                context.unbindService(connection);
            }
        } catch (Exception e) {
            // Interruption, RemoteException and bind errors all give "", like a refused bind.
            return "";
        }
    }
}
