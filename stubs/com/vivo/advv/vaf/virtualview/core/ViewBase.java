// Stand-in for the VirtualView template renderer (com.vivo.advv), which no registry serves. The renderer is not
// rebuilt: only the members the ad views call, holding their values; it parses and draws no template.
package com.vivo.advv.vaf.virtualview.core;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

public class ViewBase {

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected String mActionParam;
    protected int mGravity;
    protected float mScaleFactor = 1f;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    /** The template's action parameter (JSON), when it has one. */
    public String getActionParam() {
        return mActionParam;
    }

    /** A template length in the renderer's unit, in pixels. */
    protected int rp2px(double value) {
        return mContext == null ? (int) value : mContext.getViewManager().rp2px(value);
    }

    public View getNativeView() {
        return null;
    }

    public boolean isRtl() {
        return false;
    }

    public void onParseValueFinished(float viewportSizePx) {
    }

    public void reset() {
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setAttribute(int key, String value) {
        return false;
    }

    protected boolean setRPAttribute(int key, int value) {
        return false;
    }

    protected boolean setRPAttribute(int key, float value) {
        return false;
    }
}
