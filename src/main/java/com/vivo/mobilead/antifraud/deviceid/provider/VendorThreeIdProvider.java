package com.vivo.mobilead.antifraud.deviceid.provider;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.mobilead.oaid.aidl.secondary.OaidV2Service;

/** Reads the id through the {@link OaidV2Service} client of the maker's id service. */
public final class VendorThreeIdProvider extends AidlIdProvider {

    public VendorThreeIdProvider(Context context) {
        super(context);
    }

    @Override
    String readId(IBinder binder) throws RemoteException {
        OaidV2Service service = OaidV2Service.Stub.asInterface(binder);
        // isSupport is asked first, so a phone that withholds the id yields "" without a getOaid
        // call.
        return service.isSupport() ? service.getOaid() : "";
    }
}
