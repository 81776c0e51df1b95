// Stand-in for the channel ad SDK adapter whose two load rates ReportHelper.reportRates sends; that
// SDK isn't here, so no rate is ever measured and both stay 0.
package com.adsdk.channel.adapter;

public class SdkAdapter {
    public static int x5_rate;
    public static int x6_rate;
}
