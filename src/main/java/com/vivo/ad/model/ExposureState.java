/*
 * Holds per-ad exposure data: an enabled flag, start and end values, current X and Y values, shown
 * and clicked flags, a mode, the ad type id and a request id. The AdItem constructor takes enabled
 * from isBannerType, the type id from getAdType, and the start and end values from the thresholdA
 * and baseSizeA of the item's DisplayConfig. The other constructor takes these values directly.
 * isValid requires enabled and positive X and Y values, so callers must set X and Y before relying
 * on it.
 */
package com.vivo.ad.model;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ExposureState {
    private boolean enabled;
    private double startValue;
    private double endValue;
    private double currentX;
    private double currentY;

    public ExposureState(AdItem item) {
        // A null item leaves enabled false and every number 0, so isValid stays false whatever X
        // and Y become.
        if (item != null) {
            this.enabled = item.isBannerType();
            this.modelId = item.getAdType();
            DisplayConfig config = item.getConfig();
            // Without a config, startValue and endValue stay 0.
            if (config != null) {
                this.startValue = config.getThresholdA();
                this.endValue = config.getBaseSizeA();
            }
        }
    }

    public void setCurrentX(double x) {
        this.currentX = x;
    }

    public void setCurrentY(double y) {
        this.currentY = y;
    }

    public double getCurrentX() {
        return currentX;
    }

    public double getCurrentY() {
        return currentY;
    }

    public boolean isValid() {
        // For example, enabled with X 3 and Y 0 gives false, because both values must be strictly
        // positive.
        return enabled && currentX > 0 && currentY > 0;
    }

    @Override
    public String toString() {
        // Joins labels from StringDecoder and StringDecoder2 with five of the fields. It leaves
        // out the flags, mode, type id and request id.
        return StringDecoder.decode(new byte[]{}, 7) +
                enabled +
                StringDecoder.decode(new byte[]{}, 227) + currentX +
                StringDecoder.decode(new byte[]{}, 205) + currentY +
                StringDecoder2.decode(new byte[]{}, 255) + startValue +
                StringDecoder.decode(new byte[]{}, 122) + endValue +
                "}";
    }

    public double getStartValue() {
        return startValue;
    }

    public double getEndValue() {
        return endValue;
    }

    /**
     * This constructor leaves modelId at 0, requestId null and shown and clicked false.
     */
    public ExposureState(boolean enabled, double startValue, double endValue, double currentX, double currentY) {
        this.enabled = enabled;
        this.startValue = startValue;
        this.endValue = endValue;
        this.currentX = currentX;
        this.currentY = currentY;
    }

    private boolean shown;
    private boolean clicked;

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    private int modelId;
    private int mode;

    /** How the ad is shown (1: on the reward page). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The type of the ad item this exposure belongs to. */
    public int getModelId() {
        return modelId;
    }

    private String requestId;

    /** The request the ad came with. */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
