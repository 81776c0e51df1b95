package sdk.core.stats.device;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public final class ActivityBinder {
    /** Starts the analytics session on the game's first activity. */
    public static void bind(Activity activity) {
        MobclickAgent.onResume(activity);
    }
}
