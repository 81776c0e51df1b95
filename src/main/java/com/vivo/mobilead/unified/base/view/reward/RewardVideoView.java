/*
 * Hosts a full-screen rewarded video ad inside a view, with ZkViewSDK rendering the creative and a
 * RewardOverlayView placed on top for the countdown, close, mute and interactive controls.
 * bindAdData must run first: it stores the ad, builds the rendered view and overlay, and wires the
 * listeners. Once the creative reports a successful load, a one-second timer on the main thread
 * counts toward rewardDuration. Reaching that count, or an interactive click, grants the reward
 * and reveals the close button. The first pre-draw pass while shown reports exposure once, and
 * clicks from the creative, the widget or the overlay are reported through shared helpers.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdBaseInfo;
import com.vivo.ad.model.AdExtInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeLoader;
import com.vivo.mobilead.parser.constant.AdConstants;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.RewardActionCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdFlags;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.AdTaskScheduler;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.track.AdTrackEvent;
import com.vivo.mobilead.util.track.AdTrackHelper;
import com.vivo.mobilead.util.track.AdTrackListener;
import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class RewardVideoView extends BaseAdView {
    /**
     * Seconds after which the close view is forced visible; zero makes it visible as soon as the
     * overlay is built.
     */
    private int totalDuration;
    /**
     * Seconds of playback needed before onRewardVerify fires, read from the bid info's slot count.
     */
    private int rewardDuration;
    /**
     * Timer ticks counted since the last successful load; it is never reset, so a reload continues
     * from the old count.
     */
    private int elapsedSeconds;
    private int adType;
    private int sceneType;
    private BackUrlInfo backUrlInfo;
    private AdInfo adModel;
    private String requestId;
    private RewardOverlayView bottomBar;
    /**
     * Drives the one-second timer on the main thread; it is set to null once the timer grants the
     * reward, after which onResume and onLoadSuccess no longer restart the timer.
     */
    private Handler delayHandler = new Handler(Looper.getMainLooper());
    /**
     * Ensures exposure is reported only once, even though the pre-draw listener fires on every
     * frame.
     */
    private boolean exposed;
    /**
     * When true, onResume leaves playback and the timer stopped.
     */
    private boolean paused;
    /**
     * Current mute state, seeded from the bid info's full-screen flag and flipped by the overlay's
     * mute toggle.
     */
    private boolean muted;
    /**
     * Set when the creative fails to load, so the close action exits at once instead of showing
     * the retain dialog.
     */
    private boolean loadFailed;
    /**
     * Guards against granting the reward twice; either the timer or an overlay click can set it.
     */
    private boolean rewardGranted;
    /**
     * Key for the delayed show report held by AdTaskScheduler; it stays 0 when no delayed report
     * was scheduled.
     */
    private long startTime = 0;
    private UnifiedVivoRewardVideoAdListener rewardListener;
    private MediaListener mediaListener;
    private View fullView;

    public RewardVideoView(Context context) {
        this(context, null);
    }

    public RewardVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach so exposure is checked only while the view is
        // in a window.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void updateCloseButton() {
        if (getContext() == null) {
            return;
        }
        if (bottomBar == null) {
            return;
        }
        // Tip text depends on whether the overlay currently allows closing.
        String txt = bottomBar.isCloseEnabled() ? StringDecoder2.decode(new byte[]{}, 174) : StringDecoder.decryptString(new byte[]{}, 15);
        bottomBar.showTip(txt);
    }

    @Override
    public void init() {
    }

    @Override
    public void onPause() {
        // Pausing mutes the video as well as pausing it, and clearing the handler's callbacks
        // stops the countdown until onResume posts it again.
        ZkViewSDK.getInstance().pause(fullView);
        ZkViewSDK.getInstance().setVideoMute(fullView, true);
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        // Skips resuming while paused is set, so a resume from the host does not override that
        // state.
        if (!paused) {
            ZkViewSDK.getInstance().resume(fullView);
            ZkViewSDK.getInstance().setVideoMute(fullView, muted);
            if (delayHandler != null) {
                // Removing pending callbacks before posting keeps exactly one timer chain running,
                // even when onResume is called repeatedly.
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler.postDelayed(timerTask, 1000);
            }
        }
    }

    @Override
    public void release2() {
        // Cancels any delayed show report keyed by startTime before the rendered view is released.
        AdTaskScheduler.getInstance().cancelTask(startTime);
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        ZkViewSDK.getInstance().release(fullView);
        AdTrackHelper.unbindListener(adModel);
    }

    // Ticks once a second: grants the reward after rewardDuration and shows the close icon after totalDuration.
    private final SafeRunnable timerTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Example with rewardDuration 15: ticks 1 to 14 update the countdown with
            // setCloseSize(15, n), and tick 15 grants the reward, shows close and releases the
            // handler, so no further tick runs.
            elapsedSeconds++;
            if (elapsedSeconds >= rewardDuration && !rewardGranted) {
                rewardGranted = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                bottomBar.showCloseView();
                // Releasing the handler nulls it, so the repost below is skipped and the timer
                // ends here.
                releaseHandler();
            } else if (rewardGranted) {
                bottomBar.showCloseView();
            } else {
                bottomBar.setCloseSize(rewardDuration, elapsedSeconds);
            }
            // Matters only when totalDuration is not above rewardDuration or the reward came from
            // a click; otherwise the timer ends before this count is reached.
            if (elapsedSeconds >= totalDuration) {
                bottomBar.showCloseView();
            }
            if (delayHandler != null) {
                delayHandler.postDelayed(timerTask, 1000);
            }
        }
    };

    private RewardActionCallback interactCallback = new RewardActionCallback() {
        @Override
        public void onClose() {
            closeView(0);
        }

        @Override
        public void onAdStateChange(AdRequestParams requestParams) {
        }

        @Override
        public void onAdStateChangeDetail(AdRequestParams requestParams) {
        }

        @Override
        public void onResumeRequest() {
            onResume();
        }

        @Override
        public void onMuteToggle() {
            muted = !muted;
            ZkViewSDK.getInstance().setVideoMute(fullView, muted);
        }

        @Override
        public void onPauseRequest() {
            // Clears paused and resumes playback and the timer.
            paused = false;
            onResume();
        }

        @Override
        public void onPlayStart() {
            // Sets paused before calling onPause, so a later onResume from the host keeps playback
            // stopped until onPauseRequest clears it.
            paused = true;
            onPause();
        }

        @Override
        public void onCloseAction() {
            // Closing is immediate after a load failure or once the reward is granted; otherwise
            // the retain dialog is shown.
            if (loadFailed) {
                closeView(0);
            } else {
                if (rewardGranted) {
                    closeView(0);
                } else {
                    bottomBar.showDialog();
                }
            }
        }

        @Override
        public void onEnd() {
        }
    };

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Returning true keeps the frame drawing; the check only piggybacks on pre-draw to
            // detect the first time the view is shown.
            if (!exposed && isShown()) {
                exposed = true;
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
                reportAdShow();
            }
            return true;
        }
    };

    private final ZkViewSDK.ActionCallBack actionCallback = new ZkViewSDK.ActionCallBack() {
        @Override
        public void preLoadInfo(Map map, Map properties) {
        }

        @Override
        public void onVideoStart(Map map, String event, int sceneId, int position, Map properties) {
        }

        @Override
        public void onVideoPause(Map map, String event, int sceneId, int status, int position, Map properties) {
        }

        @Override
        public void onVideoProgress(Map map, String event, int sceneId, int progress, int maxProgress, Map properties) {
        }

        @Override
        public void onVideoPlayEnd(Map map, String event, int sceneId, int status, int position, Map properties) {
        }

        @Override
        public void doAdClick(Map map, String event, ZkViewSDK.Event ev, int sceneId, String action, int position, Map properties) {
            try {
                // Binds the tracking listener before the jump so that tracking events raised by
                // the jump reach clickHandler.
                AdTrackHelper.bindListener(adModel, clickHandler);
                // A click raised by the creative itself is marked as not user-initiated, unlike
                // the widget click, which sets userClick true.
                AdRequestParams params = new AdRequestParams()
                        .setRequestId(requestId)
                        .setReportPath(adModel.getReportPath())
                        .setBackUrlInfo(backUrlInfo)
                        .setAdType(adType)
                        .setSceneType(sceneType)
                        .setUserClick(false);
                int interactiveKey = AdClickHandler.handleAdJumpDefault(getContext(), adModel, params);
                // No touch point exists for a creative-raised click, so every coordinate is
                // reported as -999, with trigger type 6 and click mode 1.
                params.setJumpStatus(interactiveKey)
                        .setTriggerType(6)
                        .setClickMode(1)
                        .setRawX(-999)
                        .setRawY(-999)
                        .setX(-999)
                        .setY(-999)
                        .setClickType(ClickRequestType.CLICK);
                reportInteractionStats(params);
                if (rewardListener != null) {
                    rewardListener.onAdClick();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadSuccess(Map map, String event, int sceneId, Map properties) {
            // Resets the overlay countdown to the full reward duration before the first tick.
            bottomBar.setCloseSize(rewardDuration, 0);
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler.postDelayed(timerTask, 1000);
            }
            AdReporter2.reportAdResult(adModel, StringDecoder2.decode(new byte[]{}, 229), adModel.getAppName(), StringDecoder.decryptString(new byte[]{}, 241), 1, 0);
        }

        @Override
        public void onLoadFailed(Map map, String event, Map properties) {
            // Load failure reveals the close view at once and reports error 402135 to the media
            // listener and the ad result report.
            loadFailed = true;
            bottomBar.showCloseView();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402135, StringDecoder.decryptString(new byte[]{}, 21)));
            }
            AdReporter2.reportAdResult(adModel, StringDecoder.decryptString(new byte[]{}, 145), adModel.getAppName(), StringDecoder2.decode(new byte[]{}, 61), 0, 402135);
        }

        @Override
        public void onSceneExpose(Map map, String event, String action, int sceneId, Map properties) {
        }

        @Override
        public void doAction(Map map, String event, ZkViewSDK.Event ev, String action, int sceneId, Map properties) {
        }

        @Override
        public void doOtherAction(Map map, String event, ZkViewSDK.Event ev, int sceneId, Map properties) {
        }
    };

    /**
     * Stops the timer permanently by dropping all pending callbacks and the handler itself.
     */
    private void releaseHandler() {
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    private void reportAdShow() {
        AdExtInfo bidInfo = adModel.getBidInfo();
        // The action report is always sent immediately; only the detailed show report and the
        // ranged SHOW report may be deferred.
        AdReporter2.reportAdAction(adModel, bottomBar.getIconStatus(), requestId, adModel.getReportPath(), String.valueOf(AdConstants.SDK_TYPE), adType, -999);
        // A nonzero bid frequency defers the detailed reports through AdTaskScheduler, keyed by
        // the current time, which is also stored as a view tag, the ad's cost time and the
        // overlay's key.
        if (bidInfo != null && bidInfo.getFrequency() != 0) {
            startTime = System.currentTimeMillis();
            setTag(538120228, startTime);
            adModel.setCostTime(startTime);
            bottomBar.setDSPLongKey(startTime);
            AdTaskScheduler.getInstance().scheduleTask(this, bidInfo, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReporter2.reportAdFullDetail(adModel, bottomBar.getIconStatus(), requestId, adModel.getReportPath(), String.valueOf(AdConstants.SDK_TYPE), adType, -999, Integer.MAX_VALUE, -1);
                    // The view's global bounds are read when the task runs, so they reflect the
                    // layout at that moment.
                    int[] bounds = AdViewUtils.getViewGlobalBounds(RewardVideoView.this);
                    AdReportUtil.reportAdWithRange(adModel, AdEventType.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], requestId);
                }
            }, adModel);
        } else {
            AdReporter2.reportAdFullDetail(adModel, bottomBar.getIconStatus(), requestId, adModel.getReportPath(), String.valueOf(AdConstants.SDK_TYPE), adType, -999, Integer.MAX_VALUE, -1);
            int[] bounds = AdViewUtils.getViewGlobalBounds(RewardVideoView.this);
            AdReportUtil.reportAdWithRange(adModel, AdEventType.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], requestId);
        }
        NativeLoader.load();
    }

    /**
     * Shared by all click paths: fills in the request id, report path and ad type, sends both
     * click reports, then completes the deferred show task keyed by startTime.
     */
    private void reportInteractionStats(AdRequestParams params) {
        params.setRequestId(requestId)
                .setReportPath(adModel.getReportPath())
                .setAdType(adType);
        AdReporter2.reportWithModel(adModel, bottomBar.getIconStatus(), params, String.valueOf(AdConstants.SDK_TYPE));
        AdReportUtil.reportAd(adModel, AdEventType.CLICK, params.rawX, params.rawY, params.x, params.y, -999, -999, -999, -999, requestId, params.clickRequestType);
        AdTaskScheduler.getInstance().completeTask(startTime);
    }

    @Override
    public void bindAdData(AdInfo model, BackUrlInfo backInfo, String reqId, int scene, int sourceType) {
        // All fields are stored before the null check, so a null model leaves the view empty with
        // no overlay.
        this.adModel = model;
        this.requestId = reqId;
        this.adType = sourceType;
        this.backUrlInfo = backInfo;
        this.sceneType = scene;
        if (model != null) {
            // A rendered creative is built only when the interaction key is non-empty; the key
            // locates the creative's path in the disk cache.
            if (model.getInteraction() != null && !TextUtils.isEmpty(model.getInteraction().getKey())) {
                System.currentTimeMillis();
                // Rendering needs an Activity; with any other context fullView stays null and
                // error 402129 is reported instead.
                if (context instanceof Activity) {
                    ZkViewSDK zkViewSDK = ZkViewSDK.getInstance();
                    fullView = zkViewSDK.loadFullView((Activity) context, context.getApplicationContext(), DiskCache.getInstance().getPath(model.getInteraction().getKey()), true, null, 0, null, actionCallback);
                }
                if (fullView != null) {
                    // The rendered view is added before the overlay, so the overlay is drawn on
                    // top of it.
                    addView(fullView);
                } else if (mediaListener != null) {
                    mediaListener.onVideoError(new VivoAdError(402129, StringDecoder2.decode(new byte[]{}, 18)));
                }
            }
            if (model.getBidInfo() != null) {
                AdExtInfo bidInfo = model.getBidInfo();
                totalDuration = bidInfo.getDuration();
                rewardDuration = bidInfo.getSlotCount();
                // Bit 2 of the bid position selects the boolean passed to bindAdView; both
                // branches use the same click callback.
                if (1 == AdJumpUtils.extractBit(bidInfo.getPosition(), 2)) {
                    bindAdView(model, true, clickCallback);
                } else {
                    bindAdView(model, false, clickCallback);
                }
                // Initial mute state is taken from the bid info's full-screen flag; without bid
                // info it keeps its previous value.
                muted = bidInfo.isFullScreen();
            }
            bottomBar = new RewardOverlayView(context);
            bottomBar.addCloseButton(context);
            bottomBar.addMuteButton(context, 0);
            bottomBar.setMuteUi(muted);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(bottomBar, params);
            bottomBar.bindAd(model, interactCallback);
            bottomBar.addInteractiveView(reqId);
            bottomBar.showTip(StringDecoder2.decode(new byte[]{}, 212));
            if (AdFlags.isFlagged(model)) {
                bottomBar.addInfoPanel(reqId);
            }
            // A zero total duration, including when bid info is absent, makes the close view
            // visible immediately.
            if (totalDuration == 0) {
                bottomBar.showCloseView();
            }
            if (fullView != null) {
                // Applies the initial mute state after the overlay's mute button shows the same
                // state.
                ZkViewSDK.getInstance().setVideoMute(fullView, muted);
            }
            bindInteractiveListener();
            bindRetainShowListener();
        }
    }

    private ADWidgetClickListener clickCallback = new ADWidgetClickListener() {
        @Override
        public void onClick(View view, AdRequestParams params) {
            AdTrackHelper.bindListener(adModel, clickHandler);
            // A widget tap is a user click with click mode 2 and trigger type 5; the jump result
            // is recorded as the jump status before reporting.
            params.setAutoClick(false)
                    .setUserClick(true)
                    .setRequestId(requestId)
                    .setReportPath(adModel.getReportPath())
                    .setBackUrlInfo(backUrlInfo)
                    .setAdType(adType)
                    .setClickMode(2)
                    .setTriggerType(5)
                    .setSceneType(sceneType);
            int interactiveKey = AdClickHandler.handleAdJumpDefault(getContext(), adModel, params);
            params.setJumpStatus(interactiveKey);
            reportInteractionStats(params);
            if (rewardListener != null) {
                rewardListener.onAdClick();
            }
        }
    };

    private void bindInteractiveListener() {
        if (bottomBar != null) {
            bottomBar.setInteractiveRetainClickListener(new InteractiveRetainClickListener() {
                @Override
                public void onClick(AdRequestParams params, int action) {
                    // Actions 503 and 505 are both treated as clicks that jump and grant the
                    // reward; 505 is marked as not user-initiated and 503 as user-initiated, and
                    // 504 closes the ad.
                    switch (action) {
                        case 503:
                        case 505:
                            AdTrackHelper.bindListener(adModel, clickHandler);
                            Map<String, String> maps = new HashMap<>();
                            // Each click records a fixed value of 10 under the first key, plus a 0
                            // or 1 flag whose key depends on the action.
                            String clickTime = String.valueOf(10);
                            String key = StringDecoder2.decode(new byte[]{}, 111);
                            maps.put(key, clickTime);
                            if (action == 505) {
                                String value = String.valueOf(0);
                                key = StringDecoder2.decode(new byte[]{}, 233);
                                maps.put(key, value);
                                params.setUserClick(false);
                            } else {
                                String value = String.valueOf(1);
                                key = StringDecoder2.decode(new byte[]{}, 146);
                                maps.put(key, value);

                                params.setUserClick(true);
                            }
                            params.setRequestId(requestId).setReportPath(adModel.getReportPath()).setBackUrlInfo(backUrlInfo).setAdType(adType).setSceneType(sceneType);

                            // The jump result becomes the jump status of the full event report
                            // below.
                            int interactiveKey = AdClickHandler.handleAdJumpWithListener(getContext(), adModel, params, null);
                            // An interactive click grants the reward at once if it has not been
                            // granted, without stopping the timer, so later ticks take the
                            // rewardGranted branch.
                            if (!rewardGranted) {
                                rewardGranted = true;
                                if (rewardListener != null) {
                                    rewardListener.onRewardVerify();
                                }
                                bottomBar.showCloseView();
                            }
                            // The raw coordinates are reported as 0 here, while x and y come from
                            // the overlay's params.
                            AdReportUtil.reportAd(adModel, AdEventType.CLICK, 0, 0, params.x, params.y, -999, -999, -999, -999, requestId, params.clickRequestType);
                            // Template type reported with the click: depends on ad kind and whether the target app is installed.
                            int templateType = -1;
                            // Example: a native template whose end card deep link resolves to an
                            // installed package gives 2, otherwise 4; a missing end card leaves
                            // -1.
                            if (adModel.isImageTemplate() || adModel.isCustomTemplate()) {
                                templateType = 3;
                            } else {
                                AdAppInfo appInfo = adModel.getEndCard();
                                if (appInfo != null) {
                                    if (adModel.isNativeTemplate()) {
                                        templateType = AdJumpUtils.isPackageInstalled(getContext(), appInfo.getDeepLink()) ? 2 : 4;
                                    } else {
                                        // For other ad kinds, an uninstalled package gives 1; an
                                        // installed one gives 3 when the detail type is 1 and 2
                                        // otherwise.
                                        if (!AdJumpUtils.isPackageInstalled(getContext(), appInfo.getPackageName())) {
                                            templateType = 1;
                                        } else {
                                            AdBaseInfo baseInfo = adModel.getAdInfoDetail();
                                            if (baseInfo != null && 1 == baseInfo.getType()) {
                                                templateType = 3;
                                            } else {
                                                templateType = 2;
                                            }
                                        }
                                    }
                                }
                            }
                            // Trigger type 4 and zero offsets distinguish this overlay click from
                            // the creative and widget clicks.
                            params.setOffsetX(0.0).setOffsetY(0.0).setClickMode(1).setJumpStatus(interactiveKey).setTriggerType(4);
                            AdReporter2.reportAdEventFull(adModel, templateType, params, String.valueOf(AdConstants.SDK_TYPE), false, "", -999, maps);
                            break;
                        case 504:
                            closeView(504);
                            break;
                    }
                }
            });
        }
    }

    private AdTrackListener clickHandler = new AdTrackListener() {
        @Override
        public void onTrack(AdTrackEvent event) {
            // Tracking is forwarded only when the view sits in an Activity; otherwise the event is
            // dropped.
            Context context = getContext();
            if (context instanceof Activity) {
                AdTrackHelper.trackClick(event, adModel, (Activity) context);
            }
        }
    };

    private void bindRetainShowListener() {
        if (bottomBar != null) {
            bottomBar.setRetainReportShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The retain dialog's show report includes the bid info's gap value and is
                    // skipped when the ad or its bid info is missing.
                    if (adModel != null && adModel.getBidInfo() != null) {
                        int retainGap = RewardVideoView.this.adModel.getBidInfo().getGap();
                        AdReporter2.reportRetainDialogShow(1, retainGap, adModel, requestId, adModel.getReportPath(), String.valueOf(AdConstants.SDK_TYPE), 1);
                    }
                }
            });
        }
    }

    /**
     * Closing notifies the listener, finishes the hosting Activity, reports the close and cancels
     * any deferred show report.
     */
    private void closeView(int actionType) {
        if (rewardListener != null) {
            rewardListener.onAdClose();
        }
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // Action 504 from the overlay reports codes 1 and 7; every other close, passed as 0,
        // reports 5 and 6.
        if (actionType == 504) {
            AdReporter2.reportAdEventDefault(adModel, requestId, adModel.getReportPath(), 1, 0, 7);
        } else {
            AdReporter2.reportAdEventDefault(adModel, requestId, adModel.getReportPath(), 5, 0, 6);
        }
        AdTaskScheduler.getInstance().cancelTask(startTime);
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        // The media listener receives the load and render errors raised during bindAdData and
        // onLoadFailed, so set it before binding.
        this.mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        // Receives onAdShow, onAdClick, onRewardVerify and onAdClose; each call site checks it for
        // null first.
        this.rewardListener = listener;
    }
}
