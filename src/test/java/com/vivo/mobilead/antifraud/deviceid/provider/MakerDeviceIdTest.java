package com.vivo.mobilead.antifraud.deviceid.provider;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.vivo.mobilead.identifier.OaidHelper;
import com.vivo.mobilead.util.DeviceInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MakerDeviceIdTest {

    @Test
    public void sdkContextReadsTheOaidFromTheMakersIdService() {
        Application app = RuntimeEnvironment.getApplication();
        // the maker's id service: answers call 3 with the id
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("maker", "IdService"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString(code == 3 ? "maker-oaid-1" : null);
                return true;
            }
        });
        // where the SDK asks for ids: OaidHelper.initSdk -> DeviceIdRegistry -> DeviceIdManager (by maker) -> fetcher
        // the manager waits 150 ms for the service; on a busy machine a read may come late, so the SDK asks again
        String oaid = null;
        // Up to five rounds of one second each, stopping as soon as the id has been read.
        for (int attempt = 0; attempt < 5 && !"maker-oaid-1".equals(oaid); attempt++) {
            // Setting the context again starts a fresh id lookup through the chain above.
            DeviceInfoProvider.getInstance().setContext(app);
            long end = System.currentTimeMillis() + 1000;
            while (!"maker-oaid-1".equals(oaid) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle(); // delivers the service connection
                oaid = OaidHelper.getInstance().getOaid();
            }
        }
        assertEquals("maker-oaid-1", oaid);
    }
}
