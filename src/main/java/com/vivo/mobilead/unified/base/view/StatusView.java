package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

/** The reward page's status tip (what the viewer must do to earn the reward). */
public class StatusView extends TextView {
    public StatusView(Context context) {
        super(context);
        // Hidden until show gives it a tip.
        setVisibility(GONE);
    }

    /**
     * An empty tip still makes the view visible.
     */
    public void show(String tip) {
        setText(tip);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
