/*
 * Builds a full-screen H5 ad overlay out of four views: a background mask, the H5 web view, an ad
 * tag pinned top-left and a text close button pinned top-right. attachViews adds them to a
 * caller's RelativeLayout in that order, so each later view draws above the earlier ones, and
 * detachViews removes them. loadH5 only hands ad data to the H5 view; the actual load() runs in
 * attachViews, and only when the H5 view is first added to that layout. pause, resume, setSource,
 * setCallback and release forward to the shared H5 view.
 */
package com.vivo.mobilead.unified.base.view.h5overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.h5overlay.SmartH5View;
import com.vivo.mobilead.unified.base.view.h5overlay.WebCallback;
import com.vivo.mobilead.util.DisplayUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class SmartH5Overlay {
    /**
     * Decoded once in the constructor and used only as the close button's label.
     */
    private String buttonText;
    private TextView closeButton;
    private View mask;
    private SmartH5View h5View;
    private AdTagView tagView;

    public SmartH5Overlay(Context context) {
        byte[] encoded = new byte[]{};
        this.buttonText = app.crypto.strings.StringDecoder.decryptString(encoded, 243);
        initViews(context);
    }

    private void initViews(Context context) {
        // -1 is MATCH_PARENT, so the mask and H5 view both fill the parent; the mask's background
        // color -1 is opaque white as an ARGB int.
        RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(-1, -1);
        View view = new View(context);
        this.mask = view;
        view.setBackgroundColor(-1);
        this.mask.setLayoutParams(maskParams);
        RelativeLayout.LayoutParams h5Params = new RelativeLayout.LayoutParams(-1, -1);
        SmartH5View smartH5View = new SmartH5View(context);
        this.h5View = smartH5View;
        smartH5View.setLayoutParams(h5Params);
        this.closeButton = new TextView(context);
        GradientDrawable closeBackground = new GradientDrawable();
        // Shape 0 is RECTANGLE; a 12.67dp corner radius is half of the 25.33dp button height, so
        // the ends round into a pill.
        closeBackground.setShape(0);
        closeBackground.setColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 92)));
        closeBackground.setStroke(1, Color.parseColor(StringDecoder2.decryptString(new byte[]{}, 107)));
        closeBackground.setCornerRadius(DisplayUtils.dpToPx(context, 12.67F));
        this.closeButton.setText(this.buttonText);
        this.closeButton.setTextSize(1, 12.0F);
        // 17 is Gravity.CENTER; text size unit 1 is dp.
        this.closeButton.setGravity(17);
        this.closeButton.setTextColor(Color.parseColor(StringDecoder2.decryptString(new byte[]{}, 93)));
        this.closeButton.setBackground(closeBackground);
        int width = DisplayUtils.dpToPx(context, 54.67F);
        int height = DisplayUtils.dpToPx(context, 25.33F);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(width, height);
        // Rules 11 and 10 align the button to the parent's right and top edges, so the margins
        // below offset it from the top-right corner.
        closeParams.addRule(11);
        closeParams.addRule(10);
        // The right margin is 20dp when DisplayUtils.getOrientation returns 1 and 24.66dp
        // otherwise; the 19.33dp top margin is the same in both cases.
        if (DisplayUtils.getOrientation(context) == 1) {
            closeParams.rightMargin = DisplayUtils.dpToPx(context, 20.0F);
        } else {
            closeParams.rightMargin = DisplayUtils.dpToPx(context, 24.66F);
        }
        closeParams.topMargin = DisplayUtils.dpToPx(context, 19.33F);
        this.closeButton.setLayoutParams(closeParams);
        this.tagView = new AdTagView(context);
        GradientDrawable tagBackground = new GradientDrawable();
        tagBackground.setShape(0);
        tagBackground.setColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 31)));
        tagBackground.setStroke(1,
                Color.parseColor(StringDecoder.decryptString(new byte[]{},
                204)));
        tagBackground.setCornerRadius(DisplayUtils.dpToPx(context, 3.0F));
        this.tagView.setTagBackground(tagBackground);
        this.tagView.setTextSizeAndColor(10, -1);
        // WRAP_CONTENT sizing; rules 10 and 9 pin the tag to the top-left corner, 20dp in from the
        // left and 25dp down from the top.
        RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(-2, -2);
        tagParams.addRule(10);
        tagParams.addRule(9);
        tagParams.leftMargin = DisplayUtils.dpToPx(context, 20.0F);
        tagParams.topMargin = DisplayUtils.dpToPx(context, 25.0F);
        this.tagView.setLayoutParams(tagParams);
    }

    /**
     * Only the H5 view's membership is checked, so this stays true even if the mask, tag or close
     * button were removed separately.
     */
    public boolean isAttached(RelativeLayout relativeLayout) {
        if (relativeLayout == null) {
            return false;
        }
        SmartH5View smartH5View = this.h5View;
        return (smartH5View == null || relativeLayout.indexOfChild(smartH5View) < 0) ? false : true;
    }

    public void pause() {
        SmartH5View smartH5View = this.h5View;
        if (smartH5View != null) {
            smartH5View.pause();
        }
    }

    public void resume() {
        SmartH5View smartH5View = this.h5View;
        if (smartH5View != null) {
            smartH5View.resume();
        }
    }

    /**
     * Marks the view as smart H5 and passes all arguments through unchanged; nothing is loaded
     * until attachViews adds the view.
     */
    public void loadH5(AdInfo adInfo, String str, BackUrlInfo backUrlInfo, int i, int i2) {
        this.h5View.setSmartH5(true);
        this.h5View.loadData(adInfo, str, backUrlInfo, i, i2);
    }

    public void setSource(int i) {
        SmartH5View smartH5View = this.h5View;
        if (smartH5View != null) {
            smartH5View.setFrom(i);
        }
    }

    public void attachViews(RelativeLayout relativeLayout, boolean z) {
        if (relativeLayout == null) {
            return;
        }
        // Each view is added only if it is not already a child, so repeated calls on the same
        // layout add nothing twice.
        if (relativeLayout.indexOfChild(this.mask) < 0) {
            relativeLayout.addView(this.mask);
        }
        if (relativeLayout.indexOfChild(this.h5View) < 0) {
            relativeLayout.addView(this.h5View);
            // Resetting the preload flag and calling load() happen only on first insertion, so
            // reattaching an already present H5 view does not reload it.
            this.h5View.setPreloadFlag(0);
            this.h5View.load();
        }
        if (relativeLayout.indexOfChild(this.tagView) < 0) {
            relativeLayout.addView(this.tagView);
        }
        // The flag decides whether the close button is shown: true adds it, false removes it, so
        // calling again with a different value toggles it.
        if (z) {
            if (relativeLayout.indexOfChild(this.closeButton) < 0) {
                relativeLayout.addView(this.closeButton);
            }
        } else if (relativeLayout.indexOfChild(this.closeButton) >= 0) {
            relativeLayout.removeView(this.closeButton);
        }
    }

    public void detachViews(RelativeLayout relativeLayout) {
        if (relativeLayout == null) {
            return;
        }
        // removeView ignores views that are not children, so this can run even if attachViews
        // never did.
        relativeLayout.removeView(this.mask);
        relativeLayout.removeView(this.h5View);
        relativeLayout.removeView(this.tagView);
        relativeLayout.removeView(this.closeButton);
    }

    public void setCallback(WebCallback webCallback) {
        this.h5View.setWebCallback(webCallback);
    }

    public void showTagInfo(String str, String str2, String str3) {
        AdTagView adTagView = this.tagView;
        if (adTagView != null) {
            // The first argument serves as the DiskCache key for the tag image; the other two
            // strings and false go straight to the tag view.
            adTagView.setTagInfo(DiskCache.getInstance().getBitmap(str), str2, str3, false);
        }
    }

    public void setCloseListener(View.OnClickListener onClickListener) {
        TextView textView = this.closeButton;
        if (textView != null) {
            textView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Only the H5 view is destroyed; the other views stay in any layout until detachViews removes
     * them.
     */
    public void release() {
        SmartH5View smartH5View = this.h5View;
        if (smartH5View != null) {
            smartH5View.destroy();
        }
    }
}
