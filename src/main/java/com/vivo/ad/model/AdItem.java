/*
 * Parses one ad entry from JSON into a title, an integer type id, up to three AdSizeInfo materials
 * and an optional DisplayConfig. Each nested object that is absent leaves its field null. The type
 * id drives the classification methods, which delegate to static id checks, and it also drives
 * isValid, which requires a non-empty title and a type-specific set of sized materials. The
 * categories overlap: ids 4 and 7 count as both native and banner, and id 9 as both native and
 * feed.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class AdItem implements Serializable{

    private String title;
    /**
     * The value -1 marks an unset type. It matches no category and fails isValid, and it is also
     * the fallback used when the type key is absent.
     */
    private int adType = -1;
    private AdSizeInfo primaryMaterial;
    private AdSizeInfo secondaryMaterial;
    private DisplayConfig config;
    private int priority;
    private AdSizeInfo tertiaryMaterial;

    public AdItem(JSONObject json) {
        title = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 192), json);
        adType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 229), json, -1);
        JSONObject primaryObj = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 48), json);
        // Each material is built only when its nested object exists, so the getters and isValid
        // must handle null.
        if (primaryObj != null) {
            primaryMaterial = new AdSizeInfo(primaryObj);
        }
        JSONObject secondaryObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 184), json);
        if (secondaryObj != null) {
            secondaryMaterial = new AdSizeInfo(secondaryObj);
        }
        JSONObject tertiaryObj = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 203), json);
        if (tertiaryObj != null) {
            tertiaryMaterial = new AdSizeInfo(tertiaryObj);
        }
        JSONObject configObj = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 224), json);
        if (configObj != null) {
            config = new DisplayConfig(configObj);
        }
        // Unlike adType, priority is read with no explicit fallback argument.
        priority = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 34), json);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AdSizeInfo getPrimaryMaterial() {
        return primaryMaterial;
    }

    public AdSizeInfo getSecondaryMaterial() {
        return secondaryMaterial;
    }

    public int getPriority() {
        return priority;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public DisplayConfig getConfig() {
        return config;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVideoType() {
        return isVideoTypeId(adType);
    }

    public boolean isBannerType() {
        return isBannerTypeId(adType);
    }

    public boolean isFeedType() {
        return isFeedTypeId(adType);
    }

    public boolean isNativeType() {
        return isNativeTypeId(adType);
    }

    // Each known ad type requires its own set of materials; unknown types are invalid
    public boolean isValid() {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        // Types 1 and 2 need a primary material with a valid size and a tertiary material that
        // only has to exist, because its size is not checked.
        if (adType == 1 || adType == 2) {
            if (primaryMaterial == null || !primaryMaterial.hasValidSize()) {
                return false;
            }
            if (tertiaryMaterial == null) {
                return false;
            }
            return true;
        } else if (adType == 3 || adType == 5) {
            if (primaryMaterial == null || !primaryMaterial.hasValidSize()) {
                return false;
            }
            return true;
        } else if (adType == 0 ||
                adType == 4 || adType == 7) {
            if (primaryMaterial == null || !primaryMaterial.hasValidSize()) {
                return false;
            }
            if (secondaryMaterial == null || !secondaryMaterial.hasValidSize()) {
                return false;
            }
            return true;
        } else if (adType == 6) {
            if (primaryMaterial == null || !primaryMaterial.hasValidSize()) {
                return false;
            }
            return true;
        } else if (adType == 9) {
            if (primaryMaterial == null || !primaryMaterial.hasValidSize()) {
                return false;
            }
            return true;
        }
        // Any other id fails, including -1. For example, adType 8 returns false even when every
        // material is present.
        return false;
    }

    /**
     * For example, id 4 is native here and is also a banner according to isBannerTypeId.
     */
    public static boolean isNativeTypeId(int adType) {
        return (adType == 0) ||
                (adType == 4) || (adType == 7) || (adType == 9);
    }

    public boolean isSpecialType() {
        return adType == 6;
    }

    public static boolean isVideoTypeId(int adType) {
        return adType == 5;
    }

    public static boolean isBannerTypeId(int adType) {
        return adType == 3 ||
                adType == 4 ||
                adType == 7;
    }

    /**
     * Id 9 is both feed and native, so callers that test these categories in turn see it match
     * more than once.
     */
    public static boolean isFeedTypeId(int adType) {
        return adType == 1 ||
                adType == 2 ||
                adType == 9;
    }

    public void setSecondaryMaterial(AdSizeInfo secondaryMaterial) {
        this.secondaryMaterial = secondaryMaterial;
    }

    public AdSizeInfo getTertiaryMaterial() {
        return tertiaryMaterial;
    }

    public void setConfig(DisplayConfig config) {
        this.config = config;
    }

    /**
     * Leaves adType at -1 and all materials null. No setter exists for primaryMaterial, so the
     * setters alone cannot make such an item pass isValid.
     */
    public AdItem() {

    }
}
