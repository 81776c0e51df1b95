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
    public double ratio;
    public double swipeAngle;
    public double swipeSpeed;
    public android.view.View view;

    /** The click parameters of a tap on an ad widget. */
    public static AdRequestParams create(int rawX, int rawY, int x, int y, boolean widgetClick,
                                         com.vivo.mobilead.model.click.ClickRequestType clickType) {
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

    public AdRequestParams setClickType(com.vivo.mobilead.model.click.ClickRequestType clickType) {
        this.clickType = clickType.getCode();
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
}
