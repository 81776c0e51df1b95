package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** A short tip over the ad page (what the viewer must do to earn the reward); a new tip replaces the last one. */
public class TipView {
    private final Context context;
    private Toast toast;

    public TipView(Context context) {
        this.context = context;
    }

    public void showTip(String text) {
        // Without a context or with empty text, the last tip stays on screen.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The previous toast is cancelled first, so tips do not queue up behind each other.
        dismiss();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
