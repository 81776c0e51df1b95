package com.vivo.mobilead.antifraud.deviceid.provider;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.mobilead.oaid.aidl.basic.OaidV3Service;

/** Reads the id through the {@link OaidV3Service} client of the maker's id service. */
public final class VendorSixIdProvider extends AidlIdProvider {

    public VendorSixIdProvider(Context context) {
        super(context);
    }

    @Override
    String readId(IBinder binder) throws RemoteException {
        OaidV3Service service = OaidV3Service.Stub.asInterface(binder);
        // isSupport is asked first, so a phone that withholds the id yields "" without a getOAID
        // call.
        return service.isSupport() ? service.getOAID() : "";
    }
}
