/*
 * Declares a binder client contract for the primary service with two calls: one fetches an
 * identifier string and one asks whether the service supports it. Stub.asInterface returns the
 * in-process implementation when the binder has one and otherwise wraps it in Proxy. Proxy's
 * methods marshal each call into a Parcel, block on transact, and read the answer after
 * readException has rethrown any remote error. A static defaultImpl, shared by every Proxy, takes
 * over a call only when the remote side reports the transaction as unhandled.
 */
package com.vivo.mobilead.oaid.aidl.primary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

@SuppressWarnings("all")
public interface OaidService extends IInterface {
    abstract class Stub extends Binder implements OaidService {
        public static OaidService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public static OaidService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // The local lookup succeeds only when the implementation lives in this process, which
            // avoids a transaction. The instanceof check turns away a local interface of some
            // other type.
            android.os.IInterface iin = obj.queryLocalInterface(StringDecoder.decryptString(new byte[]{}, 128));
            if (((iin != null) && (iin instanceof com.vivo.mobilead.oaid.aidl.primary.OaidService))) {
                return ((com.vivo.mobilead.oaid.aidl.primary.OaidService) iin);
            }
            return new com.vivo.mobilead.oaid.aidl.primary.OaidService.Stub.Proxy(obj);
        }

        public static class Proxy implements com.vivo.mobilead.oaid.aidl.primary.OaidService {
            public static com.vivo.mobilead.oaid.aidl.primary.OaidService defaultImpl;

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
                    data.writeInterfaceToken(StringDecoder2.decryptString(new byte[]{}, 75));
                    boolean _status = remote.transact(Stub.TRANSACTION_getOAID, data, reply, 0);
                    if (!_status && com.vivo.mobilead.oaid.aidl.primary.OaidService.Stub.getDefaultImpl() != null) {
                        return com.vivo.mobilead.oaid.aidl.primary.OaidService.Stub.getDefaultImpl().getOAID();
                    }
                    reply.readException();
                    // readString yields null if the service wrote a null string, so callers should
                    // not assume a non-null identifier.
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
                    data.writeInterfaceToken(StringDecoder.decryptString(new byte[]{80, 86, 73, 47, 69, 88, 65, 68, 100, 103, 85, 114, 82, 106, 86, 85, 101, 105, 108, 99, 76, 70, 119, 119, 86, 84, 104, 100, 77, 48, 99, 109, 86, 67, 49, 112, 73, 71, 82, 75, 65, 48, 99, 117, 83, 103, 116, 105, 66, 109, 111, 106, 84, 84, 108, 99, 76, 107, 103, 112, 83, 105, 56, 61, 10}, 94));
                    boolean _status = remote.transact(Stub.TRANSACTION_isSupport, data, reply, 0);
                    if (!_status && com.vivo.mobilead.oaid.aidl.primary.OaidService.Stub.getDefaultImpl() != null) {
                        return com.vivo.mobilead.oaid.aidl.primary.OaidService.Stub.getDefaultImpl().isSupport();
                    }
                    reply.readException();
                    // Nonzero means supported: an int of 1 becomes true and 0 becomes false.
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }

        /**
         * The numbering here is reversed from OaidV3Service, where getOAID is 1 and isSupport is
         * 3. Each code must match what this particular service expects, so the two sets of
         * constants cannot be shared.
         */
        static final int TRANSACTION_getOAID = 3;
        static final int TRANSACTION_isSupport = 1;
    }

    java.lang.String getOAID() throws android.os.RemoteException;

    boolean isSupport() throws android.os.RemoteException;
}
