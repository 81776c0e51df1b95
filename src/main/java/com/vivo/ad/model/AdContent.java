/*
 * Holds one ad's text, links and package names, read from a JSON object, together with display and
 * click flags that only callers change. The constructor keeps the whole object as a string and
 * then fills each field with one JsonParserUtil lookup, using a key from StringDecoder or
 * StringDecoder2. The variant field is 1 unless setVariant changes it, and it picks which link and
 * package pair getLink and getPackage return. The clicked and visible flags are never read from
 * JSON.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class AdContent implements Serializable {
    private String title;
    private String description;
    private String primaryLink;
    private String source;

    private boolean clicked = false;

    /**
     * Only 1 and 2 select a link and package pair: 1 picks the primary pair and 2 the secondary
     * pair. Any other value makes getLink and getPackage return an empty string.
     */
    private int variant = 1;
    private String secondaryLink;
    private long timestamp;
    private String secondaryPkg;
    private String primaryPkg;
    /**
     * The empty-string initializer is always overwritten by the label lookup in the only
     * constructor.
     */
    private String label = "";
    private boolean visible = true;
    private int shown;
    private int displayDuration;

    private String rawJson;

    public String getLabel() {
        return label;
    }

    public String getSource() {
        return source;
    }

    public String getSecondaryLink() {
        return secondaryLink;
    }

    public String getPrimaryLink() {
        return primaryLink;
    }

    /**
     * Assigns 1 and returns the assigned value, so it returns 1 whatever number the JSON gave for
     * shown.
     */
    public int markShown() {
        return shown = 1;
    }

    public String getRawJson() {
        return rawJson;
    }

    public int getVariant() {
        return variant;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * For example, after setVariant(2) this returns secondaryLink, and after setVariant(3) it
     * returns "".
     */
    public String getLink() {
        if (variant == 1) {
            return primaryLink;
        }
        if (variant == 2) {
            return secondaryLink;
        }
        return "";
    }

    /**
     * Follows the same variant rule as getLink, so a link and a package from different pairs are
     * never mixed.
     */
    public String getPackage() {
        if (variant == 1) {
            return primaryPkg;
        }
        if (variant == 2) {
            return secondaryPkg;
        }
        return "";
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AdContent(JSONObject json) {
        // Stored before any field is parsed, so getRawJson returns the object exactly as it was
        // passed in.
        rawJson = json.toString();
        title = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 142), json);
        description = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 6), json);
        primaryLink = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 1), json);
        secondaryLink = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 98), json);
        // Passes 0 as the fallback value for the timestamp lookup.
        timestamp = JsonParserUtil.getLong(StringDecoder2.decode(new byte[]{}, 181), json, 0);
        secondaryPkg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 18), json);
        primaryPkg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 130), json);
        label = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 27), json);
        // The shown lookup falls back to 0, and markShown later forces the value to 1.
        shown = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 118), json, 0);
        source = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 255), json);
        // displayDuration falls back to 5, unlike the other numeric lookups in this constructor,
        // which fall back to 0.
        displayDuration = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 22), json, 5);
    }

    public int getDisplayDuration() {
        return displayDuration;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
