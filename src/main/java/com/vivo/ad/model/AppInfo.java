/*
 * Reads an app's package name, display name, version code, file size, download count, icon URL,
 * developer name, permissions URL and age rating from one JSON object. Every key comes from
 * StringDecoder or StringDecoder2. All fields are set once in the constructor and are exposed only
 * through getters, so an AppInfo does not change after parsing.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class AppInfo implements Serializable {
    private String packageName;
    private String appName;
    private int versionCode;
    private int fileSize;
    private int downloadCount;
    private String iconUrl;
    private String developerName;
    private String permissionsUrl;
    private int ageRating;

    public AppInfo(JSONObject json) {
        // Each lookup reads a top-level key of the same object. None of them descends into nested
        // objects.
        packageName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 34), json);
        appName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 27), json);
        versionCode = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 218), json);
        JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 31), json);
        JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 140), json);
        fileSize = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 44), json);
        downloadCount = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 51), json);
        iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 84), json);
        developerName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 36), json);
        permissionsUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 178), json);
        // Only ageRating passes an explicit fallback, 0. The other numeric lookups rely on the
        // default overload of JsonParserUtil.getInt.
        ageRating = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 56), json, 0);
    }

    public String getDeveloperName() {
        return developerName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getPermissionsUrl() {
        return permissionsUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getAgeRating() {
        return ageRating;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public int getFileSize() {
        return fileSize;
    }
}
