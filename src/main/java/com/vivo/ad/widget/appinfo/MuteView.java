package com.vivo.ad.widget.appinfo;

import android.content.Context;
import android.widget.ImageView;

/** The ad page's mute toggle. */
public class MuteView extends ImageView {
    public MuteView(Context context) {
        super(context);
    }
}
