/*
 * Holds one ad source's load outcome in a mutable builder. Each setter stores its value and
 * returns this so calls chain, and each getter reads the value back. Fields never set keep Java
 * defaults: null for the id, strings and array, false for success, and 0 for the codes.
 */
package com.vivo.mobilead.util;

/** The outcome of one ad source's load: which source, whether it succeeded, and its code and message. */
public class AdErrorBuilder {
    private Integer id;
    private boolean success;
    private int code;
    private String message;

    /**
     * The id is an Integer, so the source can be left null.
     */
    public AdErrorBuilder setSource(Integer id) {
        this.id = id;
        return this;
    }

    public AdErrorBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public AdErrorBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public AdErrorBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public Integer getId() {
        return id;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** What the SDK's own source hands to the pick among sources (WeightedSelectTask). */
    private String token;
    /**
     * Stored as given, not copied, so later changes to the caller's array show through
     * getPreferredIds.
     */
    private int[] preferredIds;
    private String extraInfo;
    private int extraCode;
    private String reportParam;

    public AdErrorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public AdErrorBuilder setPreferredIds(int[] preferredIds) {
        this.preferredIds = preferredIds;
        return this;
    }

    public AdErrorBuilder setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public AdErrorBuilder setReportParam(String reportParam) {
        this.reportParam = reportParam;
        return this;
    }

    public String getToken() {
        return token;
    }

    public int[] getPreferredIds() {
        return preferredIds;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getExtraCode() {
        return extraCode;
    }

    public String getReportParam() {
        return reportParam;
    }
}
