/*
 * Shows a single-button message dialog inside the host Activity and ends the process when that
 * button is pressed. onCreate reads the message from the delegate's params map and shows a
 * MessageDialog on the activity. The back key is consumed at two levels: the activity's
 * onBackPressed returns true, and the dialog's own override is empty. That leaves the button as
 * the only way out.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.ActivityDelegate;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ErrorDialogProvider extends ActivityDelegate {
    @Override
    public int getMode() {
        return 1;
    }

    public ErrorDialogProvider(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder2.decode(new byte[0], 123), StringDecoder2.decode(new byte[0], 147));
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecoder.decryptString(new byte[0], 23), StringDecoder.decryptString(new byte[0], 70));
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A missing entry gives null, which setup later replaces with a default message.
        String str = params.get(StringDecoder.decryptString(new byte[0], 171));
        new MessageDialog(activity, str).show();
    }

    public static class MessageDialog extends BaseDialog {
        public String message;

        @Override
        public void onBackPressed() {
        }

        public MessageDialog(Context context, String str) {
            super(context);
            // message can only be assigned after super(context), because the base constructor has
            // already built the views; setup must run after this line.
            this.message = str;
            setup();
        }

        @Override
        public void initDialogView() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            DialogView dialogView = new DialogView(this.context, DialogView.DialogStyle.SINGLE_BUTTON);
            setContentView(dialogView, dialogView.getDefaultLayoutParams());
            this.dialogView = dialogView;
        }

        public void setup() {
            setTitleText(StringDecoder.decryptString(new byte[0], 43));
            // TextUtils.isEmpty treats both null and an empty string as missing.
            if (TextUtils.isEmpty(this.message)) {
                this.message = StringDecoder2.decode(new byte[0], 47);
            }
            setContentText(this.message);
            View contentView = getContentView();
            if (contentView instanceof TextView) {
                // Adds 16 dp of left padding, converted to pixels with unit 1
                // (TypedValue.COMPLEX_UNIT_DIP). For example, at a display density of 2.0 this
                // gives 32 px.
                contentView.setPadding((int) TypedValue.applyDimension(1, 16.0f, this.context.getResources().getDisplayMetrics()), 0, 0, 0);
            }
            setRightButtonText(StringDecoder.decryptString(new byte[0], 97)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ends the whole process, so no code after the dialog runs.
                    Helpers.killCurrentProcess();
                }
            });
        }
    }
}
