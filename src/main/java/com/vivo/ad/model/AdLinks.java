/*
 * Reads four link strings (deep, privacy, landing and download) from one JSON object. Each comes
 * from one JsonParserUtil lookup keyed by StringDecoder or StringDecoder2, and is then exposed
 * through read-only getters, so the values are fixed after construction.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class AdLinks implements Serializable {
    private String deepLink;
    private String privacyLink;
    private String landingLink;
    private String downloadLink;

    /**
     * No fallback is passed to these lookups, so the value a missing key yields is whatever
     * JsonParserUtil.getString returns.
     */
    public AdLinks(JSONObject json) {
        deepLink = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 60), json);
        privacyLink = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 210), json);
        landingLink = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 33), json);
        downloadLink = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 124), json);
    }

    public String getLandingLink() {
        return landingLink;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getPrivacyLink() {
        return privacyLink;
    }
}
