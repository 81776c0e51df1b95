package com.vivo.mobilead.antifraud;

import android.app.Application;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager2;
import com.vivo.mobilead.antifraud.report.ExceptionEncoder;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntiFraudIdTest {

    @Test
    public void serverIdIsKeptInTheSettingsStoreAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        // no server address is set: the service refuses to start, but keeps the context its stores read with
        assertFalse(VivoAntiFraud.create(app, new VivoAntiFraud.VivoOption()));
        DeviceIdManager2 ids = DeviceIdManager2.getInstance();
        ids.init("outside", "settings");
        ids.storeValue("server-id-1");
        assertEquals("server-id-1", ids.getSettingsId());
        assertEquals("server-id-1", ids.getFirstId());
    }

    @Test
    public void errorReportIsBuiltAsJson() throws Exception {
        VivoAntiFraud.create(RuntimeEnvironment.getApplication(), new VivoAntiFraud.VivoOption());
        String report = ExceptionEncoder.getInstance().buildReport(new IllegalStateException("boom"));
        // a failure while building would hand back the throwable's text instead of the report
        new JSONObject(report);
    }
}
