package com.report;

import java.util.HashMap;

import app.sdk.core.EventAgent;

// Reports orders and channel fee tables through the analytics hub (EventAgent). The event names are hidden
// like the program's other strings, so they are empty.
public class PayReporter {
    public static final String ORDER_EVENT = "";
    public static final String FEE_INFO_EVENT = "";

    /**
     * The order map goes out as the event's parameters, unchanged.
     */
    public static void reportOrder(HashMap<String, String> order) {
        EventAgent.getInstance().event(ORDER_EVENT, order);
    }

    public static void reportFeeInfo(int payType, String feeInfo) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The fee table is keyed by its pay type as text, e.g. type 3 gives {"3": table}.
        params.put(String.valueOf(payType), feeInfo);
        EventAgent.getInstance().event(FEE_INFO_EVENT, params);
    }
}
