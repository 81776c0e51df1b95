/*
 * Base of the ad info views: it holds the ad, its parameters, a size scale starting at 1 and the
 * listeners that subclasses report to. Building the rating row, the tag row and the dimension
 * setup is left to subclasses.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/** An ad info view: its ad, its size scale, and the listeners its rows and dialogs report to. */
public abstract class BaseAdView extends RelativeLayout {
    protected Context context;
    protected float scale = 1f;
    protected AdInfo adInfo;
    protected AdParams adParams;
    protected ADWidgetClickListener widgetClickListener;
    protected DialogInterface.OnDismissListener dismissListener;
    protected DialogInterface.OnShowListener showListener;
    protected View.OnClickListener closeClickListener;

    public BaseAdView(Context context) {
        this(context, null, 0);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract LinearLayout createRatingRow(AdAppInfo adAppInfo);

    public abstract LinearLayout createTagRow(AdInfo ad, AdParams params);

    public abstract void initDimens(AdInfo info, AdParams adParams);

    /** The app's download count, from the ad's app info. */
    protected String formatDownloadCount(AdAppInfo adAppInfo) {
        // Read from the view's adInfo field through its shake info; with no ad or no shake info
        // the result is an empty string.
        AppInfo appInfo = adInfo == null ? null : adInfo.getShakeInfo();
        return appInfo == null ? "" : String.valueOf(appInfo.getDownloadCount());
    }
}
