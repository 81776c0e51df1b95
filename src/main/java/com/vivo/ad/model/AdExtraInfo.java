/*
 * Pairs an index with a text, both read from a JSONObject when constructed and only read back
 * afterwards.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class AdExtraInfo {

    private int index;
    private String text;

    public AdExtraInfo(JSONObject jsonObj) {
        // index comes from the two-argument getInt, with no fallback passed.
        this.index = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 42), jsonObj);
        this.text = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 225), jsonObj);
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }
}
