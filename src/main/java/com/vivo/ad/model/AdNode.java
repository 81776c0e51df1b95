/*
 * Holds a tree of ad entries, each with title, subtitle, image and target URL strings plus
 * optional child nodes. The JSON constructor fills the text fields and recursively builds children
 * from a nested array, while the setters let callers fill or replace any field directly.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializable works for the whole tree because children is an ArrayList of AdNode.
 */
public class AdNode implements Serializable {

    /**
     * Stays null rather than empty when the JSON lacks the array, so callers must null-check it.
     */
    private ArrayList<AdNode> children;
    private String imageUrl;
    private String targetUrl;
    private String title;
    private String subtitle;

    public AdNode() {}

    public ArrayList<AdNode> getChildren() {
        return children;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public AdNode(JSONObject json) {
        // Each key is produced by a decoder call, and JsonParserUtil reads that key's value from
        // json.
        this.title = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 154), json);
        this.subtitle = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 185), json);
        this.imageUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 150), json);
        JSONArray jsonArray = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 221), json);
        if (jsonArray != null && jsonArray.length() > 0) {
            this.children = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for non-object entries, which are skipped, so the list
                // can be shorter than the array.
                JSONObject child = jsonArray.optJSONObject(i);
                if (child != null) {
                    // Recursion depth matches the JSON's nesting depth.
                    this.children.add(new AdNode(child));
                }
            }
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setChildren(ArrayList<AdNode> children) {
        this.children = children;
    }
}
