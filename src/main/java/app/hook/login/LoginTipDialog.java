/*
 * Shows a dialog with two buttons. Each button first dismisses the dialog and then, when a
 * callback is set, calls onStart for sign in or onStop for exit. The field is read at click time,
 * so the callback may be set after construction.
 */
package app.hook.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jh.bjhcrmj.vivo.R;

import app.callback.EventCallback;

// Asks the player to sign in after a cancelled sign-in: "sign in" starts it again (onStart), "exit" quits (onStop).
public class LoginTipDialog extends Dialog {
    public EventCallback callback;

    public LoginTipDialog(Context context) {
        super(context);
        // The back key and outside touches cannot close it, so the player must pick a button.
        setCancelable(false);
        setContentView(R.layout.pay_login_tip);
        findViewById(R.id.login_tip_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        findViewById(R.id.login_tip_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.onStop();
                }
            }
        });
    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }
}
