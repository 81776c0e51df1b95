/*
 * Reads an ad video's URL, type, style type, token and config from one JSON object at construction
 * and exposes them read-only. All fields are final, so the object never changes after parsing.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/** An ad's video: its URL, type and style, and the token and config a video source is loaded with. */
public class VideoConfig implements Serializable {
    private final String url;
    private final int type;
    private final int styleType;
    private final String token;
    private final String config;

    /**
     * Each key is looked up through JsonParserUtil; what a missing key yields depends on that
     * helper.
     */
    public VideoConfig(JSONObject json) {
        url = JsonParserUtil.getString("url", json);
        type = JsonParserUtil.getInt("type", json);
        styleType = JsonParserUtil.getInt("styleType", json);
        token = JsonParserUtil.getString("token", json);
        config = JsonParserUtil.getString("config", json);
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getStyleType() {
        return styleType;
    }

    public String getToken() {
        return token;
    }

    public String getConfig() {
        return config;
    }
}
