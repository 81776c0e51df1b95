// Stand-in for the VirtualView template renderer (com.vivo.advv), which no registry serves. The renderer is not
// rebuilt: only the members the ad views call, holding their values; it parses and draws no template.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

public class ViewBase {

    protected VafContext mContext;
    protected ViewCache mViewCache;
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

    /** The template's action parameter (JSON): no template is parsed here, so there is none. */
    public String getActionParam() {
        return null;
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

    // Visibility as the templates write it: 0 invisible, 1 visible, 2 gone.
    protected int mVisibility = 1;

    /** The named view of the template: no template is parsed here, so no view carries a name. */
    public ViewBase findViewBaseByName(String name) {
        return null;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == 1 ? View.VISIBLE : visibility == 0 ? View.INVISIBLE : View.GONE);
        }
    }

    public int getVisibility() {
        return mVisibility;
    }

    /** The visibility the view ends up with (a stand-alone view: its own). */
    public int decideFinalVisibility() {
        return mVisibility;
    }

    // The template's action and click settings: none without a template.
    public String getAction() {
        return null;
    }

    public boolean isAutoDL() {
        return false;
    }

    public boolean isClickable() {
        return false;
    }

    public boolean isClick2() {
        return false;
    }

    public int getComMeasuredWidth() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredHeight();
    }

    protected boolean setPXAttribute(int key, int value) {
        return false;
    }

    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    /** The paint the renderer draws a gradient with: nothing is drawn here. */
    public void setShaderPaint(Paint paint) {
    }
}
