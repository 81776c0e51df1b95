/*
 * Defines the binder contract a game uses to call a service app, with Stub.asInterface to obtain
 * it and Proxy to send the calls. asInterface returns the local object when the binder lives in
 * this process and a Proxy otherwise. Each Proxy method opens a parcel with the interface token,
 * writes its arguments in a fixed order and passes it to call with a method index. The receiving
 * side must read the arguments in that same order and under the same index. Callback objects
 * travel as their binders.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The vendor's service app as the game calls it (its AIDL contract, written by hand). */
public interface ExecuteServiceAIDL extends IInterface {
    String DESCRIPTOR = "com.vivo.plugin.aidl.ExecuteServiceAIDL";

    void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                          int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException;

    void registerClient(IClient client, String packageName, String appId, int mode, int sdkVersion)
            throws RemoteException;

    void registerProcessDeath(IBinder token, String packageName) throws RemoteException;

    void doCommand(String commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException;

    boolean checkApkAbility(String ability, String arg1, String arg2) throws RemoteException;

    abstract class Stub extends Binder implements ExecuteServiceAIDL {

        /**
         * A null binder gives null, not a proxy.
         */
        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder made in this process with this descriptor attached returns itself, so calls
            // skip parceling.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ExecuteServiceAIDL) {
                return (ExecuteServiceAIDL) local;
            }
            return new Proxy(binder);
        }
    }

    /** Writes each call into a transaction to the remote binder. */
    class Proxy implements ExecuteServiceAIDL {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Sends one blocking transaction and returns the reply, which the caller must recycle;
         * data is recycled here whether the call succeeds or throws.
         */
        private Parcel call(int index, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                // Codes count up from FIRST_CALL_TRANSACTION: index 0 is registerCallBack and 4 is
                // checkApkAbility.
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + index, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply.
                reply.readException();
                return reply;
            } catch (RemoteException | RuntimeException e) {
                // A failed reply never reaches the caller, so it is recycled here before
                // rethrowing.
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
        }

        private static Parcel start() {
            Parcel data = Parcel.obtain();
            // This token is what the receiver's enforceInterface checks.
            data.writeInterfaceToken(DESCRIPTOR);
            return data;
        }

        private static IBinder binder(IInterface callback) {
            // A null callback becomes a null binder instead of a NullPointerException.
            return callback == null ? null : callback.asBinder();
        }

        @Override
        public void registerCallBack(String packageName, IAccountCallBack accountCallBack,
                                     IPayAndRechargeCallBack payCallBack, int orientation,
                                     ISinglePayCallBack singlePayCallBack) throws RemoteException {
            Parcel data = start();
            data.writeString(packageName);
            // The write order must match the server's read order: package, account, pay,
            // orientation, single pay.
            data.writeStrongBinder(binder(accountCallBack));
            data.writeStrongBinder(binder(payCallBack));
            data.writeInt(orientation);
            data.writeStrongBinder(binder(singlePayCallBack));
            // No result is read, so the reply is recycled at once.
            call(0, data).recycle();
        }

        @Override
        public void registerClient(IClient client, String packageName, String appId, int mode, int sdkVersion)
                throws RemoteException {
            Parcel data = start();
            data.writeStrongBinder(binder(client));
            data.writeString(packageName);
            data.writeString(appId);
            data.writeInt(mode);
            data.writeInt(sdkVersion);
            call(1, data).recycle();
        }

        @Override
        public void registerProcessDeath(IBinder token, String packageName) throws RemoteException {
            Parcel data = start();
            data.writeStrongBinder(token);
            data.writeString(packageName);
            call(2, data).recycle();
        }

        @Override
        public void doCommand(String commandKey, String jsonArg, String packageName, int sdkVersion)
                throws RemoteException {
            Parcel data = start();
            data.writeString(commandKey);
            data.writeString(jsonArg);
            data.writeString(packageName);
            data.writeInt(sdkVersion);
            call(3, data).recycle();
        }

        @Override
        public boolean checkApkAbility(String ability, String arg1, String arg2) throws RemoteException {
            Parcel data = start();
            data.writeString(ability);
            data.writeString(arg1);
            data.writeString(arg2);
            Parcel reply = call(4, data);
            // The boolean comes back as an int, and any non-zero value is true.
            boolean result = reply.readInt() != 0;
            reply.recycle();
            return result;
        }
    }
}
