/*
 * Carries one ad click's parameters as public fields, filled through chained setters that each
 * assign one field and return this. create fills the tap position and kind in a single chain.
 * Unset numbers and booleans keep the Java defaults of 0 and false, and unset objects stay null.
 * The exceptions are the strings, which start empty, and defaultResult, which starts at -1.
 * Nothing is checked or copied, so the caller owns the object and anything it points to.
 */
package com.vivo.mobilead.model;

/** What a click on an ad hands to the click dispatch: where it came from, how to report it and how to open it. */
public class AdRequestParams {
    /**
     * type has no setter, and setAdType writes only adType, so type changes only by direct
     * assignment.
     */
    public int type;
    public int adType;
    public int scene;
    public int orientation;
    public int clickType;
    public int resultCode;
    public int actionType;
    /**
     * This is the only int field that doesn't start at 0; it reads -1 until someone assigns it.
     */
    public int defaultResult = -1;
    public int adPosition;
    /**
     * directOpen and clickFlag have no setters and are written directly.
     */
    public boolean directOpen;
    public boolean clickFlag;
    /**
     * The string fields start as "" rather than null, so unset ones can be joined or compared
     * without null checks. A setter given null still stores null.
     */
    public String reportParam = "";
    public String sourceTag = "";
    public String requestTag = "";
    public String requestId = "";
    public String sourceId = "";
    /**
     * backUrlInfo stays null until setBackUrlInfo is called.
     */
    public BackUrlInfo backUrlInfo;
    /**
     * jumpStatus is the one private field, so it is read and written only through getJumpStatus
     * and setJumpStatus.
     */
    private int jumpStatus;

    public AdRequestParams setJumpStatus(int jumpStatus) {
        this.jumpStatus = jumpStatus;
        return this;
    }

    public int getJumpStatus() {
        return jumpStatus;
    }

    /** Where an ad widget was tapped (raw: on the screen; x, y: in the widget) and how. */
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public boolean widgetClick;
    public int area;
    public boolean handlerJump;
    public int clickMode;
    public int triggerType;
    /**
     * ratio, swipeAngle and swipeSpeed are stored exactly as given; no unit or range is enforced
     * here.
     */
    public double ratio;
    public double swipeAngle;
    public double swipeSpeed;
    /**
     * This keeps a strong reference to the View, and through it to its Context, for as long as
     * this object is reachable.
     */
    public android.view.View view;

    /** The click parameters of a tap on an ad widget. */
    public static AdRequestParams create(int rawX, int rawY, int x, int y, boolean widgetClick,
                                         com.vivo.mobilead.model.click.ClickRequestType clickType) {
        // setClickType runs last and calls getCode on its argument, so a null kind throws
        // NullPointerException and create returns nothing.
        return new AdRequestParams().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setWidgetClick(widgetClick)
                .setClickType(clickType);
    }

    public AdRequestParams setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdRequestParams setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdRequestParams setX(int x) {
        this.x = x;
        return this;
    }

    public AdRequestParams setY(int y) {
        this.y = y;
        return this;
    }

    public AdRequestParams setWidgetClick(boolean widgetClick) {
        this.widgetClick = widgetClick;
        return this;
    }

    /**
     * This stores both the numeric code in clickType and the enum in clickRequestType. Both fields
     * are public, so they match only while this setter is the one that writes them.
     */
    public AdRequestParams setClickType(com.vivo.mobilead.model.click.ClickRequestType clickType) {
        this.clickType = clickType.getCode();
        this.clickRequestType = clickType;
        return this;
    }

    public AdRequestParams setArea(int area) {
        this.area = area;
        return this;
    }

    public AdRequestParams setHandlerJump(boolean handlerJump) {
        this.handlerJump = handlerJump;
        return this;
    }

    public AdRequestParams setView(android.view.View view) {
        this.view = view;
        return this;
    }

    public AdRequestParams setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public AdRequestParams setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    public AdRequestParams setRatio(double ratio) {
        this.ratio = ratio;
        return this;
    }

    public AdRequestParams setSwipeAngle(double swipeAngle) {
        this.swipeAngle = swipeAngle;
        return this;
    }

    public AdRequestParams setSwipeSpeed(double swipeSpeed) {
        this.swipeSpeed = swipeSpeed;
        return this;
    }

    public AdRequestParams setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    /** The tap's kind as given to setClickType. */
    public com.vivo.mobilead.model.click.ClickRequestType clickRequestType;
    public boolean userClick;
    public boolean autoClick;
    public double offsetX;
    public double offsetY;
    public String posId = "";
    public String token = "";
    public String slotId = "";
    public int sourceType;
    public int platform;
    public double latitude;
    public double longitude;

    public AdRequestParams setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    /** The ad's report path, the parameter its click reports carry. */
    public AdRequestParams setReportPath(String reportPath) {
        // The value goes into reportParam; there is no separate reportPath field.
        this.reportParam = reportPath;
        return this;
    }

    public AdRequestParams setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    /**
     * This writes the field scene, whatever the setter's name suggests.
     */
    public AdRequestParams setSceneType(int scene) {
        this.scene = scene;
        return this;
    }

    public AdRequestParams setUserClick(boolean userClick) {
        this.userClick = userClick;
        return this;
    }

    public AdRequestParams setAutoClick(boolean autoClick) {
        this.autoClick = autoClick;
        return this;
    }

    public AdRequestParams setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdRequestParams setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public AdRequestParams setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public AdRequestParams setToken(String token) {
        this.token = token;
        return this;
    }

    public AdRequestParams setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public AdRequestParams setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public AdRequestParams setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    public AdRequestParams setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public AdRequestParams setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    /** Whether the click may start the app's download by itself. */
    public boolean autoDownload;
    /** Where the click falls back to when its jump fails (1 the ad's own handling, 2 the default one). */
    public int fallbackType;
    /** How the ad was drawn (1: from a template). */
    public int renderType;
    /** The click was on the second area of the page. */
    public boolean areaFlag;

    public AdRequestParams setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public AdRequestParams setFallbackType(int fallbackType) {
        this.fallbackType = fallbackType;
        return this;
    }

    public AdRequestParams setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public AdRequestParams setAreaFlag(boolean areaFlag) {
        this.areaFlag = areaFlag;
        return this;
    }
}
