/*
 * Defines the one callback a service app sends back to the game, with a command number and
 * parameters, and a Stub base that decodes it.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Commands the vendor's service app sends back to the game (its AIDL contract, written by hand). */
public interface IClient extends IInterface {
    String DESCRIPTOR = "com.vivo.plugin.aidl.IClient";

    void doCommandCallback(int command, String params) throws RemoteException;

    abstract class Stub extends Binder implements IClient {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Only the first call code is valid; any other code goes to Binder's default handling,
            // which returns false for codes it does not know.
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            // enforceInterface throws if the parcel lacks this descriptor's token, so calls meant
            // for another interface are rejected.
            data.enforceInterface(DESCRIPTOR);
            // The int is read before the string, matching the sender's write order.
            doCommandCallback(data.readInt(), data.readString());
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
