package app.sdk.core.common.util;

import android.content.Context;

import java.util.HashMap;

import app.sdk.core.EventAgent;

// Reports through the analytics hub (EventAgent) that an ad answer holds an ad, with the ad's id. The event's name
// is hidden like the program's other strings, so it is empty.
public final class SystemPropChecker {
    public static final String HAS_AD_EVENT = "";

    public static void reportIsHasAdEvent(Context context, int adId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The ad id goes as decimal text under "id", e.g. 42 as "42".
        params.put("id", String.valueOf(adId));
        EventAgent.getInstance().event(HAS_AD_EVENT, params);
    }
}
