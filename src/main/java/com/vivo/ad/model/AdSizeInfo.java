/*
 * Stores an ad slot's width, height and left and top margins, where -1 marks a value absent from
 * the JSON. Two scaling schemes sit on top of these values. A single scale is used by getWidth,
 * getHeight, getMarginLeft and getMarginTop, while separate scaleX and scaleY are used by the
 * getScaled getters, and the getRaw getters ignore both. A scale near zero leaves values
 * unchanged, so setScale or setScaleX/Y must run before the scaled getters return anything
 * different.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * 广告位的尺寸信息类
 */
public class AdSizeInfo implements Serializable {
    /**
     * 广告位宽度
     */
    private float width = -1;
    /**
     * 广告位高度
     */
    private float height = -1;
    /**
     * 广告位左边距
     */
    private float marginLeft = -1;
    /**
     * 广告位上边距
     */
    private float marginTop = -1;

    /**
     * 0 means unscaled; the getters treat a scale below about 0.01 as no scale.
     */
    private float scale = 0;

    /**
     * 缩放比率X
     */
    private float scaleX = 0;

    /**
     * 缩放比率Y
     */
    private float scaleY = 0;

    public AdSizeInfo(JSONObject jsonObject) {
        width = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 223), jsonObject, -1);
        height = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 122), jsonObject, -1);
        marginLeft = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 208), jsonObject, -1);
        marginTop = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 173), jsonObject, -1);
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public float getWidth() {
        // With width 100 and scale 1.5 this returns 150; with scale 0 it returns 100.
        return scale > 0.01 ? width * scale : width;
    }

    public float getHeight() {
        return scale > 0.01 ? height * scale : height;
    }

    public float getMarginLeft() {
        return scale > 0.01 ? marginLeft * scale : marginLeft;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public float getScaledMarginLeft() {
        if (scaleX < 0.01) {
            return marginLeft;
        }
        return marginLeft * scaleX;
    }

    public float getRawMarginTop() {
        return marginTop;
    }

    public float getRawMarginLeft() {
        return marginLeft;
    }

    public boolean hasValidMargins() {
        // Zero counts as valid. Only the -1 sentinel or another negative raw margin fails, and
        // scale plays no part.
        return !(marginTop < 0) && !(marginLeft < 0);
    }

    /**
     * Leaves every dimension at -1 and every scale at 0, so hasValidSize is false until the
     * setters fill all four values.
     */
    public AdSizeInfo() {
    }

    public boolean hasValidSize() {
        return !(width < 0) && !(height < 0) && !(marginTop < 0) && !(marginLeft < 0);
    }

    public float getMarginTop() {
        return scale < 0.01 ? marginTop : marginTop * scale;
    }

    public float getScaledMarginTop() {
        if (scaleY < 0.01) {
            return marginTop;
        }
        return marginTop * scaleY;
    }


    public float getScaledWidth() {
        return scaleX > 0.01 ? width * scaleX : width;
    }

    public float getScaledHeight() {
        return scaleY > 0.01 ? height * scaleY : height;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }


    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;

    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }
}
