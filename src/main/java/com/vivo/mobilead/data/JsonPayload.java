/*
 * Collects device and app identifiers into a small bean and turns them into a JSONObject under
 * four decoded keys. channel and extraInfo start as empty strings while deviceId and appVersion
 * start null. toJson returns null instead of throwing when building the object fails.
 */
package com.vivo.mobilead.data;

import com.vivo.mobilead.util.LogUtil;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class JsonPayload {
    private String deviceId;
    private String appVersion;
    private String channel = "";
    private String extraInfo = "";

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the key, so an unset deviceId or appVersion
            // is left out of the object.
            json.put(StringDecoder2.decode(new byte[]{}, 174), this.deviceId);
            json.put(StringDecoder.decryptString(new byte[]{}, 106), this.appVersion);
            json.put(StringDecoder.decryptString(new byte[]{}, 124), this.channel);
            json.put(StringDecoder2.decode(new byte[]{}, 18), this.extraInfo);
            return json;
        } catch (Exception e) {
            String message = StringDecoder2.decode(new byte[]{}, 92);
            LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 136), message + e);
            return null;
        }
    }
}
