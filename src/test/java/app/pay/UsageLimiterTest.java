/*
 * Checks UsageLimiter's age bands by setting its level and month total, then calling
 * checkAndNotify with an order amount; a true result means the order is blocked. It also checks
 * that a stored time in an earlier month clears the total.
 */
package app.pay;

import android.app.Application;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Calendar;

import app.sdk.core2.SdkManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsageLimiterTest {
    private final UsageLimiter limiter = new UsageLimiter();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // SdkManager gets the app through its private attach before the limiter reads the
        // meta-data set here.
        Method attach = SdkManager.class.getDeclaredMethod("attach", Application.class);
        attach.setAccessible(true);
        attach.invoke(SdkManager.getInstance(), app);
        Bundle metaData = new Bundle();
        metaData.putString("sdk.use_cache", "1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // The limiter's prefs point at a store for this test, where resetIfNewMonth reads the
        // stored time.
        limiter.prefs = app.getSharedPreferences("limiter", 0);
    }

    private boolean blocked(int level, int monthTotal, int fen) {
        limiter.limitLevel = level;
        // dailyCount holds the running month total here, as newMonthStartsTheTotalAgain shows.
        limiter.dailyCount = monthTotal;
        return limiter.checkAndNotify(fen);
    }

    @Test
    public void ageBandsCapEachOrderAndTheMonth() {
        // Level 7 blocks even 1 fen, level 8 allows 5000 and level 15 blocks 5001. At level 15,
        // 19000 plus 1001 is 20001 and is blocked. Level 16 allows 30000 plus 10000, which is
        // 40000. Level 17 blocks 10001 per order and 35000 plus 5001, which is 40001. Level 18
        // allows every amount shown.
        assertTrue(blocked(7, 0, 1));
        assertFalse(blocked(8, 0, 5000));
        assertTrue(blocked(15, 0, 5001));
        assertTrue(blocked(15, 19000, 1001));
        assertFalse(blocked(16, 30000, 10000));
        assertTrue(blocked(17, 0, 10001));
        assertTrue(blocked(17, 35000, 5001));
        assertFalse(blocked(18, 1000000, 1000000));
    }

    @Test
    public void newMonthStartsTheTotalAgain() {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        limiter.dailyCount = 20000;
        // The stored time is one month back, so resetIfNewMonth sees a new month and sets the
        // total to 0.
        limiter.prefs.edit().putLong("", lastMonth.getTimeInMillis()).apply();
        limiter.resetIfNewMonth();
        assertEquals(0, limiter.dailyCount);
    }
}
