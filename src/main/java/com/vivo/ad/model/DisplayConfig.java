/*
 * Holds timing and size values for displaying an ad, each with a default set in its field
 * initializer. The JSON constructor reads seven of these values and passes the same defaults as
 * fallbacks, so a missing key gives the same value as the no-argument constructor. scale is never
 * read from JSON: it is set by setScale and applied only by getScaledSizeA and getScaledSizeB,
 * while the other getters return their values unscaled.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class DisplayConfig implements Serializable {
    private long durationMs = 500;
    private long intervalMs = 100;
    private float thresholdA = 15;
    private float baseSizeA = 10;
    private float baseSizeB = 10;
    private float marginA = 5;
    private float marginB = 5;
    /**
     * The default 0 is below the 0.01 cutoff, so sizes come back unscaled until setScale is
     * called.
     */
    private float scale = 0;

    public DisplayConfig(JSONObject json) {
        // Each fallback argument repeats the initializer above it, so the two constructors stay
        // consistent if a default changes in only one place.
        durationMs = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 253), json, 500);
        intervalMs = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 78), json, 100);
        thresholdA = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 187), json, 15);
        baseSizeA = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 59), json, 10);
        baseSizeB = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 142), json, 10);
        marginA = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 89), json, 5);
        marginB = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 195), json, 5);
    }

    public float getThresholdA() {
        return thresholdA;
    }

    public void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    // A scale below 0.01 is treated as unset
    public float getScaledSizeA() {
        if (scale < 0.01) {
            return baseSizeA;
        }
        // For example, baseSizeA 10 with scale 1.5 gives 15, while scale 0.005 gives the unscaled
        // 10.
        return baseSizeA * scale;
    }

    public float getBaseSizeB() {
        return baseSizeB;
    }

    public float getBaseSizeA() {
        return baseSizeA;
    }

    public float getMarginB() {
        return marginB;
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setMarginA(float marginA) {
        this.marginA = marginA;
    }

    public void setBaseSizeB(float baseSizeB) {
        this.baseSizeB = baseSizeB;
    }

    /**
     * Uses the same cutoff as getScaledSizeA. A negative scale also falls below 0.01, so the base
     * size is returned.
     */
    public float getScaledSizeB() {
        if (scale < 0.01) {
            return baseSizeB;
        }
        return baseSizeB * scale;
    }

    public void setMarginB(float marginB) {
        this.marginB = marginB;
    }

    public void setThresholdA(float thresholdA) {
        this.thresholdA = thresholdA;
    }

    public float getMarginA() {
        return marginA;
    }

    public void setBaseSizeA(float baseSizeA) {
        this.baseSizeA = baseSizeA;
    }

    /**
     * Keeps every initializer default: 500, 100, 15, 10, 10, 5 and 5, with scale 0.
     */
    public DisplayConfig() {

    }
}
