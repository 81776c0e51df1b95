/*
 * Builds a dialog whose content is a vertical column: the title first, then the buttons in the
 * order subclasses add them. Each button records where it was last touched. When clicked, it
 * dismisses the dialog and sends its event type to the action listener, together with an
 * ActionInfo that carries the ad data and that screen position. setAdInfo has to come before a
 * click for the ActionInfo to carry the ad.
 */
package com.vivo.mobilead.unified.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogActionListener;
import com.vivo.mobilead.unified.base.view.dialog.model.ActionInfo;

/** A dialog over the ad page: a title and buttons, each reporting its event to the action listener. */
public abstract class BaseDialog<T> extends Dialog {
    protected T data;
    private DialogActionListener actionListener;
    private final TextView titleView;
    protected final LinearLayout contentLayout;

    public BaseDialog(Context context) {
        super(context);
        // Back presses and outside taps do not close the dialog, so the viewer has to pick a
        // button.
        setCancelable(false);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        contentLayout.addView(titleView);
        setContentView(contentLayout);
    }

    public void setAdInfo(T data) {
        this.data = data;
    }

    public void setActionListener(DialogActionListener listener) {
        this.actionListener = listener;
    }

    public void setDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public void setShowListener(OnShowListener listener) {
        setOnShowListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Adds a button that dismisses the dialog and reports eventType. */
    protected Button addButton(int textRes, final int eventType) {
        Button button = new Button(getContext());
        button.setText(textRes);
        // Each button has its own array holding the raw screen x and y of its last touch.
        final int[] tap = new int[2];
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tap[0] = (int) event.getRawX();
                tap[1] = (int) event.getRawY();
                // Returning false lets the touch go on, so the click listener still fires.
                return false;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on every button, even when no action listener is set.
                dismiss();
                if (actionListener != null) {
                    // Data that is not an AdInfo gives the ActionInfo a null ad.
                    ActionInfo actionInfo = new ActionInfo(data instanceof AdInfo ? (AdInfo) data : null);
                    actionInfo.setPosition(tap[0], tap[1]);
                    actionListener.onAction(eventType, actionInfo, ClickRequestType.CLICK);
                }
            }
        });
        contentLayout.addView(button);
        return button;
    }
}
