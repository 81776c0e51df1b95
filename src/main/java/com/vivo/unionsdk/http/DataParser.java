/*
 * Subclasses turn reply JSON into a DataResponse; ignorResultCodeCheck answers false unless
 * overridden.
 */
package com.vivo.unionsdk.http;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataParser {

    public abstract DataResponse parseData(JSONObject json) throws JSONException;

    public boolean ignorResultCodeCheck() {
        return false;
    }
}
