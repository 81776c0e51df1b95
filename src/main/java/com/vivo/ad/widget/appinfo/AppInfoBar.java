package com.vivo.ad.widget.appinfo;

import android.content.Context;
import android.widget.LinearLayout;

/** The ad page's app info bar. */
public class AppInfoBar extends LinearLayout {
    public AppInfoBar(Context context) {
        super(context);
    }
}
