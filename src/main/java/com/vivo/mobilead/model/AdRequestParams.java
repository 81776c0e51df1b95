package com.vivo.mobilead.model;

/** What a click on an ad hands to the click dispatch: where it came from, how to report it and how to open it. */
public class AdRequestParams {
    public int type;
    public int adType;
    public int scene;
    public int orientation;
    public int clickType;
    public int resultCode;
    public int actionType;
    public int defaultResult = -1;
    public int adPosition;
    public boolean directOpen;
    public boolean clickFlag;
    public String reportParam = "";
    public String sourceTag = "";
    public String requestTag = "";
    public String requestId = "";
    public String sourceId = "";
    public BackUrlInfo backUrlInfo;
    private int jumpStatus;

    public AdRequestParams setJumpStatus(int jumpStatus) {
        this.jumpStatus = jumpStatus;
        return this;
    }

    public int getJumpStatus() {
        return jumpStatus;
    }
}
