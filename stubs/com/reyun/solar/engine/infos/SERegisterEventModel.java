// Stand-in for the SolarEngine attribution SDK (com.reyun.solar.engine): a registration event.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SERegisterEventModel {

    public SERegisterEventModel(String registerType, String registerStatus, JSONObject customProperties) {
    }
}
