package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;

/** Binds an ad's texts to its views and notes where its views are shown. */
public class AdInfoParams {
    private static final String TAG = AdInfoParams.class.getSimpleName();

    public static void bindText(Context context, AdInfo adInfo, TextView textView, String text) {
        if (textView != null) {
            // A null text clears the view.
            textView.setText(text == null ? "" : text);
        }
    }

    /** Logs the shown name and the on-screen areas of the action button and the card. */
    public static void collectViewInfo(Context context, AdInfo adInfo, TextView nameView, String name, View button,
                                       View container) {
        LogUtil.logDebug(TAG, name + " " + area(button) + " " + area(container));
    }

    private static String area(View view) {
        Rect rect = new Rect();
        // An absent view, or one with no visible part, logs as an empty area.
        if (view == null || !view.getGlobalVisibleRect(rect)) {
            return "";
        }
        // The screen rectangle as "[left,top][right,bottom]", e.g. "[0,100][540,220]".
        return rect.toShortString();
    }
}
