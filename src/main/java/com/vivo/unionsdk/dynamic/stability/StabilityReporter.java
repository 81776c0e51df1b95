package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.record.StabilityRecord;
import com.vivo.unionsdk.report.ReportUtils;

/** Reports how the client was loaded and how plugin installs ended. */
public class StabilityReporter {

    /** resultCode: 0 plugin client, 1 no plugin tried, 2 plugin gave none, 3 timed out. */
    public static void report(Context context, int resultCode, StabilityRecord record) {
        // String.valueOf sends a null record as the text "null" rather than throwing.
        ReportUtils.reportParams(context, "client_load", String.valueOf(resultCode), String.valueOf(record));
    }

    public static void report(Context context, int resultCode, String packageName, int type) {
        // type and resultCode go as decimal text, after the event name.
        ReportUtils.reportParams(context, "plugin_load", String.valueOf(resultCode), packageName, String.valueOf(type));
    }

    public static void reportResult(Context context, int failed, int resultCode, String version) {
        // Sent in the order failed, resultCode, version, with the ints as decimal text.
        ReportUtils.reportParams(context, "plugin_install", String.valueOf(failed), String.valueOf(resultCode), version);
    }

    public static void reportVersion(Context context, String version) {
        ReportUtils.reportParams(context, "plugin_version", version);
    }
}
