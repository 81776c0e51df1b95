/*
 * Builds a dialog body in code: a white, rounded vertical panel holding a centered title, a
 * message and a row of buttons. The style decides whether the row shows both buttons or only the
 * right one. The left button is created either way, so getLeftButton never returns null. Sizes are
 * given in dp and converted with the screen density.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The SDK dialogs' content: a title, a message and one or two buttons, built in code. */
public class DialogView extends LinearLayout {
    public enum DialogStyle {
        TWO_BUTTONS,
        SINGLE_BUTTON
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogView(Context context) {
        // Without a style, the dialog gets both buttons.
        this(context, DialogStyle.TWO_BUTTONS);
    }

    public DialogView(Context context, DialogStyle style) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        setBackground(background);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);

        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setPadding(0, pad, 0, pad);
        addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = button(context, Color.LTGRAY, Color.BLACK);
        // The right button is the accented one, blue with white text.
        rightButton = button(context, Color.rgb(0x41, 0x5f, 0xff), Color.WHITE);
        if (style == DialogStyle.TWO_BUTTONS) {
            // Zero width with weight 1 splits the row evenly, so two buttons each take half and a
            // lone right button fills the row.
            buttons.addView(leftButton, new LayoutParams(0, dp(44), 1f));
        }
        buttons.addView(rightButton, new LayoutParams(0, dp(44), 1f));
        addView(buttons);
    }

    private TextView button(Context context, int color, int textColor) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(color);
        button.setTextColor(textColor);
        button.setClickable(true);
        return button;
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 12 dp at density 2.625 is 31.5,
        // plus 0.5 is 32.0, giving 32 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        // A fixed width of 300 dp, with the height following the content.
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
