/*
 * Builds an EventReport while the shadow ConnectivityManager reports a connected Wi-Fi network. It
 * then checks the JSON the report prints to: the level and count passed in, the app's package
 * under mainapp, and the Wi-Fi flag and oaid under device.
 */
package report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventReportTest {

    @Test
    public void reportOnWifiCarriesEventAppAndDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is set before the report is built so the device section sees Wi-Fi. The arguments
        // give type TYPE_WIFI, subtype 0 and available true.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // The arguments 2, "3" and "oaid1" come back as level 2, ecnt "3" and device.oaid "oaid1".
        // The "start" argument is not checked.
        JSONObject json = new JSONObject(new EventReport(context, 2, "start", "3", "oaid1").toString());
        assertEquals(2, json.getInt("level"));
        assertEquals("3", json.getString("ecnt"));
        assertEquals(context.getPackageName(), json.getJSONObject("mainapp").getString("pkg"));
        assertTrue(json.getJSONObject("device").getBoolean("iswifi"));
        assertEquals("oaid1", json.getJSONObject("device").getString("oaid"));
    }
}
