/*
 * Declares a binder client contract whose one call fetches an identifier string from another
 * process. Stub.asInterface turns an IBinder into an OaidBasicService. It returns the in-process
 * object when one is attached, and otherwise wraps the binder in Proxy, which sends each getOAID
 * call as a Parcel transaction and reads the string from the reply.
 */
package com.vivo.mobilead.oaid.aidl.basic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import app.crypto.strings.StringDecoder2;

@SuppressWarnings("all")
public interface OaidBasicService extends IInterface {
    abstract class Stub extends Binder implements OaidBasicService {
        public static OaidBasicService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public static OaidBasicService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface only finds an interface attached in this process, so a hit lets
            // calls skip parceling entirely.
            android.os.IInterface iin = obj.queryLocalInterface(StringDecoder2.decryptString(new byte[]{}, 88));
            if (((iin != null) && (iin instanceof com.vivo.mobilead.oaid.aidl.basic.OaidBasicService))) {
                return ((com.vivo.mobilead.oaid.aidl.basic.OaidBasicService) iin);
            }
            return new com.vivo.mobilead.oaid.aidl.basic.OaidBasicService.Stub.Proxy(obj);
        }

        public static class Proxy implements com.vivo.mobilead.oaid.aidl.basic.OaidBasicService {
            public static com.vivo.mobilead.oaid.aidl.basic.OaidBasicService defaultImpl;

            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            private android.os.IBinder remote;

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public java.lang.String getOAID() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    data.writeInterfaceToken(StringDecoder2.decryptString(new byte[]{}, 249));
                    // Flag 0 makes this a blocking two-way call. Only a false status, meaning code
                    // 1 went unhandled, sends the call to the static defaultImpl fallback, and
                    // only when one is set.
                    boolean _status = remote.transact(Stub.TRANSACTION_getOAID, data, reply, 0);
                    if (!_status && OaidBasicService.Stub.getDefaultImpl() != null) {
                        return OaidBasicService.Stub.getDefaultImpl().getOAID();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    // The finally block recycles both pooled parcels on every exit, including the
                    // fallback return and a rethrown RemoteException.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_getOAID = 1;
    }

    java.lang.String getOAID() throws android.os.RemoteException;
}
