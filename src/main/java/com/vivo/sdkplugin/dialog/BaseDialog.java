/*
 * Builds an Android Dialog whose content is a DialogView, and gives setters for its title, content
 * text and two buttons. The constructor runs initDialogView, then bindViews, then
 * removeBackground. A subclass that overrides initDialogView must therefore assign dialogView
 * before bindViews reads the text views from it. The public clicked flag is shared state that
 * subclasses can use to ignore repeated button taps until resetClickFlag clears it.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.crypto.strings.StringDecoder2;

public class BaseDialog extends Dialog {
    // Set once a button action ran; cleared again by resetClickFlag()
    public boolean clicked = false;
    public Context context;
    public DialogView dialogView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // Touches outside the window never dismiss the dialog.
        setCanceledOnTouchOutside(false);
        initDialogView();
        bindViews();
        removeBackground();
    }

    public void initDialogView() {
        // A transparent window background, so only what the DialogView draws is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DialogView view = new DialogView(this.context);
        setContentView(view, view.getDefaultLayoutParams());
        this.dialogView = view;
    }

    private void bindViews() {
        // If initDialogView left dialogView null, all four views stay null. The title and content
        // setters then do nothing, but the button setters use their fields without a check.
        if (this.dialogView != null) {
            this.titleView = this.dialogView.getTitleTextView();
            this.contentView = this.dialogView.getContentView();
            this.leftButton = this.dialogView.getLeftButton();
            this.rightButton = this.dialogView.getRightButton();
        }
    }

    // Clears the background of a view looked up by resource name; failures are ignored
    private void removeBackground() {
        try {
            findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[0], 212), (String) null, (String) null)).setBackgroundColor(0);
        } catch (Exception unused) {
        }
    }

    public void setTitleText(String str) {
        if (this.titleView != null) {
            // The string is parsed as HTML, so markup in str is rendered rather than shown as
            // text.
            this.titleView.setText(Html.fromHtml(str));
        }
    }

    public void setContentText(String str) {
        if (this.contentView != null) {
            this.contentView.setText(Html.fromHtml(str));
        }
    }

    public Context getHostContext() {
        return this.context;
    }

    /**
     * Returns the button so callers can chain setOnClickListener onto it.
     */
    public TextView setLeftButtonText(String str) {
        this.leftButton.setText(str);
        return this.leftButton;
    }

    public TextView setRightButtonText(String str) {
        this.rightButton.setText(str);
        return this.rightButton;
    }

    /**
     * Returns the content TextView, not the dialog's root view.
     */
    public View getContentView() {
        return this.contentView;
    }

    public void resetClickFlag() {
        this.clicked = false;
    }
}
