package com.vivo.mobilead.antifraud.deviceid.provider;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.mobilead.oaid.aidl.basic.OaidBasicService;

/** Reads the id through the {@link OaidBasicService} client of the maker's id service. */
public final class VendorSevenIdProvider extends AidlIdProvider {

    public VendorSevenIdProvider(Context context) {
        super(context);
    }

    @Override
    String readId(IBinder binder) throws RemoteException {
        // No isSupport check is made for this client. A RemoteException from the call goes to the
        // caller.
        return OaidBasicService.Stub.asInterface(binder).getOAID();
    }
}
