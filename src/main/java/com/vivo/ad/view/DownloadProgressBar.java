package com.vivo.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.util.AdInfoUtils;

/** The app panel's download button: shows the ad's action and opens its details (permissions) on tap. */
public class DownloadProgressBar extends TextView {
    private AdInfo adInfo;
    private String sourceAppend;
    private AdDetailDialog.AdDetailListener dialogListener;

    public DownloadProgressBar(Context context) {
        super(context);
        // The dialog is built on every tap from the last bound data. A tap before bindData passes
        // a null ad and source.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDetailDialog dialog = new AdDetailDialog(getContext(), adInfo, sourceAppend);
                dialog.setListener(dialogListener);
                // This reads whatever listener is set at tap time, so setDialogListener may be
                // called after binding.
                dialog.show(1);
            }
        });
    }

    public void bindData(AdInfo adInfo, String sourceAppend) {
        this.adInfo = adInfo;
        this.sourceAppend = sourceAppend;
        setText(AdInfoUtils.getDownloadButtonText(getContext(), adInfo));
    }

    public void setDialogListener(AdDetailDialog.AdDetailListener listener) {
        this.dialogListener = listener;
    }

    /** Text colour and size (dp). */
    public void setStyle(int color, int textSizeDp) {
        setTextColor(color);
        // DIP units follow screen density but, unlike SP, ignore the user's font scale.
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
    }

    /** Binds the ad shown at the given card position. */
    public void bindAd(AdInfo adInfo, int position) {
        // The position is not used, and the source append is always empty here.
        bindData(adInfo, "");
    }
}
