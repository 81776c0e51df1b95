/*
 * Feeds notice lists to NoticeManager.processResponse as the server would, then checks the latest
 * shown Dialog to see whether each notice appears again. Per the test names, the values 1001, 1002
 * and 1003 select the once, daily and limit rules. Each show call clears the dialog record first,
 * so a null result means that call showed nothing.
 */
package app.notice.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.crypto.strings.StringDecoder2;
import app.util.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // PrefsUtil is set up before any notice is processed, and a resumed Activity is present
        // when the dialog is shown.
        PrefsUtil.init(app);
        Robolectric.buildActivity(Activity.class).setup();
    }

    // The notice list as the server sends it; its field names are hidden (empty), so each field of an item
    // holds the same value: id, show rule and limit.
    private static String response(String value) throws Exception {
        JSONObject item = new JSONObject().put("", value);
        JSONObject data = new JSONObject().put("", new JSONArray().put(item));
        // The marker entry sits beside the data object at the top level of the response.
        return new JSONObject().put("", data)
                .put("marker", StringDecoder2.decode(new byte[]{-51, -94, -59, -84, -62, -116, -29, -105, -2, -99, -8}, 161))
                .toString();
    }

    private static Dialog show(String response) {
        // Clearing ShadowDialog first means a null result proves this call showed nothing, rather
        // than reading a dialog left from before.
        ShadowDialog.reset();
        new NoticeManager().processResponse(response);
        // Two seconds of main-looper time let any posted show step run before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void onceRuleShowsTheNoticeOnlyTheFirstTime() throws Exception {
        Dialog dialog = show(response("1001"));
        assertNotNull(dialog);
        // The notice's value is the text put into the tip view.
        assertEquals("1001", ((android.widget.TextView) dialog.findViewById(
                com.jh.bjhcrmj.vivo.R.id.login_notice_tip)).getText().toString());
        // The same once-rule notice sent again is refused, so no dialog appears.
        assertNull(show(response("1001")));
    }

    @Test
    public void dailyRuleShowsOncePerDayAndLimitRuleCountsUp() throws Exception {
        assertNotNull(show(response("1002")));
        // A second 1002 on the same day shows nothing, while 1003 shows on both calls because two
        // shows stay under its limit.
        assertNull(show(response("1002")));
        assertNotNull(show(response("1003")));
        assertNotNull(show(response("1003")));
    }
}
