/*
 * Defines the pay and recharge result callbacks and a Stub base that turns incoming transactions
 * into those calls. Both methods share one argument layout.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Pay and recharge results from the vendor's service app (its AIDL contract, written by hand). */
public interface IPayAndRechargeCallBack extends IInterface {
    String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";

    void payResult(String transNo, boolean result, String errorMsg, String signMsg, String orderToken)
            throws RemoteException;

    void rechargeResult(String transNo, boolean result, String errorMsg, String signMsg, String orderToken)
            throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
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
            data.enforceInterface(DESCRIPTOR);
            // Offset 0 is payResult and 1 is rechargeResult; any other code falls to Binder's
            // default handling.
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    // The boolean arrives as an int between transNo and errorMsg, with non-zero
                    // meaning success; arguments are read left to right, so the order must match
                    // the sender's.
                    payResult(data.readString(), data.readInt() != 0, data.readString(), data.readString(),
                            data.readString());
                    break;
                case 1:
                    rechargeResult(data.readString(), data.readInt() != 0, data.readString(), data.readString(),
                            data.readString());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // A one-way transaction has a null reply, so nothing is written back in that case.
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
