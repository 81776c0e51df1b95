/*
 * Builds a full-screen, transparent, undimmed dialog from a layout and child views that are all
 * looked up by resource name at runtime in the app's own package. initView runs once from the
 * constructor. It inflates that layout, stacks two button groups in an order taken from a stored
 * integer, sizes the content box and icon for landscape or portrait, and wires three buttons.
 * Clicks on the positive and negative buttons go to listener fields that callers fill through the
 * setters, while the close button also dismisses the dialog.
 */
package app.pay;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.widget.ViewUtils;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.util.Logger;
import app.util.PrefsUtil;

public class MessageDialog extends Dialog {
    /**
     * These fields are read at click time, so a listener set after construction is still used; a
     * null listener makes the click do nothing.
     */
    public View.OnClickListener positiveListener = null;
    public View.OnClickListener negativeListener = null;
    public View.OnClickListener closeListener = null;

    public View positiveButton;

    public View negativeButton;

    public ImageView closeButton;

    public LinearLayout contentContainer;

    public ImageView iconView;

    public LinearLayout primaryLayout;
    /**
     * Kept because the RelativeLayout rules in initView use this id to place one button group
     * below the other.
     */
    public int primaryLayoutId;
    public LinearLayout secondaryLayout;
    public int secondaryLayoutId;
    /**
     * Stored button order: 0 puts the secondary group under the primary, 1 does the reverse, and
     * any other value keeps the order from the inflated layout.
     */
    public int layoutMode;

    public MessageDialog(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Also shows the button for a non-null listener and hides it for null, using GONE so it takes
     * no space.
     */
    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        this.negativeListener = listener;
    }

    /**
     * Unlike the other two setters, this leaves the close button visible; the button dismisses the
     * dialog even when no listener is set.
     */
    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        this.positiveListener = listener;
    }

    public void initView(Context context) {
        // Ids are resolved by name, so a renamed or missing resource shows up only at runtime, not
        // at compile time.
        int pi_message_dialog_full = context.getResources().getIdentifier(StringDecoder.decryptString(new byte[]{}, 75),
                StringDecoder.decryptString(new byte[]{}, 192), context.getPackageName());

        // Read before inflating so the button order is known when the two groups are positioned
        // below.
        layoutMode = PrefsUtil.getInt(StringDecoder.decryptString(new byte[]{}, 142)
                , StringDecoder.decryptString(new byte[]{}, 241),0);
        if (pi_message_dialog_full == -1){
            return;
        }

        // Inflated without a parent, so the root's own layout params are dropped; setContentView
        // below supplies match-parent params instead.
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(pi_message_dialog_full, null);
        int messageBgContainerId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 33),
                    StringDecoder.decryptString(new byte[]{}, 59),
                    context.getPackageName());
        int iconId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 198),
                StringDecoder2.decode(new byte[]{}, 61),
                    context.getPackageName());
        contentContainer = rootView.findViewById(messageBgContainerId);
        iconView = rootView.findViewById(iconId);
        int positiveId = context.getResources().getIdentifier(StringDecoder.decryptString(new byte[]{}, 142),
                StringDecoder2.decode(new byte[]{}, 121),
                    context.getPackageName());
        positiveButton = rootView.findViewById(positiveId);
        int negativeId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 198),
                StringDecoder.decryptString(new byte[]{}, 240),
                    context.getPackageName());
        negativeButton = rootView.findViewById(negativeId);
        int cancelId = context.getResources().getIdentifier(StringDecoder.decryptString(new byte[]{}, 138),
                StringDecoder.decryptString(new byte[]{}, 252),
                    context.getPackageName());
        closeButton = rootView.findViewById(cancelId);


        //设定按钮布局
        primaryLayoutId = getContext().getResources().getIdentifier(StringDecoder.decryptString(new byte[]{}, 27),
                StringDecoder2.decode(new byte[]{}, 32), getContext().getPackageName());
        secondaryLayoutId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 211),
                StringDecoder2.decode(new byte[]{}, 232), getContext().getPackageName());
        primaryLayout = rootView.findViewById(primaryLayoutId);
        secondaryLayout = rootView.findViewById(secondaryLayoutId);

        // A new params object replaces the one from the layout file, so only the width, height,
        // BELOW rule and 20 dp top margin set here apply.
        if (layoutMode==0){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, primaryLayoutId);
            layoutParams.topMargin = ViewUtils.dpToPx(context,20f);
            secondaryLayout.setLayoutParams(layoutParams);
        }else if (layoutMode ==1){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, secondaryLayoutId);
            layoutParams.topMargin = ViewUtils.dpToPx(context,20f);
            primaryLayout.setLayoutParams(layoutParams);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the tapped view from fully transparent back to opaque over 300 ms as the
                // dialog is dismissed.
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300);
                animator.start();

                if (closeListener != null) {
                    closeListener.onClick(v);
                }
                // Runs after the listener, so the listener sees the dialog still showing;
                // dismissal happens whether or not a listener is set.
                dismiss();
            }
        });

        // Unlike close, the positive and negative buttons do not dismiss the dialog, so a listener
        // must call dismiss itself if needed.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (negativeListener != null) {
                    negativeListener.onClick(view);
                }
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        // The screen size in pixels decides landscape or portrait below; it is measured only once,
        // so a later rotation does not redo this layout.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int sc_width = dm.widthPixels;
        int sc_height = dm.heightPixels;


        int iconHeight = ViewUtils.dpToPx(context, 60);
        // Both sizes go through ViewUtils.dpToPx; at 2 pixels per dp they become 120 and 680.
        int dialogHeight = ViewUtils.dpToPx(context, 340);
        // Logs the dialog height and the screen width and height just computed.
        Logger.log(StringDecoder.decryptString(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 155) + dialogHeight + StringDecoder2.decode(new byte[]{}, 183) + sc_width + StringDecoder2.decode(new byte[]{}, 12) + sc_height);

        // Landscape means wider than tall; a square screen takes the portrait branch.
        if (sc_width > sc_height) {//横屏
            // Caps the dialog at screen height: on a 600 px tall screen the 680 px dialog becomes
            // 600.
            if (dialogHeight > sc_height) {
                dialogHeight = sc_height;
            }
            // Continuing the example, the content box is 600 − 120 = 480 wide and 480 − 20 = 460
            // tall, centred, with a negative bottom margin equal to the icon height.
            int messageWidth = dialogHeight - iconHeight;
            RelativeLayout.LayoutParams messageLp = new RelativeLayout.LayoutParams(messageWidth, messageWidth - ViewUtils.dpToPx(context, 10));
            messageLp.bottomMargin = iconHeight * -1;
            messageLp.addRule(RelativeLayout.CENTER_IN_PARENT);

            contentContainer.setLayoutParams(messageLp);

            Logger.log(StringDecoder.decryptString(new byte[]{}, 234), StringDecoder.decryptString(new byte[]{}, 210) + dialogHeight);
            Logger.log(StringDecoder.decryptString(new byte[]{}, 22), StringDecoder.decryptString(new byte[]{}, 67) + iconHeight);

            int iconGap = ViewUtils.dpToPx(context, 70);

            // The icon width is the dialog height minus 70 dp on each side, 600 − 280 = 320 px in
            // the example; it sits above the content box and overlaps it by 34 dp through the
            // negative bottom margin.
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(dialogHeight - iconGap * 2, iconHeight);
            iconParams.bottomMargin = ViewUtils.dpToPx(context, -34);
            iconParams.topMargin = ViewUtils.dpToPx(context, 10);
            iconParams.addRule(RelativeLayout.ABOVE, messageBgContainerId);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            iconView.setLayoutParams(iconParams);

            int cancelSize = ViewUtils.dpToPx(context, 40);
            RelativeLayout.LayoutParams cancelLp = new RelativeLayout.LayoutParams(cancelSize, cancelSize);
            // Places the close button 10 dp to the right of the icon and 18 dp down; only this
            // branch moves it, so portrait keeps the layout file's placement.
            cancelLp.addRule(RelativeLayout.RIGHT_OF, iconId);
            cancelLp.leftMargin = ViewUtils.dpToPx(context, 10);
            cancelLp.topMargin = ViewUtils.dpToPx(context, 18);
            closeButton.setLayoutParams(cancelLp);
        } else {
            int contentGap = ViewUtils.dpToPx(context, 30);
            // In portrait the content box is full width less 30 dp on each side, a fixed 340 dp
            // tall and centred.
            RelativeLayout.LayoutParams messageLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dialogHeight);
            messageLp.rightMargin = contentGap;
            messageLp.leftMargin = contentGap;
            messageLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentContainer.setLayoutParams(messageLp);

            int iconGap = ViewUtils.dpToPx(context, 70);

            // The icon spans full width less 70 dp on each side and overlaps the top of the
            // content box by 22 dp.
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, iconHeight);
            iconParams.leftMargin = iconParams.rightMargin = iconGap;
            iconParams.bottomMargin = ViewUtils.dpToPx(context, -22);
            iconParams.addRule(RelativeLayout.ABOVE, messageBgContainerId);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconView.setLayoutParams(iconParams);
        }

        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView, new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            // Clearing the dim flag, setting the dim amount to 0, removing decor padding and using
            // a transparent background let the root view fill the whole screen without darkening
            // what lies behind it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            //设置窗口背景透明
            window.setBackgroundDrawable(new ColorDrawable(0));

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0f);
        }
    }
}
