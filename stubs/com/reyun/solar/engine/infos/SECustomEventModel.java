// Stand-in for the SolarEngine attribution SDK (com.reyun.solar.engine): a custom event.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SECustomEventModel {

    public SECustomEventModel(String eventName, JSONObject preProperties, JSONObject customProperties) {
    }
}
