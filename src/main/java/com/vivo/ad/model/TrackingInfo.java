/*
 * Holds an ad's tracking data read from one JSON object: a tracking code, single click, exposure
 * and download URLs, lists of click and close URLs, and a title, image URL list, image size and
 * advertiser. The list getters return the stored lists themselves, so a caller that changes a
 * returned list changes this object's list too.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class TrackingInfo implements Serializable {
    private String trackingCode;
    private String clickUrl;
    private String exposureUrl;
    private String downloadUrl;

    /**
     * These empty lists, and imageUrls below, run before the constructor body and are then
     * replaced by whatever getStringArray returns.
     */
    private List<String> clickUrls = new ArrayList<>();
    private List<String> closeUrls = new ArrayList<>();

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public List<String> getCloseUrls() {
        return closeUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public String getExposureUrl() {
        return exposureUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    @Override
    public String toString() {
        // Lists only the four single-valued tracking fields. The URL lists and the four fields
        // read under literal keys are left out.
        return StringDecoder2.decode(new byte[]{}, 93) + trackingCode +
                "'" + StringDecoder2.decode(new byte[]{}, 59) + clickUrl + "'" +
                StringDecoder.decode(new byte[]{}, 173) + exposureUrl + "'" +
                StringDecoder.decode(new byte[]{}, 8) + downloadUrl +
                "'}";
    }

    public TrackingInfo(JSONObject json) {
        trackingCode = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 161), json);
        clickUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 200), json);
        exposureUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 144), json);
        downloadUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 47), json);
        clickUrls = JsonParserUtil.getStringArray(StringDecoder2.decode(new byte[]{}, 210), json);
        closeUrls = JsonParserUtil.getStringArray(StringDecoder2.decode(new byte[]{}, 28), json);
        // Unlike the keys above, these four are plain literal strings passed straight to
        // JsonParserUtil.
        title = JsonParserUtil.getString("title", json);
        imageUrls = JsonParserUtil.getStringArray("imageUrls", json);
        imageSize = JsonParserUtil.getString("imageSize", json);
        advertiser = JsonParserUtil.getString("advertiser", json);
    }

    /**
     * Although these fields are declared after the constructor, their initializers run before its
     * body, so the constructor's assignments are the values that remain.
     */
    private String title;
    private List<String> imageUrls = new ArrayList<>();
    private String imageSize;
    private String advertiser;

    public String getTitle() {
        return title;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getImageSize() {
        return imageSize;
    }

    public String getAdvertiser() {
        return advertiser;
    }
}
