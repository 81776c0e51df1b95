package com.vivo.mobilead.antifraud.deviceid.provider;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.mobilead.oaid.aidl.primary.OaidService;

/** Reads the id through the {@link OaidService} client of the maker's id service. */
public final class VendorTwoIdProvider extends AidlIdProvider {

    public VendorTwoIdProvider(Context context) {
        super(context);
    }

    @Override
    String readId(IBinder binder) throws RemoteException {
        OaidService service = OaidService.Stub.asInterface(binder);
        // isSupport is asked first, so a phone that withholds the id yields "" without a getOAID
        // call.
        return service.isSupport() ? service.getOAID() : "";
    }
}
