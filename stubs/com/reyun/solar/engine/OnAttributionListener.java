// Stand-in for the SolarEngine attribution SDK (com.reyun.solar.engine): the attribution result callback.
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int errorCode);
}
