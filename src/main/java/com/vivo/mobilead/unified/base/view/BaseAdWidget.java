package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

/** An ad's action widget: its text follows the state of the advertised app's download and install. */
public class BaseAdWidget extends TextView {

    public BaseAdWidget(Context context) {
        super(context);
    }

    public void setInstallText(String text) {
        setText(text);
    }
}
