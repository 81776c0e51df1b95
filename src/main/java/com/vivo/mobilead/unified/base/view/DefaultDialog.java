package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.jh.bjhcrmj.vivo.R;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.base.view.dialog.BaseDialog;

/** The retain dialog shown when the reward page is closed early: quit (501) or continue watching (502). */
public class DefaultDialog extends BaseDialog<AdInfo> {
    public DefaultDialog(Context context) {
        super(context);
        // Buttons appear top to bottom in the order added, quit above continue; subclasses add
        // theirs below.
        addButton(R.string.reward_retain_quit, 501);
        addButton(R.string.reward_retain_continue, 502);
    }
}
