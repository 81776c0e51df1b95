/*
 * Reads a name and an integer type from a JSONObject and exposes them read-only; AdTypeExtInfo
 * extends it and adds a level on top of these two fields.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class AdBaseInfo implements Serializable {

    private String name;
    private int type;

    public AdBaseInfo(JSONObject jsonObj) {
        name = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 53), jsonObj);
        // type uses the two-argument getInt, so no fallback is passed here.
        type = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 85), jsonObj);
    }

    /**
     * @return 类型
     */
    public int getType() {
        return type;
    }

    /**
     * @return 名字
     */
    public String getName() {
        return name;
    }
}
