package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/** A permission the advertised app asks for, as the app card lists it. */
public class Permission implements Serializable {
    private final String title;
    private final String description;

    /**
     * Both fields are read once from the JSON and never change.
     */
    public Permission(JSONObject json) {
        title = JsonParserUtil.getString("title", json);
        // The description comes from the key "describe", not "description".
        description = JsonParserUtil.getString("describe", json);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
