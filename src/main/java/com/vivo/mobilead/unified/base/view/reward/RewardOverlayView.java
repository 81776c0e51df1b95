/*
 * A RelativeLayout overlay for a rewarded ad that builds and positions its own controls
 * (close/skip/countdown button, mute toggle, interactive banner, detail panel, bottom reward bar)
 * and forwards user actions to an AdCallback. bindAdWithPage has to run first: it stores the ad
 * and callback, picks the dialog implementation and may create a web view; the add methods then
 * build the children, and addInfoPanel needs the infoLayout made by addInteractiveView. Shared
 * state such as muteUi, finished, dialogShowing and rewardCountdown ties the dialog, the bar
 * animation and the mute icon together. Methods that touch closeView or muteView return quietly
 * until those views have been added.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.ad.widget.appinfo.AppInfoBar;
import com.vivo.ad.appinfo.DrawableUtils;
import com.vivo.ad.widget.appinfo.MuteView;
import com.vivo.ad.dialog.BannerView;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdBaseInfo;
import com.vivo.ad.model.AdContent;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.AdDetailDialog;
import com.vivo.ad.view.ButtonClickListener;
import com.vivo.ad.view.DetailLayout;
import com.vivo.ad.view.DownloadProgressBar;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.unified.base.callback.ActionAdCallback;
import com.vivo.mobilead.unified.base.callback.AdCallback;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainCallback;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.view.DefaultDialog;
import com.vivo.mobilead.unified.base.view.DspDialog;
import com.vivo.mobilead.unified.base.view.StatusView;
import com.vivo.mobilead.unified.base.view.dialog.BaseDialog;
import com.vivo.mobilead.unified.base.view.h5overlay.LightComponentWebView;
import com.vivo.mobilead.unified.base.view.dialog.model.ActionInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogActionListener;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DisplayUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.runtime.decoder.StringDecryptor;

/**
 * The container for every overlay control; children are placed with RelativeLayout rules against
 * the parent edges or against infoLayout's generated id.
 */
public class RewardOverlayView extends RelativeLayout {

    private StatusView statusView;
    private LinearLayout infoLayout;
    private CloseView closeView;
    private BottomBarView bottomView;
    private MuteView muteView;

    private boolean muted;
    /**
     * Taken from the ad's download type in bindAdWithPage; passed to DspDialog, and showDialog
     * sets a title only when it equals 1.
     */
    public int viewType = 0;
    private AdInfo adInfo;
    private CommonWebView webView;
    private boolean hasWebPage;
    private Context context;
    /**
     * Created in bindAdWithPage only when the ad has bid info and a context is set; it stays null
     * otherwise, and a dialog from an earlier bind is kept if the new ad has no bid info.
     */
    private BaseDialog<AdInfo> dialog;
    /**
     * Seconds left on the reward countdown, written by setRewardCountSecond; showDialog puts it in
     * the title only while it is above zero.
     */
    private volatile int rewardCountdown = 0;
    /**
     * Set by closeDialog; once true, hideRewardBar neither starts its animation nor hides the bar
     * when a running animation ends.
     */
    private boolean finished;
    /**
     * Current mute icon state, flipped by the mute button's click and set from outside through
     * setMuteUi.
     */
    private boolean muteUi = false;
    /**
     * When true, showDialog uses the developer name as the title even while the countdown is still
     * running.
     */
    private boolean clickRewardWatch = false;
    /**
     * Raised after showDialog calls dialog.show(); the show listener forwards to
     * retainShowListener only while it is set and then clears it, so the retain listener fires at
     * most once per showDialog call.
     */
    private boolean dialogShowing;
    private BannerView interactiveView;
    private LightComponentsListener lightComponentsCallback;
    private DialogInterface.OnShowListener retainShowListener;
    private InteractiveRetainCallback interactiveRetainCallback;
    /**
     * Shared by the main dialog and the banner's dialogs, so every dialog show reaches adCallback;
     * only the first show after showDialog also reaches the retain listener.
     */
    private DialogInterface.OnShowListener dialogShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if (adCallback != null) {
                adCallback.onDialogShow();
            }

            if (retainShowListener != null && dialogShowing) {
                retainShowListener.onShow(dialog);
                dialogShowing = false;
            }
        }
    };
    /**
     * Shared dismiss hook for the main dialog and the banner; it only notifies adCallback and
     * leaves dialogShowing untouched.
     */
    private DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (adCallback != null) {
                adCallback.onDialogDismiss();
            }
        }
    };
    private AdCallback adCallback;
    private DetailLayout detailView;
    public TextView tipView;
    /**
     * Handed to the banner and to the detail panel's download button, so their detail dialogs
     * report show and dismiss through the same adCallback methods as the main dialog.
     */
    private AdDetailDialog.AdDetailListener dialogListener = new AdDetailDialog.AdDetailListener() {

        @Override
        public void dismiss() {
            if (adCallback != null) {
                adCallback.onDialogDismiss();
            }
        }

        @Override
        public void onShow() {
            if (adCallback != null) {
                adCallback.onDialogShow();
            }
        }
    };

    public RewardOverlayView(Context context) {
        this(context, null);
    }

    public RewardOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponents(context);
    }

    /**
     * Keeps the context because bindAdWithPage and addRewardBar use this field rather than
     * getContext().
     */
    private void initComponents(Context context) {
        statusView = new StatusView(context);
        new AppInfoBar(context);
        this.context = context;
    }

    /**
     * 传入广告数据，绑定View
     *
     * @param adInfo     广告数据
     * @param adCallback UI交互监听
     */
    public void bindAd(AdInfo adInfo, AdCallback adCallback) {
        bindAdWithPage(adInfo, null, adCallback, false);
    }

    /**
     * Dialog choice: template type 1 with a playable template gives DefaultDialog, type 1 without
     * one gives DspDialog built with viewType, and any other template gives DefaultDialog. A web
     * view is created only when the rule info has markShown() equal to 1 and a non-empty source.
     * lightComponentsCallback is read here, so setLightComponentsListener has to be called before
     * binding or the web view gets whatever value the field holds at that moment.
     */
    public void bindAdWithPage(final AdInfo adInfo, final String posId,
                               final AdCallback adCallback, boolean adMuted) {
        this.adInfo = adInfo;
        muted = adMuted;
        this.adCallback = adCallback;
        if (adInfo != null) {
            if (adInfo.getConfig() != null) {
                // Puts the ad config into mode 1 before any view reads the config.
                adInfo.getConfig().setMode(1);
            }
            if (adInfo.getBidInfo() != null) {
                if (context != null) {
                    viewType = adInfo.getDownloadType();
                    //模板类型为1且不可试玩时使用Dsp弹窗，其余使用默认弹窗
                    if (adInfo.getTemplateType() == 1) {
                        if (adInfo.isPlayableTemplate()) {
                            dialog = new DefaultDialog(context);
                        } else {
                            dialog = new DspDialog(context, viewType);
                        }
                    } else {
                        dialog = new DefaultDialog(context);
                    }
                }
            }
            if (dialog != null) {
                dialog.setAdInfo(adInfo);
            }
            AdContent adRule = adInfo.getRuleInfo();
            if (adRule != null) {
                // hasWebPage is recomputed on every bind with rule info; without rule info it
                // keeps its previous value.
                hasWebPage = adRule.markShown() == 1 && !TextUtils.isEmpty(adRule.getSource());
                if (hasWebPage) {
                    webView = AdViewUtils.createWebView(context, adInfo, adRule.getSource(), posId, lightComponentsCallback);
                    webView.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                                    String mimetype, long contentLength) {
                            // Reports the download action with 0 when the web view has registered
                            // a click and 1 otherwise, using the posId captured from the bind
                            // call.
                            AdReporter2.reportAdAction(adInfo, posId, getWebView().isClick() ? 0 : 1);
                        }
                    });
                    ((LightComponentWebView) webView).setLightComponentsListener(lightComponentsCallback);
                }
            }
        }
    }

    public void setConfigVerify(boolean verify) {

    }

    /**
     * Needs infoLayout from addInteractiveView, since the panel is placed below its id, and a
     * non-null end card; without either it throws NullPointerException. The panel holds a title
     * line, a subtitle line and a download button, and is then handed to AdViewBinder to attach
     * the tip view.
     */
    public void addInfoPanel(String appendQuery) {
        final AdAppInfo appInfo = adInfo.getEndCard();
        detailView = new DetailLayout(getContext());
        detailView.setClickable(false);
        detailView.setId(AdViewUtils.generateViewId());
        detailView.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(getContext());
        TextView subTitleView = new TextView(getContext());

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        // The third value is getExpireTime2() divided by 1024 with integer division, so 5120 shows
        // as 5 and 5000 shows as 4.
        titleView.setText(
                appInfo.getTitle() + StringDecoder.decode(new byte[]{}, 229) + appInfo.getExtra() +
                        StringDecoder.decode(new byte[]{}, 253) + appInfo.getExpireTime2() / 1024 +
                        StringDecoder.decode(new byte[]{}, 91));
        titleView.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 117))
        );
        titleView.setShadowLayer(DisplayUtils.dpToPx(getContext(), 1), 0, DisplayUtils.dpToPx(getContext(), 1),
                        Color.parseColor(StringDecoder.decode(new byte[]{}, 137)));
        LinearLayout.LayoutParams tvTitleParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        detailView.addView(titleView, tvTitleParam);

        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        subTitleView.setEllipsize(TextUtils.TruncateAt.END);
        subTitleView.setSingleLine();
        subTitleView.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 216)));
        subTitleView.setShadowLayer(DisplayUtils.dpToPx(getContext(), 1), 0, DisplayUtils.dpToPx(getContext(), 1),
                Color.parseColor(StringDecryptor.decode(new byte[]{}, 227)));
        subTitleView.setText(appInfo.getDownloadUrl());
        LinearLayout.LayoutParams tvSubTitleParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        detailView.addView(subTitleView, tvSubTitleParam);

        DownloadProgressBar buttonView = new DownloadProgressBar(getContext());
        LayoutParams tvButtonParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The negative left margin shifts the button 7dp left within its container.
        tvButtonParam.leftMargin = DisplayUtils.dpToPx(getContext(), -7);
        tvButtonParam.topMargin = DisplayUtils.dpToPx(getContext(), 5);
        buttonView.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 53)));
        buttonView.setShadowLayer(DisplayUtils.dpToPx(getContext(), 1), 0, DisplayUtils.dpToPx(getContext(), 1),
                        Color.parseColor(StringDecoder.decode(new byte[]{}, 216)));
        RelativeLayout buttonViewContainer = new RelativeLayout(getContext());
        buttonViewContainer.addView(buttonView, tvButtonParam);
        LayoutParams tvButtonContainergParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvButtonContainergParam.addRule(BELOW, detailView.getId());

        buttonViewContainer.setLayoutParams(tvButtonContainergParam);
        detailView.addView(buttonViewContainer);

        LayoutParams detailViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        detailViewParam.addRule(BELOW, infoLayout.getId());
        detailViewParam.leftMargin = DisplayUtils.dpToPx(getContext(), 25);
        detailViewParam.topMargin = DisplayUtils.dpToPx(getContext(), 7);

        // The button is bound after it is placed in the panel, and gets dialogListener so its
        // detail dialog reports through adCallback.
        buttonView.bindData(adInfo, appendQuery);
        buttonView.setDialogListener(dialogListener);
        addView(detailView, detailViewParam);
        // The returned tip view replaces the field, so later calls to bindTipView receive the
        // current one.
        tipView = AdViewBinder.bindTipView(getContext(), detailView, this, adInfo, tipView, adCallback);

    }

    /**
     * Returns a status code. Image or custom templates give 3. Native templates look up the end
     * card's deep link as a package name: 2 if installed, 4 if not. Other templates check the
     * package name: if installed, 3 when the detail type is 1 and 2 otherwise. A missing end card
     * or an uninstalled package gives 1.
     */
    public int getIconStatus() {
        if (adInfo.isImageTemplate() || adInfo.isCustomTemplate()) {
            return 3;
        } else {
            AdAppInfo appInfo = adInfo.getEndCard();
            if (appInfo != null) {
                String packageName = "";
                if (adInfo.isNativeTemplate()) {
                    packageName = appInfo.getDeepLink();
                    if (AdJumpUtils.isPackageInstalled(getContext(), packageName)) {
                        return 2;
                    } else {
                        return 4;
                    }
                }
                packageName = appInfo.getPackageName();
                if (AdJumpUtils.isPackageInstalled(getContext(), packageName)) {
                    // This local adInfo hides the field for the rest of the block; the field is
                    // reached through this.adInfo.
                    AdBaseInfo adInfo = this.adInfo.getAdInfoDetail();
                    if (adInfo != null && 1 == adInfo.getType()) {
                        return 3;
                    } else {
                        return 2;
                    }

                }
            }
        }
        return 1;
    }

    public void setCloseMessage(String message) {
        if (closeView != null) {
            closeView.setMessage(message);
        }
    }

    /**
     * The close view starts GONE after addCloseButton, so resizing it also makes it visible.
     */
    public void setCloseSize(int closeTextSize, int closeSize) {
        if (closeView == null) {
            return;
        }
        closeView.setSize(closeTextSize, closeSize);
        if (closeView.getVisibility() != View.VISIBLE) {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    public void setCloseSizeAndText(int closeTextSize, int closeSize, String closeText) {
        if (closeView == null) {
            return;
        }
        closeView.setSizeAndText(closeTextSize, closeSize, closeText);
        if (closeView.getVisibility() != View.VISIBLE) {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skipped when the ad was bound as muted, so no mute button exists and later mute calls return
     * early. The button is a 27dp square 15dp from the left; the bottom margin is 15dp plus
     * height, with height added as raw pixels, e.g. at density 2 with height 100 the margin is 30
     * + 100 = 130px.
     */
    public void addMuteButton(Context context, int height) {
        if (muted) {
            return;
        }
        muteView = new MuteView(context);

        muteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the click does nothing, not even the icon swap; with one, the
                // flag flips, the icon follows and onMuteChanged runs last so the callback can
                // read the new isMuteUi().
                if (adCallback != null) {
                    setMuteUiFlag(!isMuteUi());
                    if (isMuteUi()) {
                        getMuteView().setImageBitmap(BitmapLoader.loadBitmap(getContext(), StringDecoder.decode(new byte[]{}, 149)));
                    } else {
                        getMuteView().setImageBitmap(BitmapLoader.loadBitmap(getContext(), StringDecoder.decode(new byte[]{}, 36)));
                    }
                    adCallback.onMuteChanged();
                }
            }
        });
        muteView.setId(AdViewUtils.generateViewId());
        int margin = DisplayUtils.dpToPx(getContext(), 15);
        int llLength = DisplayUtils.dpToPx(getContext(), 27);
        LayoutParams layoutParams = new LayoutParams(llLength, llLength);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = margin + height;
        layoutParams.leftMargin = margin;
        addView(muteView, layoutParams);
    }

    public void addCloseButton(Context context) {
        // closeView has to be assigned before setRewardCloseBg runs, because that method returns
        // silently while closeView is null.
        closeView = new CloseView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DisplayUtils.dpToPx(context, 15);
        layoutParams.topMargin = DisplayUtils.dpToPx(context, 24);
        setRewardCloseBg(DrawableUtils.createRoundedBackground(context, 20f, StringDecryptor.decode(new byte[]{}, 194), StringDecryptor.decode(new byte[]{}, 88), .33f));
        closeView.setPadding(
                DisplayUtils.dpToPx(context, 13),
                DisplayUtils.dpToPx(context, 4),
                DisplayUtils.dpToPx(context, 13),
                DisplayUtils.dpToPx(context, 4)
        );
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        addView(closeView, layoutParams);
        closeView.setCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adCallback != null) {
                    adCallback.onAdClose();
                }
            }
        });

        // Hidden until a show method or a size setter makes it visible.
        closeView.setVisibility(View.GONE);
    }

    /**
     * Any previous infoLayout is removed first, so repeated calls replace the banner instead of
     * stacking copies. Its generated id is what addInfoPanel positions against, 23dp from the left
     * and 27dp from the top.
     */
    public void addInteractiveView(String posId) {

        if (infoLayout != null) {
            removeView(infoLayout);
        }
        infoLayout = new LinearLayout(getContext());
        infoLayout.setGravity(Gravity.CENTER);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setBackgroundColor(Color.TRANSPARENT);
        infoLayout.setId(View.generateViewId());

        BannerView.BannerBuilder builder = new BannerView.BannerBuilder(getContext(), adInfo, posId);
        builder.setShowListener(dialogShowListener);
        builder.setDismissListener(dialogDismissListener);
        builder.setDetailListener(dialogListener);
        interactiveView = builder.build();
        infoLayout.addView(interactiveView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = DisplayUtils.dpToPx(getContext(), 23);
        layoutParams.topMargin = DisplayUtils.dpToPx(getContext(), 27);
        addView(infoLayout, layoutParams);
    }


    /**
     * Creates and binds the bar but does not add it to this layout; the caller gets it back to
     * place it. It animates to y = 51.3dp over 1200ms, and button events reach the callback only
     * when adCallback is an ActionAdCallback.
     */
    public BottomBarView addRewardBar(AdInfo adInfo) {
        bottomView = BottomBarView.create(context);
        bottomView.bind(adInfo);
        bottomView.animate().y(DisplayUtils.dpToPx(getContext(), 51.3f)).setDuration(1200).start();
        bottomView.setBtnClick(new ButtonClickListener() {
            @Override
            public void onBtnClick(AdInfo adInfo, AdRequestParams requestParams, int type) {
                if (adCallback instanceof ActionAdCallback) {
                    ((ActionAdCallback) adCallback).onBottomClick(requestParams);
                }
            }

            @Override
            public void onBtnShow(AdInfo adInfo, AdRequestParams requestParams, int type) {
                if (adInfo == null || requestParams == null) {
                    return;
                }
                // Latitude and longitude are set to zero on the request parameters before they go
                // to onBottomAction.
                requestParams.setLatitude(0.0D).setLongitude(0.0D);
                if (adCallback instanceof ActionAdCallback) {
                    ((ActionAdCallback) adCallback).onBottomAction(requestParams, type);
                }
            }
        });
        return bottomView;
    }

    /**
     * Slides the bar up to minus its own height over 1200ms, then hides it. finished is checked
     * again when the animation ends because closeDialog may run during those 1200ms; in that case
     * the bar is left as it is.
     */
    public void hideRewardBar() {
        if (bottomView != null && !finished) {
            bottomView.animate().y(-bottomView.getHeight()).setDuration(1200).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    if (!finished) {
                        if (bottomView.getVisibility() == View.VISIBLE) {
                            // The tip view is rebound only if the bar was still visible, so a bar
                            // hidden by other code does not trigger it.
                            tipView = AdViewBinder.bindTipView(getContext(), false, RewardOverlayView.this, adInfo,
                                    tipView, adCallback instanceof ActionAdCallback ? (ActionAdCallback) adCallback : null);
                        }
                        bottomView.setVisibility(GONE);
                    }

                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {
                }
            }).start();
        }

    }

    /**
     * The flag is stored even before a mute button exists, so a later toggle starts from the right
     * state; the icon is updated only when the button is present.
     */
    public void setMuteUi(boolean flag) {
        muteUi = flag;
        if (muteView == null) {
            return;
        }
        if (flag) {
            muteView.setImageBitmap(BitmapLoader.loadBitmap(getContext(), StringDecryptor.decode(new byte[]{}, 104)));
        } else {
            muteView.setImageBitmap(BitmapLoader.loadBitmap(getContext(), StringDecryptor.decode(new byte[]{}, 43)));
        }
    }

    public CommonWebView getWebView() {
        return webView;
    }

    public AdCallback getAdCallback() {
        return adCallback;
    }

    public boolean isMuteUi() {
        return muteUi;
    }

    public MuteView getMuteView() {
        return muteView;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public InteractiveRetainCallback getInteractiveRetainCallback() {
        return interactiveRetainCallback;
    }

    public DialogInterface.OnShowListener getRetainShowListener() {
        return retainShowListener;
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Changes only the flag; the mute click handler swaps the icon itself.
     */
    private void setMuteUiFlag(boolean muteUi) {
        this.muteUi = muteUi;
    }

    public BottomBarView getBottomView() {
        return bottomView;
    }

    /**
     * Returns the same web view as getWebView.
     */
    public CommonWebView getLightInteractiveComponents() {
        return webView;
    }

    /**
     * infoLayout and interactiveView are assigned together in addInteractiveView, so a non-null
     * infoLayout means the banner exists.
     */
    public void refreshInteractiveView() {
        if (infoLayout != null) {
            interactiveView.refresh();
        }
    }

    public void showTip(String tip) {
        if (statusView != null) {
            statusView.show(tip);
        }
    }

    public void showWatchTip() {
        showTip(StringDecryptor.decode(new byte[]{}, 123));
    }


    public void setClickRewardWatch(boolean rewardWatch) {
        clickRewardWatch = rewardWatch;
    }


    /**
     * Read by dialogShowListener, which calls it only for the first show after showDialog.
     */
    public void setRetainReportShowListener(DialogInterface.OnShowListener showListener) {
        retainShowListener = showListener;
    }

    /**
     * 强制关闭弹窗
     */
    public void closeDialog() {
        try {
            finished = true;
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    public void hideStatus() {
        if (statusView != null) {
            statusView.hide();
        }
    }

    /**
     * 释放webview 资源
     */
    public void releaseWebView() {
        if (webView != null) {
            ViewParent viewParent = webView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public boolean isCloseEnabled() {
        if (closeView != null) {
            return closeView.isCloseEnabled();
        }
        return false;
    }

    /**
     * 重新添加控件
     */
    public void reattachViews() {
        if (muteView != null) {
            if (muteView.getParent() instanceof ViewGroup) {
                ((ViewGroup) muteView.getParent()).removeView(muteView);
            }
            addView(muteView);
        }
        if (closeView != null) {
            if (closeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) closeView.getParent()).removeView(closeView);
            }
            addView(closeView);
        }
    }

    /**
     * The close view's mode is switched before it is made visible, so it never shows with the old
     * mode.
     */
    public void showCloseView() {
        if (closeView == null) return;
        closeView.showClose();
        if (closeView.getVisibility() != View.VISIBLE) {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    public void showSkipView() {
        if (closeView == null) return;
        closeView.showSkip();
        if (closeView.getVisibility() != View.VISIBLE) {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    public void showCountdownView() {
        if (closeView == null) return;
        closeView.showCountdown();
        if (closeView.getVisibility() != View.VISIBLE) {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects dialog to have been created by bindAdWithPage. Each call installs a new action
     * listener and the shared show and dismiss listeners, sets the title when viewType is 1, shows
     * the dialog and raises dialogShowing.
     */
    public void showDialog() {
        dialog.setActionListener(new DialogActionListener() {
            @Override
            public void onAction(int eventType, ActionInfo actionInfo, ClickRequestType clickRequestType) {
                // Event codes: 501 is a click and 502 a skip; 503 (CTA), 504 (click) and 505 (CTA
                // detail) go to interactiveRetainCallback when the ad priority is 44 and to
                // adCallback otherwise.
                switch (eventType) {
                    case 501:
                        if (adCallback != null) {
                            adCallback.onAdClick();
                        }
                        break;
                    case 502:
                        if (adCallback != null) {
                            adCallback.onAdSkip();
                        }
                        break;
                    case 503:
                        // For 503 and 505 the request parameters are built only when both the ad
                        // and actionInfo are present; otherwise the event is dropped.
                        if (getAdInfo()!=null&&actionInfo != null) {
                            AdRequestParams adRequestParams = new AdRequestParams().setPosId(actionInfo.getPosId())
                                    .setToken(actionInfo.getToken())
                                    .setSlotId(actionInfo.getSlotId())
                                    .setRequestId(actionInfo.getRequestId())
                                    .setClickType(clickRequestType)
                                    .setSourceType(actionInfo.getSourceType())
                                    .setPlatform(actionInfo.getPlatform());
                            if(getAdInfo().getPriority()==44){
                                if(getInteractiveRetainCallback()!=null){
                                    getInteractiveRetainCallback().onInteractiveRetainClick(adRequestParams,eventType);
                                }
                            }else {
                                if (adCallback != null
                                        && adCallback instanceof ActionAdCallback) {
                                    ((ActionAdCallback) adCallback).onCtaClick(adRequestParams, eventType);
                                }
                            }

                        }
                        break;
                    case 504:
                        if (getAdInfo()!=null) {
                            if(getAdInfo().getPriority()==44){
                                if(getInteractiveRetainCallback()!=null){
                                    // In this branch the parameters are built from actionInfo
                                    // without checking it for null.
                                    AdRequestParams adRequestParams = new AdRequestParams().setPosId(actionInfo.getPosId())
                                            .setToken(actionInfo.getToken())
                                            .setSlotId(actionInfo.getSlotId())
                                            .setRequestId(actionInfo.getRequestId())
                                            .setClickType(clickRequestType)
                                            .setSourceType(actionInfo.getSourceType())
                                            .setPlatform(actionInfo.getPlatform());
                                    getInteractiveRetainCallback().onInteractiveRetainClick(adRequestParams, eventType);
                                }
                            }else {
                                // When priority is not 44, event 504 is reported as a plain click
                                // and actionInfo is not used.
                                if (adCallback != null) {
                                    adCallback.onAdClick();
                                }
                            }
                        }
                        break;
                    case 505:
                        if (getAdInfo()!=null&&actionInfo != null) {
                            AdRequestParams adRequestParams = new AdRequestParams().setPosId(actionInfo.getPosId())
                                    .setToken(actionInfo.getToken())
                                    .setSlotId(actionInfo.getSlotId())
                                    .setRequestId(actionInfo.getRequestId())
                                    .setClickType(clickRequestType)
                                    .setSourceType(actionInfo.getSourceType())
                                    .setPlatform(actionInfo.getPlatform());
                            if(getAdInfo().getPriority()==44){
                                if(getInteractiveRetainCallback()!=null){
                                    getInteractiveRetainCallback().onInteractiveRetainClick(adRequestParams,eventType);
                                }
                            }else {
                                if (adCallback != null
                                        && adCallback instanceof ActionAdCallback) {
                                    ((ActionAdCallback) adCallback).onCtaDetailClick(adRequestParams, eventType);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setDismissListener(dialogDismissListener);
        dialog.setShowListener(dialogShowListener);
        // For viewType 1, the title is the countdown text only when the reward was not claimed by
        // a click and seconds remain. For example, with rewardCountdown 5 the value 5 is formatted
        // into the pattern from AdInfoUtils.getPermissionInfoUrl; at 0, or after
        // setClickRewardWatch(true), the developer name is used.
        if (viewType == 1) {
            if (!clickRewardWatch) {
                if (rewardCountdown > 0) {
                    String dialogTitle = String.format(AdInfoUtils.getPermissionInfoUrl(adInfo), rewardCountdown);
                    dialog.setTitle(dialogTitle);
                } else {
                    dialog.setTitle(AdInfoUtils.getDeveloperName(adInfo));
                }
            } else {
                dialog.setTitle(AdInfoUtils.getDeveloperName(adInfo));
            }
        }
        dialog.show();
        // Raised after show() so the show listener can forward to the retain listener once; that
        // listener clears it again.
        dialogShowing = true;
    }

    public void setCloseClickable(boolean clickable) {
        if (closeView != null) {
            closeView.setCloseEnable(clickable);
        }
    }

    public void setCloseTextColor(String color) {
        if (closeView == null) return;
        closeView.setTextColor(color);
    }

    /**
     * Only a DspDialog takes the key; with DefaultDialog or no dialog the call does nothing.
     */
    public void setDSPLongKey(long key) {
        if (dialog instanceof DspDialog) {
            ((DspDialog) dialog).setLongKey(key);
        }
    }

    public void setInteractiveRetainClickListener(InteractiveRetainCallback retainCallback) {
        interactiveRetainCallback = retainCallback;
    }

    /**
     * Read only inside bindAdWithPage, so it has to be set before binding to reach the web view.
     */
    public void setLightComponentsListener(LightComponentsListener listener) {
        lightComponentsCallback = listener;
    }

    /**
     * Moves an existing mute button using the same layout as addMuteButton, with height again
     * added as raw pixels to the 15dp bottom margin.
     */
    public void setMute(int height) {
        if (muteView == null) {
            return;
        }
        int margin = DisplayUtils.dpToPx(getContext(), 15);
        int llLength = DisplayUtils.dpToPx(getContext(), 27);
        LayoutParams layoutParams = new LayoutParams(llLength, llLength);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = margin + height;
        layoutParams.leftMargin = margin;
        muteView.setLayoutParams(layoutParams);
    }

    public void setMuteClickable(boolean clickable) {
        if (muteView != null) {
            muteView.setClickable(clickable);
        }
    }

    public void setRewardCloseBg(Drawable drawable) {
        if (closeView != null) {
            closeView.setBackground(drawable);
        }
    }

    /**
     * Read by showDialog when it builds the title; volatile so a write from another thread is seen
     * by the next showDialog.
     */
    public void setRewardCountSecond(int rewardCountSecond) {
        this.rewardCountdown = rewardCountSecond;
    }

    /**
     * Turns clickability on or off for both the mute button and the close view, skipping whichever
     * has not been added.
     */
    public void setUiClickable(boolean clickable) {
        if (muteView != null) {
            muteView.setClickable(clickable);
        }
        if (closeView != null) {
            closeView.setCloseEnable(clickable);
        }
    }
}
