/*
 * Checks the anti-fraud service's id storage, its per-thread handler lookup, its error report
 * builder and its collection of app facts, all under Robolectric. Most tests call
 * VivoAntiFraud.create first even though it returns false, because the later singleton calls rely
 * on the context it leaves behind. DeviceIdManager2 is always set up with init before storeValue,
 * and the reads or the device id request come after both.
 */
package com.vivo.mobilead.antifraud;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import com.vivo.mobilead.antifraud.cellinfo.AppSignatures;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager2;
import com.vivo.mobilead.antifraud.report.ExceptionEncoder;
import com.vivo.mobilead.antifraud.threading.HandlerManager;

import org.json.JSONObject;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntiFraudIdTest {

    @Test
    public void serverIdIsKeptInTheSettingsStoreAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        // no server address is set: the service refuses to start, but keeps the context its stores read with
        assertFalse(VivoAntiFraud.create(app, new VivoAntiFraud.VivoOption()));
        DeviceIdManager2 ids = DeviceIdManager2.getInstance();
        // init comes before storeValue, so the value lands in the store that getSettingsId reads.
        ids.init("outside", "settings");
        ids.storeValue("server-id-1");
        assertEquals("server-id-1", ids.getSettingsId());
        // Only the settings store holds a value, so the first id is that same value.
        assertEquals("server-id-1", ids.getFirstId());
    }

    @Test
    public void deviceIdRequestHandsBackTheStoredServerId() throws Exception {
        VivoAntiFraud.create(RuntimeEnvironment.getApplication(), new VivoAntiFraud.VivoOption());
        DeviceIdManager2.getInstance().init("outside", "settings");
        DeviceIdManager2.getInstance().storeValue("server-id-2");
        // The queue holds one answer, so a second answer would make add throw. poll returns null
        // if no answer arrives within 5 s.
        BlockingQueue<String> results = new ArrayBlockingQueue<>(1);
        DeviceIdManager.getInstance().requestDeviceId(results::add, true);
        // the id prefix is a hidden string (empty at run time)
        assertEquals("server-id-2", results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aThreadTheHandlerManagerDidNotStartHasNoHandler() throws Exception {
        HandlerManager manager = HandlerManager.getInstance();
        // The id is read on a thread created here rather than by the manager. get waits up to 5 s
        // for that thread to finish.
        FutureTask<Integer> id = new FutureTask<>(manager::getCurrentHandlerId);
        new Thread(id).start();
        assertNull(manager.getHandler(id.get(5, TimeUnit.SECONDS)));
    }

    @Test
    public void errorReportIsBuiltAsJson() throws Exception {
        VivoAntiFraud.create(RuntimeEnvironment.getApplication(), new VivoAntiFraud.VivoOption());
        String report = ExceptionEncoder.getInstance().buildReport(new IllegalStateException("boom"));
        // a failure while building would hand back the throwable's text instead of the report
        new JSONObject(report);
    }

    @Test
    public void appFactsAreCollectedWithTheServiceContext() {
        Application app = RuntimeEnvironment.getApplication();
        VivoAntiFraud.create(app, new VivoAntiFraud.VivoOption());
        // Builds signing info holding one signature of two bytes and installs it into the app's
        // own package info, which the collector reads.
        SigningInfo signingInfo = new SigningInfo(2, java.util.List.of(), null, null);
        shadowOf(signingInfo).setSignatures(new Signature[]{new Signature(new byte[]{1, 2})});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signingInfo;
        // the installed signers' hashes are collected (API 28+)
        assertTrue(AppSignatures.getSignatureInfo().containsValue(
                java.util.List.of(new Signature(new byte[]{1, 2}).hashCode())));
        // With the debuggable flag set on the application info, isDebuggable answers 1.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(1, AppSignatures.isDebuggable());
    }
}
