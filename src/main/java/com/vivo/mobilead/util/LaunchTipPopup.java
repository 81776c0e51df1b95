/*
 * Shows a small non-focusable popup near the bottom of an activity that names an app, and opens
 * that app if the user taps it. The constructor builds the views and the PopupWindow once. show
 * stores the package name, fills in the text, displays the window and schedules it to close after
 * three seconds through a Handler. A tap on the container starts that package's launch intent and
 * then calls dismiss2, which closes the window and drops the handler.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class LaunchTipPopup {
    /**
     * Used for resources, the package manager and starting the launched app; the popup cannot
     * outlive it.
     */
    private Activity activity;

    private PopupWindow popupWindow;
    private LinearLayout container;
    private TextView titleView;
    private TextView messageView;

    /**
     * Set by each show and read when the container is tapped, so a tap always launches the app
     * from the most recent show.
     */
    private String pendingPackage;

    /**
     * A Handler built without a Looper binds to the thread that creates this object, so the popup
     * must be constructed on the UI thread. Any message closes the popup, whatever its what value.
     */
    private Handler dismissHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            popupWindow.dismiss();
            return false;
        }
    });

    public LaunchTipPopup(Activity activity) {
        this.activity = activity;

        container = new LinearLayout(activity);
        container.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 0x9e)));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        int p = DisplayUtils.dpToPx(this.activity, 10F);
        container.setPadding(p, p, p, p);

        titleView = new TextView(activity);

        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 0x6e)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        messageView = new TextView(activity);

        LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Horizontal size is fixed by the MATCH_PARENT params below; this only offsets the
        // message's top edge.
        messageView.setTop(DisplayUtils.dpToPx(activity, 4f));
        messageView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 0xd2)));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setLayoutParams(messageLayoutParams);


        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchApp(pendingPackage);
            }
        });

        container.addView(titleView);
        container.addView(messageView);

        // Leaves a 16dp margin on each side; at density 3 on a 1080px screen this is 1080 - 48 * 2
        // = 984px.
        int width = this.activity.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(this.activity, 16F) * 2;

        // The last argument makes the window non-focusable from the start, matching the
        // setFocusable(false) call below.
        popupWindow = new PopupWindow(container, width, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    public void show(String packageName, String appName) {
        this.pendingPackage = packageName;
        // Clears any dismissal left from an earlier show, so it cannot close this newly shown
        // popup early.
        dismissHandler.removeCallbacksAndMessages(null);
        titleView.setText(StringDecoder2.decode(new byte[]{}, 0xcf) + appName + StringDecoder.decryptString(new byte[]{}, 0xc2));
        messageView.setText(StringDecoder.decryptString(new byte[]{}, 0xaa));

        // Centered horizontally and raised 45dp above the bottom edge of the screen.
        popupWindow.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dpToPx(activity, 45f));

        // Auto-dismiss after 3000 ms; a tap closes it sooner through launchApp.
        dismissHandler.sendEmptyMessageDelayed(0, 3000);
    }

    private void launchApp(String packageName) {
        // Returns null when the package is not installed or has no launcher activity; nothing is
        // started then, but the popup is still closed.
        Intent intent = this.activity.getPackageManager().getLaunchIntentForPackage(packageName);

        if (intent != null) {
            this.activity.startActivity(intent);
        }
        dismiss2();
    }

    public void dismiss2() {
        this.popupWindow.dismiss();
        // dismiss2 sets the handler to null, so a second call only dismisses the window and skips
        // this block.
        if (dismissHandler != null) {
            dismissHandler.removeCallbacksAndMessages((Object) null);
            dismissHandler = null;
        }
    }
}
