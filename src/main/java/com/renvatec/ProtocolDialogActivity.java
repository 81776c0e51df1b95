/*
 * Shows a centered, dialog-style activity where the user accepts or rejects protocols, and reports
 * the choice through PrivacyManager. onCreate fills the layout, builds the linked protocol text
 * with createSpannableString(0), and tags the close, positive and negative buttons 1, 2 and 3 so
 * the shared onClick can tell them apart. Accepting records the acceptance, notifies the callback,
 * may schedule an age dialog after DELAYED_SHOW_AGE_TIP, and finishes. Rejecting either closes at
 * once or, depending on getAgreementFlag, opens a confirmation dialog from createMyDialog and
 * hides rootView until that dialog is answered. The back key and outside touches are swallowed, so
 * only these buttons end the activity.
 */
package com.renvatec;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.jh.game.vivo.R;

import app.util.UiHandler;
import app.util.Logger;
import sdk.core.base.common.util.WindowUtil;
import sdk.core.base.service.config.SdkConfig;
import sdk.core.base.service.protocol.ProtocolManager;
import app.sdk.core2.EventReporter;
import sdk.core.base.service.runtime.ActivityTracker;
import sdk.privacy.PrivacyManager;
import app.crypto.strings.StringDecoder;

public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {

    private final String TAG = StringDecoder.decode(new byte[]{},73);
    /**
     * Holds the age dialog from showAgeDialog. Its confirm button cancels through this field, so
     * the field always refers to the dialog built last.
     */
    private Dialog mLimitDialog;
    /**
     * Content root found in onCreate. showCancelDialog makes it INVISIBLE, which keeps its layout
     * space, and the confirmation's return paths make it VISIBLE again. It must be set before
     * showCancelDialog runs.
     */
    private View rootView = null;
    /**
     * Age-tips display mode copied from SdkConfig in onCreate and passed to getAgeTipsUrl when the
     * tip image is tapped.
     */
    public int flag =0;
    /**
     * Delay in milliseconds between accepting and showing the age dialog.
     */
    private static final long DELAYED_SHOW_AGE_TIP = 1500;

    /**
     * Read from the launching intent in onCreate, defaulting to 0. Every protocol link passes it
     * to ProtocolManager when clicked.
     */
    public int companyIndex =0;

    /**
     * Records the rejection, then notifies onClose if a callback is registered, then finishes.
     */
    private void closeDialog() {
        PrivacyManager.getInstance(ProtocolDialogActivity.this).reject();
        if (PrivacyManager.getInstance(ProtocolDialogActivity.this).callback != null) {
            PrivacyManager.getInstance(ProtocolDialogActivity.this).callback.onClose();
        }
        finish();
    }

    /**
     * Passes the ProtocolManager flag through unchanged, except that -1 becomes 6. An unset flag
     * therefore behaves like mode 6: the negative button is shown and both reject paths open the
     * confirmation dialog.
     */
    private int getAgreementFlag() {
        int orientation = ProtocolManager.getInstance().getAgreementFlag();
        int pos = -1;
        if(orientation==pos){
            orientation= 6;
        }
        return orientation;
    }

    /**
     * The parameter shadows the field flag and holds the agreement mode chosen in onClick. Only
     * modes 2, 3, 5 and 6 reach this method.
     */
    private void showCancelDialog(final int flag) {
        EventReporter
                .reportKey(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},50));
        // The listeners read the cancelDialog field when they run, which is after this assignment,
        // so they act on the dialog built here.
        cancelDialog = createMyDialog(ProtocolDialogActivity.this, "", getString(R.string.y1m),
                getString(R.string.g98), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportKey(StringDecoder.decode(new byte[]{},132));
                        cancelDialog.cancel();
                        // Same accept sequence as the positive button in onClick, started from
                        // inside the confirmation dialog.
                        PrivacyManager.getInstance(ProtocolDialogActivity.this).accept();
                        if (PrivacyManager.getInstance(ProtocolDialogActivity.this).callback != null) {
                            PrivacyManager.getInstance(ProtocolDialogActivity.this).callback.onConfirm();
                        }
                        if (enableEighteenAgeLimit()) {
                            // finish() runs right after this call, so the age dialog is attached
                            // to whatever activity ActivityTracker reports on top when the delay
                            // ends, not to this one.
                            UiHandler.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Context topActivity = ActivityTracker.getInstance().getTopActivity();
                                    showAgeDialog(topActivity);
                                }
                            }, DELAYED_SHOW_AGE_TIP);
                        }
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportKey(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},29));
                        // Modes 3 and 6 reject and close for good. Modes 2 and 5 only dismiss the
                        // confirmation and show the main content again. For example, mode 5 from
                        // the negative button returns to the protocol view.
                        if (flag == 3 || flag == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportKey(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},19));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // With back and outside touches disabled, the dialog can only end through its three
        // listeners. Each of them either restores rootView or finishes, so the main view is never
        // left hidden with nothing on screen.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }

    private Button closeBtn;

    private Button nagativeBtn;
    private Button positiveBtn;

    private Dialog cancelDialog;

    private ImageView ageAppropriateTips ;

    /**
     * Builds a FixedSizeDialog from the given layout and style, fills its text with the mode-1
     * linked string, and labels the two buttons. A listener is attached only when it is non-null,
     * so a null argument leaves that control without a handler.
     */
    private Dialog createMyDialog(Context context, String title, String positiveText,
                                  String negativeText, View.OnClickListener positiveListener,
                                  View.OnClickListener negativeListener, View.OnClickListener closeListener) {
        Dialog dialog = new sdk.privacy.widget.FixedSizeDialog(context, 330f, -2f,
                R.layout.ll9, R.style.nb0);
        dialog.setContentView(R.layout.ll9);
        TextView contentText = (TextView) dialog.findViewById(R.id.d4s);
        Button positiveButton =  (Button) dialog.findViewById(R.id.btn_positive);
        Button negativeButton = (Button) dialog.findViewById(R.id.btn_negative);
        ImageView closeImage = (AppCompatImageView) dialog.findViewById(R.id.u67);
        // Without LinkMovementMethod the ClickableSpans in this text would not receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        if (positiveListener != null) {
            positiveButton.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            negativeButton.setOnClickListener(negativeListener);
        }
        if (closeListener != null) {
            closeImage.setOnClickListener(closeListener);
        }
        return dialog;
    }

    /**
     * Picks one of four string resources by mode and by whether an extra protocol is configured,
     * colors fixed character ranges, and attaches a clickable span to each range. The offsets are
     * hard-coded positions in those resources, so a resource must be long enough for them; a range
     * past the end makes setSpan throw. Mode 1 uses [2,6), [7,11) and [12,18). Mode 0 uses [7,13),
     * [14,20) and [21,29). The third range is styled and linked only when the extra protocol is
     * set.
     */
    private SpannableStringBuilder createSpannableString(final int mode) {
        SpannableStringBuilder spannableString;


        String value = SdkConfig.getInstance()
                .getExtraProtocol();
        // These defaults equal the mode-0 values, and both branches below overwrite all six.
        String one= "";
        int start1 = 7;
        int start2 =14;
        int start3 = 21;
        int len1 = 6 ;
        int len2 = 6 ;
        int len3 = 8 ;
        if (mode == 1) {


            // Mode 1 is the confirmation-dialog text. The resource depends on whether an extra
            // protocol value is configured.
            one =  TextUtils.isEmpty(value)?getResources().getString(R.string.ovm):getResources().getString(R.string.k2q);

            start1 = 2;
            len1 = 4;
            start2 = 7;
            len2 = 4;
            start3 = 12;
            len3 = 6;

        } else {


            one =  TextUtils.isEmpty(value)?getResources().getString(R.string.ud1):getResources().getString(R.string.isb);


             start1 = 7;
             len1 = 6 ;

             start2 =14;
             len2 = 6 ;

             start3 = 21;
             len3 = 8 ;
        }

        spannableString = new SpannableStringBuilder();
        spannableString.append(one);
        // With no extra protocol, only the first two ranges are colored and the third stays plain.
        if(TextUtils.isEmpty(value)){
            spannableString.setSpan(new ForegroundColorSpan(Color
                            .parseColor(StringDecoder.decode(new byte[]{},126))),
                    start1, start1 + len1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color
                            .parseColor(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},122))),
                    start2, start2+len2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }else{
            spannableString.setSpan(new ForegroundColorSpan(Color
                            .parseColor(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},53))),
                    start1, start1 + len1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color
                            .parseColor(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},66))),
                    start2, start2+len2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color
                            .parseColor(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},27))),
                    start3, start3 + len3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Reports an event, then opens the first protocol for companyIndex. updateDrawState sets
        // the link color and removes the underline, and the second and third spans do the same.
        ClickableSpan firstClick = new ClickableSpan() {

            @Override
            public void onClick(View arg0) {
                EventReporter
                        .reportKey(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},241));
                ProtocolManager.getInstance().openFirstProtocol(ProtocolDialogActivity.this,companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},26)));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan secondClick = new ClickableSpan() {

            @Override
            public void onClick(View v) {
                ProtocolManager.getInstance().openSecondProtocol(ProtocolDialogActivity.this,companyIndex);
                EventReporter
                .reportKey(StringDecoder.decode(new byte[]{},48));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},108)));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan thirdClick = new ClickableSpan() {

            @Override
            public void onClick(View v) {
                ProtocolManager.getInstance().openThirdProtocol(ProtocolDialogActivity.this,companyIndex);
                EventReporter
                        .reportKey(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},111));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{},45)));
                ds.setUnderlineText(false);
            }
        };


        // The first two links are always attached. The third one is added only in the same case
        // where the third range was colored above.
        spannableString.setSpan(firstClick, start1, start1+len1, 0);
        spannableString.setSpan(secondClick, start2, start2+len2, 0);
        if(!TextUtils.isEmpty(value)){
            spannableString.setSpan(thirdClick, start3, start3 + len3, 0);
        }

        return spannableString;

    }

    /**
     * Returns true only when the config value, lowercased, equals one fixed string. A null or
     * empty value returns false through TextUtils.isEmpty.
     */
    private boolean enableEighteenAgeLimit(){
        String channelForce18 = SdkConfig.getInstance().getConfigValue(StringDecoder.decode(new byte[]{},225));
        if (TextUtils.isEmpty(channelForce18)) {
            return false;
        }
        if (channelForce18.toLowerCase().equals(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},64))) {
            return true;
        }
        return false;
    }

    /**
     * 显示年龄适齢弹窗
     * @param context
     */
    private void showAgeDialog(Context context){
        // A null context means no top activity was tracked, and then no dialog is shown.
        if(context == null){
            return;
        }
        mLimitDialog = new Dialog(context, R.style.z2q);
        View view = LayoutInflater.from(context).inflate(R.layout.m6v, null);
        TextView  sureBtn =  (TextView) view.findViewById(R.id.m9e);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLimitDialog.cancel();
            }
        });
        mLimitDialog.setContentView(view);
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        // The window size is set after setContentView and before show: 300 dp converted to pixels
        // wide, and wrap-content high.
        Window window = mLimitDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = app.ui.widget.ViewUtils.dpToPx(context,300);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        mLimitDialog.show();
    }


    @Override
    public void onClick(View v) {
        // Views with tags are the three buttons tagged in onCreate: 1 is close, 2 is positive, 3
        // is negative. Untagged views fall through to the id check below.
        if(v.getTag()!=null){
            int tag = (int)v.getTag();
            switch (tag){
                case 1:
                    // 不同意
                    EventReporter
                            .reportKey(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},0));
                    // Close button: modes 2, 3, 5 and 6 ask for confirmation, and any other mode,
                    // such as 4, rejects at once. Example: an unset flag of -1 maps to 6 and opens
                    // the confirmation.
                    int orientation = getAgreementFlag();
                    if (orientation == 2
                            || orientation == 3
                            || orientation == 5
                            || orientation == 6) {
                        showCancelDialog(orientation);
                    } else {
                        // 直接关闭
                        closeDialog();
                    }
                    break;
                case 2:
                    // 同意
                    EventReporter
                            .reportKey(StringDecoder.decode(new byte[]{},221));
                    // Acceptance is recorded before the callback runs, so the callback already
                    // sees the accepted state.
                    PrivacyManager.getInstance(ProtocolDialogActivity.this).accept();
                    if (PrivacyManager.getInstance(ProtocolDialogActivity.this).callback != null) {
                        PrivacyManager.getInstance(ProtocolDialogActivity.this).callback.onConfirm();
                    }
                    if (enableEighteenAgeLimit()) {
                        UiHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Context topActivity = ActivityTracker.getInstance().getTopActivity();
                                showAgeDialog(topActivity);
                            }
                        }, DELAYED_SHOW_AGE_TIP);
                    }
                    // The age-dialog runnable is posted to UiHandler, so it still runs after this
                    // activity finishes.
                    finish();
                    break;
                case 3:

                    EventReporter
                            .reportKey(StringDecoder.decode(new byte[]{},43));
                    // The negative button is visible only in modes 4, 5 and 6, so here 5 or 6
                    // opens the confirmation and 4 rejects directly.
                    int arientaion = getAgreementFlag();
                    if (arientaion == 5
                            || arientaion == 6) {
                        showCancelDialog(arientaion);
                    } else {
                        // 直接关闭
                        closeDialog();
                    }

                    break;
            }
        }else{
            // The untagged age-tip image opens the URL configured for the current flag. An empty
            // URL does nothing.
            if(v.getId() ==R.id.nx7){
                String uri = SdkConfig.getInstance()
                        .getAgeTipsUrl(this,flag);
                if(!TextUtils.isEmpty(uri)){
                    SdkConfig.getInstance().openUrl(this, uri);
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When targetSdk is P or later and the device runs an API level from O up to but not
        // including P, no orientation is requested and only a log entry is written. In every other
        // case the orientation from SdkConfig is applied.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Logger
                        .log(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},119),
                                sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},148));
            } else {
                setRequestedOrientation(SdkConfig.getInstance().getOrientation());
            }
        } else {
            setRequestedOrientation(SdkConfig.getInstance().getOrientation());
        }

        SdkConfig.getInstance().initActivity(ProtocolDialogActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);

        rootView = findViewById(R.id.hop);

        // A full-width, wrap-height, centered window makes the activity look like a dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView firstLabel =  (TextView) findViewById(R.id.lxf);
        TextView secondLabel = (TextView) findViewById(R.id.j14);
        TextView thirdLabel =  (TextView) findViewById(R.id.rlk);

        // All three labels start hidden, and only the types found below make them visible again.
        firstLabel.setVisibility(View.GONE);
        secondLabel.setVisibility(View.GONE);
        thirdLabel.setVisibility(View.GONE);

        // A label is shown when any supported-type entry contains its marker string, and one entry
        // can reveal several labels. A null or empty array falls back to showing only the second
        // label.
        String[] supportarray = SdkConfig.getInstance().getSupportedTypes();
        if(supportarray!=null&&supportarray.length>0){
            for (int i = 0; i < SdkConfig.getInstance().getSupportedTypes().length; i++) {
                String url = SdkConfig.getInstance().getSupportedTypes()[i];
                if (url.contains(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},25))) {
                    secondLabel.setVisibility(View.VISIBLE);
                    secondLabel.setText(getResources().getString(R.string.b7x)+getResources().getString(R.string.ime));
                }
                if (url.contains(StringDecoder.decode(new byte[]{},41))) {
                    firstLabel.setVisibility(View.VISIBLE);
                    firstLabel.setText(getResources().getString(R.string.kk3)+getResources().getString(R.string.t7w));
                }
                if (url.contains(sdk.shared.lib.text.cipher.TextDecoder.decode(new byte[]{},40))) {
                    thirdLabel.setVisibility(View.VISIBLE);
                    thirdLabel.setText(getResources().getString(R.string.a8r)+getResources().getString(R.string.n7z));
                }

            }
        }else{
            secondLabel.setVisibility(View.VISIBLE);
            secondLabel.setText(getResources().getString(R.string.b7x)+getResources().getString(R.string.ime));
        }




        // Missing extras default to 0. The link spans read this field at click time.
        companyIndex= getIntent().getIntExtra(StringDecoder.decode(new byte[]{},32),0);
        TextView protocolText =
                (TextView) findViewById(R.id.jku);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        // These tags drive the switch in onClick.
        closeBtn = (Button) findViewById(R.id.ger);
        closeBtn.setTag(1);
        nagativeBtn = (Button) findViewById(R.id.yhk);
        nagativeBtn.setTag(3);
        positiveBtn = (Button) findViewById(R.id.obd);
        positiveBtn.setTag(2);
        ageAppropriateTips = (ImageView) findViewById(R.id.nx7);
        Logger
                .log(StringDecoder.decode(new byte[]{},149),
                        StringDecoder.decode(new byte[]{},156)+SdkConfig
                                .getInstance().getAgeTipsMode());
        // The mode is stored in flag for the later URL lookup. Modes 1 to 3 pick an image, and any
        // other value hides the tip.
        int  displayMode = SdkConfig.getInstance().getAgeTipsMode();flag = displayMode;
        switch (displayMode) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips
                        .setImageDrawable(getResources().getDrawable(R.drawable.sjw));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips
                        .setImageDrawable(getResources().getDrawable(R.drawable.h54));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(
                        getResources().getDrawable(R.drawable.iys));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        // The negative button appears only for modes 4, 5 and 6, which includes an unset flag
        // because -1 maps to 6.
        int arientaion = getAgreementFlag();
        if (arientaion == 4
                || arientaion  == 5
                || arientaion  == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }

        WindowUtil.setupWindow(this);
        EventReporter.reportKey(StringDecoder.decode(new byte[]{},75));

    }

    /**
     * 屏蔽返回键
     *
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the user cannot leave without choosing. Other keys keep
        // their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false skips the default Activity handling, which can finish a floating
        // activity when a touch lands outside its window, so outside taps never dismiss it.
        return false;
    }

}
