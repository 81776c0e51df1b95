package com.vivo.ad.model;

/** A failed ad request or preload: its code and message, and the request it belongs to. */
public class AdError {
    private int errorCode;
    private String errorMsg;
    private String requestId;
    private String token;
    private int[] showPriority;
    private String adId;

    /**
     * The ad id is not a constructor argument; it is set afterwards through setADID.
     */
    public AdError(int errorCode, String errorMsg, String requestId, String token, int[] showPriority) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.token = token;
        this.showPriority = showPriority;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getToken() {
        return token;
    }

    /** The source ids in the order the ads' answer prefers them. */
    public int[] getShowPriority() {
        return showPriority;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The array is stored as passed, not copied, so later changes by the caller show through
     * getShowPriority.
     */
    public void setShowPriority(int[] showPriority) {
        this.showPriority = showPriority;
    }

    public void setADID(String adId) {
        this.adId = adId;
    }
}
