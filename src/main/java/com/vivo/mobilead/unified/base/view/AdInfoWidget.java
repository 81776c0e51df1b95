package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.AdDetailDialog;
import com.vivo.mobilead.unified.base.view.widget.AdInfoView;
import com.vivo.mobilead.util.DisplayUtils;

/** The app's info line on an ad card: name, version, permissions, privacy and website; its dialogs report to a listener. */
public class AdInfoWidget extends AdInfoView {

    public AdInfoWidget(Context context) {
        super(context);
    }

    /** Shows the ad's info line; indexed makes it the indexed click area. */
    public void bind(AdInfo adInfo, boolean indexed, String source) {
        this.adInfo = adInfo;
        // Cleared first so that binding again does not stack a second info line.
        removeAllViews();
        initDimens(adInfo, adParams);
        // 60 and 50 dp are converted to pixels for this screen; at density 2 they become 120 and
        // 100 px.
        LinearLayout bar = createPrivacyBar(adInfo, indexed, source, DisplayUtils.dpToPx(context, 60),
                DisplayUtils.dpToPx(context, 50), Color.GRAY, false);
        // No bar is added when none is made for this ad.
        if (bar != null) {
            addView(bar);
        }
    }

    public void setPermissionDialogListener(final AdDetailDialog.AdDetailListener listener) {
        // A null listener clears both dialog listeners rather than leaving the old ones in place.
        showListener = listener == null ? null : new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow();
            }
        };
        dismissListener = listener == null ? null : new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        };
    }
}
