package com.vivo.mobilead.antifraud.deviceid;

import org.json.JSONException;
import org.json.JSONObject;

/** One error report of the anti-fraud parts: who reports, on what device, with which ids, and the stack trace. */
public class ErrorInfo {
    private String packageName = "";
    private String errorType = "";
    private String errorCode = "";
    private String osVersion = "";
    private String deviceModel = "";
    private String appId = "";
    private String appKey = "";
    private String imei = "";
    private String oaid = "";
    private String vaid = "";
    private String stackTrace = "";

    /**
     * A null passed to a setter makes org.json drop that key from the output instead of writing
     * "".
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /** The report's plain header: who reports what, on which system; ids and stack go only in the full form. */
    public JSONObject getInfo() throws JSONException {
        JSONObject info = new JSONObject();
        info.put("packageName", packageName);
        info.put("errorType", errorType);
        info.put("errorCode", errorCode);
        info.put("osVersion", osVersion);
        info.put("deviceModel", deviceModel);
        return info;
    }

    /** Every field of the report. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = getInfo();
        json.put("appId", appId);
        json.put("appKey", appKey);
        json.put("imei", imei);
        json.put("oaid", oaid);
        json.put("vaid", vaid);
        json.put("stackTrace", stackTrace);
        return json;
    }
}
