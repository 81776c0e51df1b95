/*
 * Hosts one of two confirmation dialogs, chosen by a value in the params map, and reports the
 * user's choice to AuthManager as success or as a numeric failure code. onCreate picks
 * ExitConfirmDialog or PayConfirmDialog, or finishes with code 107 for any other value. It stores
 * the choice in currentDialog, and the activity finishes whenever that dialog is cancelled. The
 * pay dialog's confirm button builds a PayRequest, waits for VivoPayInfo through PayInfoCallback,
 * then calls payV2. A result of 0 maps to onVerifySuccess.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.pay.PayInfoCallback;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.init.UnionSdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.ui.ActivityDelegate;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class PayDialogProvider extends ActivityDelegate {
    /**
     * The dialog shown by onCreate; it stays null when the params value matched neither case.
     */
    private BaseDialog currentDialog;

    @Override
    public int getMode() {
        return 1;
    }

    public PayDialogProvider(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder.decryptString(new byte[0], 242), StringDecoder.decryptString(new byte[0], 241));
        // Each time the activity resumes, this re-enables any button guarded by clicked, such as
        // ExitConfirmDialog's browser button.
        if (this.currentDialog != null) {
            this.currentDialog.resetClickFlag();
        }
        // When this params entry equals the decoded constant, the activity finishes and code 102
        // is reported instead.
        if (TextUtils.equals(params.get(StringDecoder2.decode(new byte[0], 235)), StringDecoder.decryptString(new byte[0], 153))) {
            finish();
            AuthManager.getInstance().onVerifyFailed(102);
        }
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecoder.decryptString(new byte[0], 95), StringDecoder.decryptString(new byte[0], 225));
        return super.onBackPressed();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String str = params.get(StringDecoder2.decode(new byte[0], 104));
        LOG.d(StringDecoder2.decode(new byte[0], 235), StringDecoder.decryptString(new byte[0], 122) + str);
        // String.valueOf turns a missing (null) value into the text "null", so the hashCode and
        // equals calls below never see null.
        String key = String.valueOf(str);
        // c is the chosen branch: 0 for the exit dialog, 1 for the pay dialog, and 65535 (the char
        // form of -1) for no match. The hash code is tested first and equals confirms it, so a
        // different string with the same hash does not match.
        char c = 65535;
        int hashCode = key.hashCode();
        if (hashCode != 49) {
            if (hashCode == 50 && key.equals(StringDecoder2.decode(new byte[0], 204))) {
                c = 1;
            }
        } else if (key.equals(StringDecoder.decryptString(new byte[0], 131))) {
            c = 0;
        }
        if (c == 0) {
            Activity activity = this.activity;
            ReportUtils.reportParams(activity, StringDecoder2.decode(new byte[0], 245), new String[0]);
            this.currentDialog = new ExitConfirmDialog(this.activity);
        } else if (c != 1) {
            // currentDialog stays null on this path, so the null check below skips show and no
            // cancel listener is set.
            finish();
            AuthManager.getInstance().onVerifyFailed(107);
        } else {
            Activity activity = this.activity;
            ReportUtils.reportParams(activity, StringDecoder2.decode(new byte[0], 101), new String[0]);
            this.currentDialog = new PayConfirmDialog(this.activity);
        }
        BaseDialog baseDialog = this.currentDialog;
        if (baseDialog != null) {
            // Every cancel(), whether from a button or the back key, arrives here and finishes the
            // activity. A plain dismiss() does not call this listener.
            baseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    PayDialogProvider.this.finish();
                }
            });
            this.currentDialog.show();
        }
    }

    /**
     * Sends one report event with a single extra parameter, str2.
     */
    public static void reportEvent(Context context, String str, String str2) {
        ReportUtils.reportParams(context, str, new String[]{str2});
    }

    public static class PayConfirmDialog extends BaseDialog {
        public PayConfirmDialog(Context context) {
            super(context);
            setupButtons();
        }

        public void setupButtons() {
            setTitleText(StringDecoder2.decode(new byte[0], 76));
            setContentText(StringDecoder2.decode(new byte[0], 166));
            setRightButtonText(StringDecoder2.decode(new byte[0], 28)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayDialogProvider.reportEvent(PayConfirmDialog.this.getContext(), StringDecoder2.decode(new byte[0], 4), StringDecoder.decryptString(new byte[0], 190));
                    // dismiss rather than cancel keeps the activity open while the pay info
                    // request runs; the cancel in the callback finishes it later.
                    PayConfirmDialog.this.dismiss();
                    PayRequest payRequest = new PayRequest();
                    payRequest.setParams(AuthManager.getInstance().getParams());
                    // This is the account package's UnionSdkManager, not the init-package class
                    // imported at the top, which is used for payV2 below.
                    com.vivo.unionsdk.account.UnionSdkManager.getInstance().setListener(payRequest, new PayInfoCallback() {
                        @Override
                        public void onPayInfo(VivoPayInfo vivoPayInfo) {
                            // No pay info counts as failure 105, and cancel then finishes the
                            // activity.
                            if (vivoPayInfo == null) {
                                AuthManager.getInstance().onVerifyFailed(105);
                                PayConfirmDialog.this.cancel();
                                return;
                            }
                            // The host context is the Activity that onCreate passed to the
                            // constructor, which is what payV2 takes.
                            Activity activity = (Activity) PayConfirmDialog.this.getHostContext();
                            LOG.d(StringDecoder.decryptString(new byte[0], 195), StringDecoder.decryptString(new byte[0], 141));
                            UnionSdkManager.getInstance().getProxyClient().payV2(activity, vivoPayInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {
                                    // Result 0 means success; any other result is passed through
                                    // unchanged as the failure code.
                                    if (i == 0) {
                                        AuthManager.getInstance().onVerifySuccess();
                                    } else {
                                        AuthManager.getInstance().onVerifyFailed(i);
                                    }
                                    // Cancels in both outcomes so the activity finishes once
                                    // payment is done.
                                    PayConfirmDialog.this.cancel();
                                }
                            });
                        }
                    }, PayConfirmDialog.this.getContext().getPackageName());
                }
            });
            setLeftButtonText(StringDecoder2.decode(new byte[0], 43)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayDialogProvider.reportEvent(PayConfirmDialog.this.getContext(), StringDecoder2.decode(new byte[0], 158), StringDecoder.decryptString(new byte[0], 146));
                    // The left button is the decline path and reports 106, the same code as the
                    // back key.
                    PayConfirmDialog.this.cancel();
                    AuthManager.getInstance().onVerifyFailed(106);
                }
            });
            LOG.d(StringDecoder2.decode(new byte[0], 15), StringDecoder2.decode(new byte[0], 211));
        }

        @Override
        public void onBackPressed() {
            // By default the base method cancels the dialog, which finishes the activity through
            // the listener set in onCreate.
            super.onBackPressed();
            PayDialogProvider.reportEvent(getContext(), StringDecoder2.decode(new byte[0], 90), StringDecoder.decryptString(new byte[0], 245));
            AuthManager.getInstance().onVerifyFailed(106);
        }
    }

    public static class ExitConfirmDialog extends BaseDialog {
        public ExitConfirmDialog(Context context) {
            super(context);
            setupButtons();
        }

        public void setupButtons() {
            setTitleText(StringDecoder2.decode(new byte[0], 231));
            setContentText(StringDecoder2.decode(new byte[0], 97));
            setRightButtonText(StringDecoder.decryptString(new byte[0], 97)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clicked stops repeated taps from opening the browser more than once. The
                    // dialog stays open, and the provider's onResume clears the flag when the user
                    // comes back.
                    if (!ExitConfirmDialog.this.clicked) {
                        ExitConfirmDialog.this.clicked = true;
                        PayDialogProvider.reportEvent(ExitConfirmDialog.this.getContext(), StringDecoder.decryptString(new byte[0], 43), StringDecoder.decryptString(new byte[0], 73));
                        Helpers.openByBrowser((Activity) ExitConfirmDialog.this.getHostContext(), StringDecoder2.decode(new byte[0], 65));
                    }
                }
            });
            setLeftButtonText(StringDecoder2.decode(new byte[0], 45)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayDialogProvider.reportEvent(ExitConfirmDialog.this.getContext(), StringDecoder.decryptString(new byte[0], 192), StringDecoder2.decode(new byte[0], 230));
                    // Code 101 is reported before cancel, and the cancel then finishes the
                    // activity.
                    AuthManager.getInstance().onVerifyFailed(101);
                    ExitConfirmDialog.this.cancel();
                }
            });
            LOG.d(StringDecoder.decryptString(new byte[0], 6), StringDecoder.decryptString(new byte[0], 160));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            PayDialogProvider.reportEvent(getContext(), StringDecoder2.decode(new byte[0], 38), StringDecoder2.decode(new byte[0], 221));
            // The back key reports the same code 101 as the left button.
            AuthManager.getInstance().onVerifyFailed(101);
        }
    }
}
