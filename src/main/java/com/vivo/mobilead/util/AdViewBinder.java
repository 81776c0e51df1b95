package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.callback.ActionAdCallback;
import com.vivo.mobilead.unified.base.callback.AdCallback;

/** Binds the ad page's tip line: the ad's action text, made once per page and moved where it is needed. */
public class AdViewBinder {

    /** The tip under the anchor view. */
    public static TextView bindTipView(Context context, View anchor, RelativeLayout parent, AdInfo adInfo,
                                       TextView tipView, AdCallback callback) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // BELOW takes effect only if the anchor has an id and is a child of the same parent.
        params.addRule(RelativeLayout.BELOW, anchor.getId());
        return attach(context, parent, adInfo, tipView, params);
    }

    /** The tip in the place of the hidden reward bar (top or bottom of the page); a tap on it is the bar's click. */
    public static TextView bindTipView(Context context, boolean top, RelativeLayout parent, AdInfo adInfo,
                                       TextView tipView, final ActionAdCallback callback) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        TextView view = attach(context, parent, adInfo, tipView, params);
        // Each bind replaces the earlier listener, so a reused tip always calls the latest
        // callback. With a null callback a tap does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBottomClick(new AdRequestParams());
                }
            }
        });
        return view;
    }

    private static TextView attach(Context context, RelativeLayout parent, AdInfo adInfo, TextView tipView,
                                   RelativeLayout.LayoutParams params) {
        // Passing the earlier tip back keeps one tip per page; null makes a new view.
        TextView view = tipView != null ? tipView : new TextView(context);
        view.setText(AdInfoUtils.getDownloadButtonText(context, adInfo));
        // Visibility is set on every bind, so a reused tip that was hidden shows again.
        view.setVisibility(View.VISIBLE);
        // If the tip is already in parent, only its layout params change. If it is in another
        // parent, it is detached first, since addView throws for a view that already has a parent.
        if (view.getParent() != parent) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            parent.addView(view, params);
        } else {
            view.setLayoutParams(params);
        }
        return view;
    }

    /** The tip at the end of a card's text column, made once and moved there; a tap on it is a widget click. */
    public static TextView cache2(Context context, ViewGroup parent, AdInfo adInfo, TextView tipView,
                                  final com.vivo.mobilead.unified.base.callback.ADWidgetClickListener listener) {
        TextView view = tipView != null ? tipView : new TextView(context);
        view.setText(AdInfoUtils.getDownloadButtonText(context, adInfo));
        // Unlike attach, the tip is always detached and re-added, so it ends as parent's last
        // child. No layout params or visibility are set here.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, new AdRequestParams().setView(v));
                }
            }
        });
        return view;
    }
}
