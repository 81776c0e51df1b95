/*
 * A white text control that shows a countdown, a skip label or a close label. It forwards taps to
 * its close listener only while closing is enabled, which it is by default.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jh.bjhcrmj.vivo.R;

/** The reward page's corner control: the seconds left to the reward, then skip or close. */
public class CloseView extends TextView {
    private String message = "";
    private int remaining;
    private boolean closeEnabled = true;
    private OnClickListener closeListener;

    public CloseView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeEnabled && closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
    }

    public void setMessage(String message) {
        this.message = message == null ? "" : message;
        showCountdown();
    }

    /** Counts down to the reward: total seconds and those already watched. */
    public void setSize(int total, int elapsed) {
        // Clamped at zero: total 30 with elapsed 12 shows "18s " plus the message, and elapsed 35
        // shows "0s ".
        remaining = Math.max(0, total - elapsed);
        showCountdown();
    }

    public void setSizeAndText(int total, int elapsed, String text) {
        // The message is set before setSize so the text is drawn once with both new values.
        message = text == null ? "" : text;
        setSize(total, elapsed);
    }

    public void showCountdown() {
        // Overwrites a skip or close label; setMessage and setSize also call this.
        setText(remaining + "s " + message);
    }

    public void showSkip() {
        setText(R.string.unified_skip);
    }

    public void showClose() {
        setText(R.string.unified_close);
    }

    public void setCloseListener(OnClickListener listener) {
        this.closeListener = listener;
    }

    public boolean isCloseEnabled() {
        return closeEnabled;
    }

    public void setCloseEnable(boolean enabled) {
        this.closeEnabled = enabled;
    }

    public void setTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        setTextColor(Color.parseColor(color));
    }
}
