/*
 * Declares a binder client contract with two calls to another process: one returns an identifier
 * string and one reports whether the service supports it. Stub.asInterface yields the local object
 * for an in-process binder and a Proxy otherwise. Each Proxy method writes an interface token and
 * sends its transaction code. It then either delegates to the shared static defaultImpl when the
 * transaction is unhandled, or reads the result from the reply.
 */
package com.vivo.mobilead.oaid.aidl.basic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

@SuppressWarnings("all")
public interface OaidV3Service extends IInterface {
    abstract class Stub extends Binder implements OaidV3Service {
        public static OaidV3Service getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * A null binder gives null, so callers must check before use; any other binder gives a
         * usable instance.
         */
        public static OaidV3Service asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(StringDecoder.decryptString(new byte[]{}, 168));
            if (((iin != null) && (iin instanceof com.vivo.mobilead.oaid.aidl.basic.OaidV3Service))) {
                return ((com.vivo.mobilead.oaid.aidl.basic.OaidV3Service) iin);
            }
            return new com.vivo.mobilead.oaid.aidl.basic.OaidV3Service.Stub.Proxy(obj);
        }

        public static class Proxy implements com.vivo.mobilead.oaid.aidl.basic.OaidV3Service {
            /**
             * One static fallback shared by all Proxy instances. While it is null no delegation
             * happens, and each method goes on to read the reply as it stands.
             */
            public static com.vivo.mobilead.oaid.aidl.basic.OaidV3Service defaultImpl;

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
                    data.writeInterfaceToken(StringDecoder2.decryptString(new byte[]{}, 68));
                    boolean _status = remote.transact(Stub.TRANSACTION_getOAID, data, reply, 0);
                    if (!_status && OaidV3Service.Stub.getDefaultImpl() != null) {
                        return OaidV3Service.Stub.getDefaultImpl().getOAID();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSupport() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(StringDecoder.decryptString(new byte[]{87, 84, 90, 98, 100, 81, 57, 54, 69, 122, 49, 90, 80, 69, 111, 106, 81, 67, 86, 77, 75, 70, 115, 43, 84, 68, 112, 84, 77, 70, 86, 55, 77, 110, 89, 84, 90, 81, 120, 118, 67, 109, 77, 72, 84, 105, 66, 85, 77, 85, 77, 108, 82, 67, 100, 67, 10}, 58));
                    // Uses code 3, not the 1 that getOAID sends. The codes let the service side
                    // tell the two calls apart, so each must match the code the service assigns to
                    // that method.
                    boolean _status = remote.transact(Stub.TRANSACTION_isSupport, data, reply, 0);
                    if (!_status && OaidV3Service.Stub.getDefaultImpl() != null) {
                        return OaidV3Service.Stub.getDefaultImpl().isSupport();
                    }
                    reply.readException();
                    // The boolean travels as an int: a reply of 1 gives true, 0 gives false, and
                    // any other nonzero value also counts as true.
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_getOAID = 1;
        static final int TRANSACTION_isSupport = 3;
    }

    java.lang.String getOAID() throws android.os.RemoteException;

    boolean isSupport() throws android.os.RemoteException;
}
