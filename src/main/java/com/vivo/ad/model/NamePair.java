/*
 * Reads two strings from one JSON object into the public fields first and second, using one
 * JsonParserUtil lookup each. Because the fields are public, callers can read and reassign them
 * directly.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class NamePair implements Serializable {
    public String first;
    public String second;

    public NamePair(JSONObject json) {
        first = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 66),
                json);
        second = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 92),
                json);
    }
}
