package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.jh.bjhcrmj.vivo.R;

/** The retain dialog of a download ad: besides quit and continue, the ad's action (503) and its details (505). */
public class DspDialog extends DefaultDialog {
    private long longKey;

    public DspDialog(Context context, int viewType) {
        super(context);
        // 503 and 505 go below the inherited quit and continue buttons.
        addButton(R.string.reward_retain_action, 503);
        addButton(R.string.reward_retain_details, 505);
    }

    /** The show time that keys this ad's delayed exposure report. */
    public void setLongKey(long key) {
        this.longKey = key;
    }
}
