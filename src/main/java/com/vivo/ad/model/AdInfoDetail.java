package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/** The ad's own detail block: its base name and type, the deep link it opens and its description flag. */
public class AdInfoDetail extends AdBaseInfo {
    private final String deepLink;
    private final int description;

    /**
     * The base class reads its own fields from the same object before deepLink and description are
     * taken.
     */
    public AdInfoDetail(JSONObject json) {
        super(json);
        deepLink = JsonParserUtil.getString("deepLink", json);
        description = JsonParserUtil.getInt("description", json);
    }

    public String getDeepLink() {
        return deepLink;
    }

    public int getDescription() {
        return description;
    }
}
