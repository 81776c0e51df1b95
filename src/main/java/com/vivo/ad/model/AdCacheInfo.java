/*
 * Carries a cache key and count parsed from a JSONObject, plus a public enabled flag that the
 * constructor never sets.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.strings.StringDecoder;

import org.json.JSONObject;

public class AdCacheInfo implements Serializable {

    private String key;
    private Integer count;
    public boolean enabled;

    public AdCacheInfo(JSONObject jsonObj) {
        // count is boxed from the int that getInt returns with fallback 0, so it is not null after
        // construction.
        count = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 247), jsonObj, 0);
        key = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 43), jsonObj);
    }

    public String getKey() {
        return key;
    }

    public Integer getCount() {
        return count;
    }

}
