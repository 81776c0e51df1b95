package com.vivo.mobilead.unified.base.view.dialog.model;

import com.vivo.ad.model.AdInfo;

/** The ad a dialog button acts for: its position, token and platform (the page adds its own request ids). */
public class ActionInfo {
    private final String posId;
    private final String token;
    private final int platform;
    /**
     * Slot and request ids start empty.
     */
    private String slotId = "";
    private String requestId = "";
    private int sourceType;

    /**
     * A null ad leaves posId and token empty and platform 0 rather than failing.
     */
    public ActionInfo(AdInfo adInfo) {
        this.posId = adInfo == null ? "" : adInfo.getPosId();
        this.token = adInfo == null ? "" : adInfo.getToken();
        this.platform = adInfo == null ? 0 : adInfo.getPlatform();
    }

    public String getPosId() {
        return posId;
    }

    public String getToken() {
        return token;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * The tap position stays 0,0 until setPosition is called.
     */
    private int x;
    private int y;

    /** Where on the screen the button was tapped. */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
