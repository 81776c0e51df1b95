/*
 * Logs and reports an anti-addiction outcome through one shared instance.
 */
package com.vivo.sdkplugin;

import android.content.Context;

import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.LOG;

/** Reports the anti-addiction verdict that the account page hands over. */
public class AntiAddictionManager {
    private static final AntiAddictionManager instance = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return instance;
    }

    public void doAntiAddiction(Context context, String result, boolean success) {
        LOG.i("AntiAddictionManager", "success=" + success + " result=" + result);
        // The success flag is sent as the text "true" or "false", along with the raw result, under
        // the label anti_addiction.
        ReportUtils.reportParams(context, "anti_addiction", String.valueOf(success), result);
    }
}
