/*
 * Describes one package's local version and update state. It converts to and from JSON, and
 * instances are ordered by local version code. Each JSON key is decoded at the call site.
 * Conversion errors are not thrown: toJson returns an empty string and fromJson returns null.
 * toString wraps the JSON form in fixed text.
 */
package com.vivo.unionsdk.update;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * 更新信息
 *
 */
public class UpdateInfo implements Comparable<UpdateInfo> {

    /**
     * 包名
     */
    public String packageName;
    /**
     * 本地版本号
     */
    public int localVersionCode;

    public int type;

    /**
     * 版本名新
     */
    public String versionName;

    /**
     * 更新信息标题
     */
    public String title;

    /**
     * 更新状态
     */
    public int status;

    /**
     * 是否强制更新
     */
    public boolean forceUpdate;

    /**
     * A null info also ends in the catch, through the NullPointerException, so callers must treat
     * "" as a failed conversion.
     */
    public static String toJson(UpdateInfo info) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder2.decode(new byte[]{}, 221), info.packageName);
            json.put(StringDecoder2.decode(new byte[]{}, 132), info.localVersionCode);
            json.put(StringDecoder.decryptString(new byte[]{}, 104), info.type);
            json.put(StringDecoder2.decode(new byte[]{}, 241), info.versionName);
            json.put(StringDecoder2.decode(new byte[]{}, 7), info.title);
            json.put(StringDecoder2.decode(new byte[]{}, 41), info.status);
            json.put(StringDecoder2.decode(new byte[]{}, 71), info.forceUpdate);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Every field is required: getString, getInt and getBoolean throw on a missing or mistyped
     * key. One bad field therefore makes the whole result null instead of a partly filled object.
     */
    public static UpdateInfo fromJson(String data) {
        try {
            UpdateInfo info = new UpdateInfo();
            JSONObject json = new JSONObject(data);
            info.packageName = json.getString(StringDecoder2.decode(new byte[]{}, 79));
            info.localVersionCode = json.getInt(StringDecoder2.decode(new byte[]{}, 70));
            info.type = json.getInt(StringDecoder.decryptString(new byte[]{}, 189));
            info.versionName = json.getString(StringDecoder.decryptString(new byte[]{}, 154));
            info.title = json.getString(StringDecoder2.decode(new byte[]{}, 16));
            info.status = json.getInt(StringDecoder.decryptString(new byte[]{}, 190));
            info.forceUpdate = json.getBoolean(StringDecoder2.decode(new byte[]{}, 156));
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int compareTo(UpdateInfo o) {
        // A null argument counts as smaller, so this instance sorts after it.
        if (o == null) {
            return 1;
        }

        // The sign of the difference gives the order. For example, 5 against 3 gives 2, so the
        // higher local version sorts later, and equal codes give 0.
        return this.localVersionCode - o.localVersionCode;
    }

    @Override
    public String toString() {
        // Built on toJson, so a failed conversion shows as the fixed text with nothing between.
        return StringDecoder2.decode(new byte[]{}, 13) + UpdateInfo.toJson(this) + StringDecoder2.decode(new byte[]{}, 4);
    }

}
