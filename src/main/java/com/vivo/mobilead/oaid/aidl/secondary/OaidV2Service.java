/*
 * Declares a binder client contract for the secondary service: one call reports whether the
 * service supports identifier lookup and another returns the identifier string. Stub.asInterface
 * hands back the in-process implementation or wraps the binder in Proxy. Each Proxy method sends a
 * Parcel transaction tagged with its code, blocks for the reply, and returns what the service
 * wrote. When a transaction is not handled, the call goes to the static defaultImpl shared by all
 * Proxy instances, if one has been set.
 */
package com.vivo.mobilead.oaid.aidl.secondary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

@SuppressWarnings("all")
public interface OaidV2Service extends IInterface {
    abstract class Stub extends Binder implements OaidV2Service {
        public static OaidV2Service getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public static OaidV2Service asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(StringDecoder.decryptString(new byte[]{}, 234));
            if (((iin != null) && (iin instanceof OaidV2Service))) {
                return ((OaidV2Service) iin);
            }
            // A new Proxy is built on each call for a remote binder. It holds only that binder and
            // relies on the class-wide fallback, so separate instances for the same binder behave
            // alike.
            return new com.vivo.mobilead.oaid.aidl.secondary.OaidV2Service.Stub.Proxy(obj);
        }

        public static class Proxy implements com.vivo.mobilead.oaid.aidl.secondary.OaidV2Service {
            public static OaidV2Service defaultImpl;

            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            private android.os.IBinder remote;

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isSupport() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(StringDecoder.decryptString(new byte[]{73, 69, 56, 105, 68, 72, 107, 87, 99, 104, 116, 111, 82, 105, 108, 90, 80, 70, 73, 50, 85, 121, 86, 77, 76, 48, 112, 107, 66, 87, 119, 73, 90, 69, 111, 70, 100, 82, 66, 43, 79, 108, 56, 112, 81, 67, 78, 71, 68, 50, 115, 79, 89, 66, 82, 57, 71, 51, 73, 88, 90, 84, 90, 84, 73, 86, 99, 43, 88, 84, 103, 61, 10}, 67));
                    // Code 2 here differs from the isSupport code 3 in OaidV3Service and 1 in
                    // OaidService. The value must match what this service expects, or a different
                    // remote method runs.
                    boolean _status = remote.transact(Stub.TRANSACTION_isSupport, data, reply, 0);
                    if (!_status && OaidV2Service.Stub.getDefaultImpl() != null) {
                        return OaidV2Service.Stub.getDefaultImpl().isSupport();
                    }
                    reply.readException();
                    // The reply carries an int, so 1 gives true and 0 gives false, read only after
                    // readException has confirmed the call succeeded.
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getOaid() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    data.writeInterfaceToken(StringDecoder2.decryptString(new byte[]{}, 214));
                    boolean _status = remote.transact(Stub.TRANSACTION_getOaid, data, reply, 0);
                    if (!_status && OaidV2Service.Stub.getDefaultImpl() != null) {
                        return OaidV2Service.Stub.getDefaultImpl().getOaid();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    // Recycling sits in finally so both parcels return to the pool whether the
                    // call returns, delegates or throws.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_getOaid = 1;
        static final int TRANSACTION_isSupport = 2;
    }

    boolean isSupport() throws android.os.RemoteException;

    java.lang.String getOaid() throws android.os.RemoteException;
}
