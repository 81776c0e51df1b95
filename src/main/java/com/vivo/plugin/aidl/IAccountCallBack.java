/*
 * Defines the account callbacks and a Stub base that receives them over binder. A subclass
 * implements the three methods, and the Stub decodes each incoming transaction into the matching
 * call.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Account results from the vendor's service app (its AIDL contract, written by hand). */
public interface IAccountCallBack extends IInterface {
    String DESCRIPTOR = "com.vivo.plugin.aidl.IAccountCallBack";

    void loginCancel() throws RemoteException;

    void loginResult(String openid, String authToken, String sessionId) throws RemoteException;

    void updateCancel() throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {
        public Stub() {
            // Attaching the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks only for the descriptor and needs no token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // Offsets 0, 1 and 2 map to loginCancel, loginResult and updateCancel; unknown codes
            // fall to Binder's default handling.
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    loginCancel();
                    break;
                case 1:
                    // Java evaluates arguments left to right, so the three strings are read as
                    // openid, authToken and sessionId in the order they were sent.
                    loginResult(data.readString(), data.readString(), data.readString());
                    break;
                case 2:
                    updateCancel();
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // One-way calls carry no reply parcel, so this check is needed.
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
