/*
 * Turns one app-ad JSON object into a typed record whose fields are filled once, in the
 * constructor, through JsonParserUtil lookups. The shared fields come first through AdDetail's
 * constructor, then this class reads its own keys. Numeric lookups that pass a third argument give
 * it as the fallback value, so `flags`, `sortIndex`, `category`, `enabledFlag` and `verifiedFlag`
 * get a known value when their key is absent. The getters expose the parsed values, and two
 * boolean views (`isEnabled` and `isVerified`) interpret the integer flags differently.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdAppInfo extends AdDetail {
    private String appName;
    private String packageName;
    private String clickUrl;
    private int enabledFlag;
    private String extra;
    private String sourceId;
    private String summary;

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * This initializer runs after the super call but before the constructor body, so the parsed
     * value assigned in the constructor replaces this -1. The -1 only shows through as the
     * lookup's own fallback.
     */
    private int sortIndex = -1;

    private String description2;
    private String title2;
    private long expireTime2;
    private int type2;

    private int flags;
    private float ratio;
    private String fileHash;
    private int level;
    private String deepLink;
    private String downloadUrl;
    private String iconUrl;
    private String md5;
    private int category;
    private List<Permission> permissions;
    private int verifiedFlag;

    /**
     * The `type` argument only affects the fallback used for `flags`; it is not stored, so `type2`
     * comes from the JSON alone.
     */
    public AdAppInfo(JSONObject appJson, int type) {
        super(appJson);
        this.title2 = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 157), appJson);
        this.expireTime2 = JsonParserUtil.getLong(StringDecoder.decryptString(new byte[]{}, 2), appJson);
        this.type2 = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 119), appJson);
        this.appName = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 121), appJson);
        this.description2 = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 137), appJson);
        this.packageName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 78), appJson);
        this.iconUrl = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 49), appJson);
        // The fallback depends on the caller's type. For example, type 2 yields 127 when the key
        // is missing, and any other type (1, 3, 0) yields 511.
        this.flags = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 204), appJson, type == 2 ? 127 : 511);
        this.ratio = JsonParserUtil.getFloat(StringDecoder.decryptString(new byte[]{}, 89), appJson, 0.0F);
        this.fileHash = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 23), appJson);
        this.level = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 173), appJson);
        this.deepLink = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 230), appJson);
        this.sortIndex = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 148), appJson, -1);
        this.category = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 81), appJson, 0);
        this.enabledFlag = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 165), appJson, 0);
        this.clickUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 131), appJson);
        this.md5 = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 254), appJson);
        this.sourceId = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 255), appJson);
        this.downloadUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 90), appJson);
        this.summary = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 230), appJson);
        this.extra = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 209), appJson);
        // The list is created before parsing, so `getPermissions` returns a non-null list even
        // when the array key is missing or empty.
        this.permissions = new ArrayList();
        JSONArray jArray = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 84), appJson);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                // If one array entry fails to convert, it is dropped silently and the loop
                // continues. For example, a 3-element array with a bad middle entry gives a
                // 2-element list in the original order.
                try {
                    this.permissions.add(new Permission(jArray.getJSONObject(i)));
                } catch (Exception e) {
                }
            }
        }
        this.verifiedFlag = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 164), appJson, 0);
        // These three keys are read after the others and use the `getLong` and `getString` helpers
        // without an explicit fallback.
        this.appId = JsonParserUtil.getLong("appId", appJson);
        this.version = JsonParserUtil.getString("versionName", appJson);
        this.clickData = JsonParserUtil.getString("clickData", appJson);
    }

    private long appId;
    private String version;
    private String clickData;

    /** The app's id in the app store. */
    public long getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }

    /** The click data the store page is opened with. */
    public String getClickData() {
        return clickData;
    }

    /**
     * Returns `summary`, so `getTitle` and `getSummary` give the same value for this type.
     */
    @Override
    public String getTitle() {
        return this.summary;
    }

    public String getDeepLink() {
        return this.deepLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public int getFlags() {
        return this.flags;
    }

    public String getDescription2() {
        return this.fileHash;
    }

    public String getTitle2() {
        return this.title2;
    }

    public String getUrl2() {
        return this.description2;
    }

    public int getCategory() {
        return this.category;
    }

    public List<Permission> getPermissions() {
        return this.permissions;
    }

    public String getFileHash() {
        return this.md5;
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public float getRatio() {
        return this.ratio;
    }

    public long getExpireTime2() {
        return this.expireTime2;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getExtra() {
        return this.extra;
    }

    /**
     * Any nonzero value counts as enabled. For example, 1, 2 or -1 all return true, and only 0
     * (also the fallback when the key is absent) returns false.
     */
    public boolean isEnabled() {
        return this.enabledFlag != 0;
    }

    /**
     * Unlike `isEnabled`, only the exact value 1 counts. For example, 2 returns false here even
     * though 2 would make `isEnabled` true.
     */
    public boolean isVerified() {
        return this.verifiedFlag == 1;
    }

    @Override
    public String toString() {
        // The fields are joined between fixed string pieces, and the base class's `toString`
        // output is nested before the closing brace. `appName`, `packageName`, `permissions` and
        // the three literal-key fields are not included.
        return StringDecoder.decryptString(new byte[]{}, 87) + this.title2 + '\'' + StringDecoder.decryptString(new byte[]{}, 140) + this.expireTime2 + StringDecoder2.decode(new byte[]{}, 220) + this.type2 + StringDecoder2.decode(new byte[]{}, 87) + this.description2 + '\'' + StringDecoder.decryptString(new byte[]{}, 59) + this.iconUrl + '\'' + StringDecoder2.decode(new byte[]{}, 50) + this.flags + StringDecoder2.decode(new byte[]{}, 58) + this.ratio + StringDecoder.decryptString(new byte[]{}, 163) + this.fileHash + StringDecoder2.decode(new byte[]{}, 147) + this.level + StringDecoder.decryptString(new byte[]{}, 175) + this.deepLink + StringDecoder.decryptString(new byte[]{}, 240) + this.category + StringDecoder2.decode(new byte[]{}, 150) + super.toString() + '}';
    }

    public String getSummary() {
        return this.summary;
    }

    /**
     * Same value as `getAppName`.
     */
    public String getDisplayName() {
        return this.appName;
    }
}
