/*
 * Holds collected device values as a plain bean, with one private field per value and a getter and
 * setter for each. Every value is stored and returned unchanged. The setters check nothing, so
 * each field holds whatever was last set, null included, and the string fields read null until
 * their first set.
 */
package com.vivo.mobilead.model;

/** The device values the SDK collected once and keeps. */
public class DeviceInfo {
    private String androidId;
    private String operatorType;
    private String imei;
    private String location;
    private String deviceId;
    private String simOperator;
    private String adId;
    /**
     * networkType starts at -1, not the int default 0, so a reader can tell "never set" from a
     * stored 0.
     */
    private int networkType = -1;
    private String userAgent;
    private String serial;

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getNetworkType() {
        return networkType;
    }

    /**
     * Any int is accepted, so after a call the -1 start value can no longer mark "never set"
     * unless it is passed in again.
     */
    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getSerial() {
        return serial;
    }

    /**
     * serial, like the other strings here, may be set to null or "". Readers must handle both,
     * since nothing here tells them apart.
     */
    public void setSerial(String serial) {
        this.serial = serial;
    }
}
