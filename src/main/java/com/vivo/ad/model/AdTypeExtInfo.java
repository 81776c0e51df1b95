/*
 * Adds an integer level to the name and type that AdBaseInfo parses from the same JSONObject.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import app.crypto.strings.StringDecoder;

import org.json.JSONObject;

public class AdTypeExtInfo extends AdBaseInfo {
    private int level;

    public AdTypeExtInfo(JSONObject jsonObj) {
        super(jsonObj);
        // super has already read name and type; level falls back to 0.
        level = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 140), jsonObj, 0);
    }

    public int getLevel() {
        return level;
    }
}
