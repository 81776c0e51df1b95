/*
 * Runs a rewarded-video ad page on top of a host-supplied virtual-view tree. bindAd copies the ad
 * and its bid-info settings into fields, looks up named views, registers this object for
 * virtual-view events and starts the video through bindCta. The PlayerCallback drives progress: it
 * grants the reward once enough seconds have played or the video completes, reveals the skip views
 * past a percentage threshold, detects stalled playback, and passes control to handleVideoEnd.
 * Clicks from events, the interaction layer, dialogs and the light component go through
 * dispatchAdClick, handleClick or openAdAction, which jump through AdClickHandler and then report.
 * Close requests go through resolveCloseAction, which either finishes the Activity or pauses and
 * shows a dialog whose action codes route back here. The shared flags rewarded, readyToStart,
 * skipReached, pendingClose and complete_reported tie these paths together.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.dialog.ChoiceDialog;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdExtInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.VideoConfig;
import com.vivo.ad.model.ExposureState;
import com.vivo.ad.model.AdAsset;
import com.vivo.ad.view.AdDetailDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.parser.constant.AdConstants;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.AdViewHost;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.nnative.NativeLoader;
import com.vivo.mobilead.player.PlayerCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.messages.ErrorMessages;
import com.vivo.mobilead.unified.base.virtualview.ClickListener;
import com.vivo.mobilead.unified.base.view.style.ViewStyleUtils;
import com.vivo.mobilead.unified.base.lottieview.AdFrameImageView;
import com.vivo.mobilead.unified.base.template.view.AdRatingView;
import com.vivo.mobilead.unified.base.lottieview.AdTextView;
import com.vivo.mobilead.unified.base.template.view.AdVideoView;
import com.vivo.mobilead.unified.base.lottieview.LottieNativeView;
import com.vivo.mobilead.unified.base.view.DspDialog;
import com.vivo.mobilead.unified.base.view.DefaultDialog;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.base.view.dialog.BaseDialog;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogActionListener;
import com.vivo.mobilead.unified.base.view.dialog.model.ActionInfo;
import com.vivo.mobilead.unified.base.view.h5overlay.LightComponentController;
import com.vivo.mobilead.unified.base.view.h5overlay.WebCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdFlags;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.AdTaskScheduler;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class RewardVideoContainer extends BaseAdView implements IEventProcessor, ClickListener {

    private Context hostContext;
    private AdViewHost viewProvider;
    public LightComponentController rewardPanel;
    private BaseDialog<AdInfo> dialogView;
    private TipView tipView;
    private boolean isLandscape;
    /**
     * Layout style passed in by the host. The constructor sets isLandscape only for style 45, and
     * isLandscape changes how the light component's load failures and clicks are handled.
     */
    private int style;
    public UnifiedVivoRewardVideoAdListener adListener;
    /**
     * Set only by the player's onError. While true, resume() returns at once, resolveCloseAction
     * shows the dialog instead of ending, and the end-type strings in openLandingPage and closeAd
     * take their non-completed value.
     */
    private boolean pendingClose;
    public AdInfo adItem;
    public BackUrlInfo backUrlInfo;
    public String sourceAppend;
    public AdVideoView videoView;

    private NativeText titleText;
    private NativeImage iconImage;
    private String traceId;
    /**
     * Holds the return value of the last AdClickHandler.handleAdJumpWithListener call made in
     * dispatchAdClick. Later click reports send it as the jump status.
     */
    public int resultCode;
    public MediaListener mediaListener;
    public String adToken;
    /**
     * Last position and total from onProgress, in milliseconds. These serve as fallbacks once
     * releaseVideoView has cleared videoView, for example in onVideoCompleted and openLandingPage.
     */
    public long currentPosition;
    public long duration;
    /**
     * Position captured when the player reports an error. resume() seeks back to it when isPaused
     * is set.
     */
    private long lastPosition;
    private boolean windowFocused;
    private boolean finished;
    public AdFrameImageView endCardView;
    public LottieNativeView interactionLayer;
    public AdTextView ctaView;
    /**
     * Passed through to the light component and used as the scene type on every click request
     * built here.
     */
    public int countdownSec;

    /**
     * Taken from AdInfoUtils.hasAppLink in bindAd. When true, clicks and the end of the video open
     * the light component through handlePlayState instead of the landing page, and dismissing it
     * resumes playback.
     */
    private boolean allowClick;
    public boolean muted;
    /**
     * When false, the mute-toggle action in process returns without toggling; stopPlayback sets it
     * back to true.
     */
    private boolean muteEnabled = true;

    /**
     * Chooses when the impression is reported. With 0, onAdShow fires at video start and the
     * progress poller runs startEndCardTimer. With 1, the poller calls reportImpression. With 2,
     * reportImpression runs on video start, and with 3 it runs on the first pre-draw. bindCta
     * forces 0 unless the ad is platform 9 with a video URL.
     */
    private int playState;

    /**
     * Percentage of the video after which the skip views appear; bindAd replaces it with the bid
     * info timeout. With 80 and a total of 30000 ms, the check (position + 1000) / 30000 > 0.8
     * first passes once position exceeds 23000.
     */
    private int skipThresholdPercent = 80;

    /**
     * Seconds of playback needed before onRewardVerify fires; bindAd replaces it with the bid info
     * slot count. A value of 0 grants the reward as soon as the video starts.
     */
    private int rewardDurationSec = 30;

    /**
     * Set when an error happens with no network, or when the network returns while the window has
     * no focus. Regaining focus or calling resume() then restarts playback.
     */
    private boolean isPaused;

    /**
     * Count of onProgress callbacks. Every rewardIntervalSec-th callback runs the stall check, and
     * a value of 0 turns the check off.
     */
    private int progressTicks;
    private int rewardIntervalSec = 5;
    /**
     * Playback position recorded at the previous stall check. It is compared with the current
     * position to see whether playback advanced.
     */
    private long lastProgressTime;
    /**
     * Countdown shown in the timer text, set on prepare to the smaller of the video length in
     * seconds and rewardDurationSec.
     */
    private int rewardCountdownSec;

    /**
     * Seconds that handlePlayState waits before switching the light component to its media layout;
     * 0 switches at once.
     */
    private long delaySeconds;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean endReached;

    /**
     * True from a dialog's show callback until its dismiss callback. While true, resume() does
     * nothing, so the video stays paused behind the dialog.
     */
    public boolean dialogShowing;

    /**
     * Guards the VIDEO_COMPLETE report so it is sent only once. Together with pendingClose it also
     * selects the end-type string used when closing or opening the landing page.
     */
    public boolean complete_reported;

    /**
     * Outcome flags from the light component's WebCallback. handlePlayState shows the media layout
     * first only when the page loaded and did not fail.
     */
    private boolean pageFailed;
    private boolean pageLoaded;
    /**
     * Reward flag for the session. Every path that grants the reward (start with a duration of 0,
     * progress, completion and grantReward) checks it first and then sets it, so onRewardVerify is
     * not repeated on those paths.
     */
    public volatile boolean rewarded;
    /**
     * Set once progress passes the skip threshold or the player reports an error. Without an end
     * page, it makes a close request show the dialog instead of ending playback.
     */
    private boolean skipReached;

    /**
     * Taken from bit 3 of the bid info position. When true, a close request after the reward
     * closes the ad directly, and before the reward it pauses and shows the dialog.
     */
    public boolean hasEndPage;

    /**
     * Single-thread executor created by startProgressTimer. It polls every 100 ms until playback
     * advances, and stopPlayback shuts it down.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Makes the VIDEO_START report fire only on the first onVideoStart.
     */
    private boolean pendingStart;
    private boolean bufferingReported;
    private String videoUrl;
    /**
     * Records the userTriggered argument of the last handlePlayState call. With allowClick it
     * decides whether a dismissal resumes playback or closes the ad.
     */
    private boolean closeRequested;
    /**
     * Gate for process(). While false, events are consumed without acting on them. It is set on
     * prepare, on error and when there is no video URL. It is cleared at bind and in the last 500
     * ms of playback, then set again 500 ms later.
     */
    private boolean readyToStart;

    /**
     * Set to true once the light component page loads, and cleared on a landscape load failure.
     */
    public boolean hasClickedEnd;

    public ViewBase closeView;
    private AdDetailDialog detailDialog;
    private NativeImage adLogoImage;
    private NativeText skipText;
    private NativeText timerText;
    private NativeLine dividerLine;
    /**
     * Read from the bid info; when false, the video view is told not to show its info overlay.
     */
    private boolean showAdPolicy = true;
    /**
     * Raw screen coordinates of the latest touch, recorded in dispatchTouchEvent. openAdAction
     * uses them because its callers only supply view-relative coordinates.
     */
    private int touchRawX;
    private int touchRawY;

    /**
     * Time of the exposure. It is also the key used to cancel or complete the exposure task held
     * by AdTaskScheduler, so closing, destroying and clicking all refer to the same task.
     */
    public long startTimeMillis = 0L;

    /**
     * Passed to AdClickHandler for jumps started here; returning true from shouldIntercept means
     * this container handles the click itself. With allowClick it pauses and opens the light
     * component, and for video-template ads it opens the landing page; otherwise AdClickHandler
     * proceeds.
     */
    private AdClickHandler.ClickListener clickCallback = new AdClickHandler.ClickListener() {

        @Override
        public boolean shouldIntercept(AdInfo adInfo) {
            if (allowClick) {
                handlePlayState(false, 1);
                return true;
            }

            if (adInfo.isVideoTemplate()) {
                endReached = true;
                openLandingPage(false, 1);
                return true;
            }

            AdAppInfo adAppInfo = adInfo.getEndCard();

            if (allowClick && adAppInfo != null && adAppInfo.getCategory() == 1) {
                handlePlayState(false, 1);
                return true;
            }

            if (adAppInfo != null && adAppInfo.getCategory() == 1 && adInfo.isVideoTemplate()
                    && !AdJumpUtils.isPackageInstalled(hostContext, adAppInfo.getPackageName())) {
                endReached = true;
                openLandingPage(false, 1);
                return true;
            }

            return false;
        }

        @Override
        public void onAdClick(AdInfo adInfo) {
            if (allowClick) {
                handlePlayState(false, 1);
            } else {
                openLandingPage(false, 1);
            }
        }
    };

    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            onDialogShown();
        }
    };

    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            onDialogDismissed();
        }
    };

    /**
     * Player callback registered in bindCta. It receives all playback events and drives the
     * reward, the timer and skip views, stall detection and the end-of-video handoff.
     */
    public PlayerCallback playerCallback = new PlayerCallback() {

        // Makes sure the delayed re-enable near the end of the video is posted only once for this
        // callback instance.
        public boolean readyPosted = false;
        public Runnable readyRunnable = new Runnable() {
            @Override
            public void run() {
                markReadyToStart();
            }
        };

        // On error the skip views are shown and events are re-enabled so the user can still close.
        // The position is saved for resume(), and a missing network sets isPaused so that
        // regaining focus retries playback.
        @Override
        public void onError(int code, int extra, String msg) {
            skipReached = true;
            pendingClose = true;
            markReadyToStart();
            showVideoViews();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(ErrorMessages.parseIntF(code), msg));
            }

            if (videoView != null) {
                lastPosition = videoView.getPosition();
            }

            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                isPaused = true;
            }

            AdReporter2.reportSimple(adItem, 1, sourceAppend, adToken);
        }

        @Override
        public void onPrepared() {
            // Computes the countdown first so the timer starts from its full value. For example, a
            // 20 s video with rewardDurationSec 30 shows 20 with 0 seconds elapsed.
            updateRewardCountdown();
            updateTimerText(rewardCountdownSec, 0L);
            markReadyToStart();
        }

        @Override
        public void onVideoCompletion() {
            onVideoCompleted();
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        // Runs on each start of playback. It notifies listeners, may grant the reward at once,
        // reports, and then starts the poller that triggers the delayed impression for playState 0
        // or 1.
        @Override
        public void onVideoStart() {
            if (videoView != null) {
                videoView.onPlayStarted();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }
            // For playState 0 the listener's onAdShow fires here, because the poller's
            // startEndCardTimer does not call it.
            if (playState == 0) {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }
            // A reward duration of 0 means no playback is required, so the reward is granted as
            // soon as the video starts.
            if (!rewarded && rewardDurationSec == 0) {
                rewarded = true;
                if (adListener != null) {
                    adListener.onRewardVerify();
                }
                showVideoViews();
            }
            // Sent on every start, while the VIDEO_START report below is limited to the first
            // start by pendingStart.
            AdReporter2.reportAdClick(adItem, sourceAppend, adToken, String.valueOf(AdConstants.SDK_TYPE));
            if (!pendingStart) {
                pendingStart = true;
                AdReportUtil.reportAdSimple(adItem, AdEventType.VIDEO_START, sourceAppend);
            }

            if (playState == 2) {
                reportImpression();
            }
            showLoadingTip();
            startProgressTimer();
        }

        // A non-zero network state re-prepares playback when the window has focus. Otherwise it
        // sets isPaused so onWindowFocusChanged retries later.
        @Override
        public void onNetworkStateChanged(int state) {
            if (videoView != null && state != 0) {
                if (windowFocused) {
                    videoView.preparePlay();
                } else {
                    isPaused = true;
                }
            }
        }

        @Override
        public void onProgress(long position, long total) {
            currentPosition = position;
            duration = total;
            // 播放结束前500毫秒内暂不响应点击
            if (total - position <= 500L) {
                // Example: total 30000 and position 29600 leave 400 ms, which is within 500.
                // Events are blocked and the runnable re-enables them 500 ms later, but only the
                // first time, because readyPosted is never cleared.
                resetReadyFlag();
                if (!readyPosted) {
                    readyPosted = true;
                    postDelayed(readyRunnable, 500L);
                }
            }
            progressTicks++;

            // 进度长时间未变化视为卡顿
            if (rewardIntervalSec > 0 && progressTicks % rewardIntervalSec == 0) {
                if (Math.abs(lastProgressTime - position) < 1000L) {
                    stopPlayback();
                    if (mediaListener != null) {
                        VivoAdError error = new VivoAdError(40221, StringDecoder.decryptString(new byte[]{}, 140));
                        mediaListener.onVideoError(error);
                    }
                    if (videoView != null) {
                        videoView.showErrorState();
                    }
                    handleVideoEnd(adItem);
                    return;
                }
                lastProgressTime = position;
            }

            // 倒计时发奖励
            if (!rewarded && position / 1000L >= rewardDurationSec) {
                rewarded = true;
                if (adListener != null) {
                    adListener.onRewardVerify();
                }
                showVideoViews();
            }

            if (!rewarded) {
                // The timer shows the remaining seconds, rewardCountdownSec minus the elapsed
                // whole seconds, until the reward is granted.
                updateTimerText(rewardCountdownSec, position / 1000L);
            }

            // 播放达到阈值（默认80%）时可跳过
            if (!skipReached && (float) (position + 1000L) / total > skipThresholdPercent / 100.0F) {
                skipReached = true;
                if (rewarded) {
                    showVideoViews();
                } else {
                    showTimerViews();
                }
            }
        }

        @Override
        public void onBuffering() {
            // Reports only the first buffering event, with the elapsed play time and the video
            // URL.
            if (!bufferingReported) {
                bufferingReported = true;
                long playTime = videoView == null ? 0L : videoView.getElapsedTime();
                AdReporter2.reportAdStatus(adItem, sourceAppend, adToken, String.valueOf(AdConstants.SDK_TYPE), playTime, videoUrl);
            }
        }

    };

    /**
     * Pauses and resumes playback around the ad detail dialog, the same way the other dialog
     * listeners do.
     */
    private AdDetailDialog.AdDetailListener dialogListener = new AdDetailDialog.AdDetailListener() {

        @Override
        public void onShow() {
            onDialogShown();
        }

        @Override
        public void dismiss() {
            onDialogDismissed();
        }
    };

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // The listener removes itself on the first pre-draw, so the playState 3 impression
            // fires once for each attach. onAttachedToWindow adds it again.
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            if (playState == 3) {
                reportImpression();
            }
            return true;
        }
    };

    /**
     * Starts with a DefaultDialog; bindAd may replace it with a DspDialog depending on the bid
     * info.
     */
    public RewardVideoContainer(Context context, AdViewHost host, int style) {
        super(context);
        hostContext = context;
        viewProvider = host;
        this.style = style;
        isLandscape = style == 45;
        tipView = new TipView(context);
        dialogView = new DefaultDialog(context);
        rewardPanel = new LightComponentController(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are recorded after the children have handled the event, so code running
        // inside that dispatch still sees the previous touch.
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        touchRawX = (int) ev.getRawX();
        touchRawY = (int) ev.getRawY();
        return dispatchTouchEvent;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        windowFocused = hasFocus;
        // Only regaining focus matters: playback paused by a network event or an error is prepared
        // again and the flag is cleared.
        if (hasFocus) {
            AdVideoView videoView = this.videoView;
            if (isPaused && videoView != null) {
                videoView.preparePlay();
                isPaused = false;
            }
        }
    }

    private void resetReadyFlag() {
        readyToStart = false;
    }

    private void markReadyToStart() {
        readyToStart = true;
    }

    /**
     * Notifies the listener, stamps the current time as the view tag under a fixed key and on the
     * ad, reports the show and the exposure with the view's global bounds, and then calls
     * NativeLoader.load().
     */
    private void reportImpression() {
        if (adListener != null) {
            adListener.onAdShow();
        }
        startTimeMillis = System.currentTimeMillis();
        setTag(538120228, Long.valueOf(startTimeMillis));
        adItem.setCostTime(startTimeMillis);
        adItem.setCostTime(startTimeMillis);
        AdReporter2.reportAdShow(adItem, sourceAppend, adToken, String.valueOf(AdConstants.SDK_TYPE), 1, traceId, playState);
        int[] global = AdViewUtils.getViewGlobalBounds(this);
        AdReportUtil.reportAdWithRange(adItem, AdEventType.EXPOSURE, global[0], global[1], global[2], global[3], sourceAppend);
        NativeLoader.load();
    }

    /**
     * Always reports the event first. Without bid info, or with a frequency of 0, the exposure is
     * reported at once; otherwise the exposure is handed to AdTaskScheduler, keyed by this
     * timestamp, together with the bid info.
     */
    private void startEndCardTimer() {
        AdExtInfo bidInfo = adItem.getBidInfo();
        AdReporter2.reportAdEvent(adItem, sourceAppend, adToken, String.valueOf(AdConstants.SDK_TYPE), 1, traceId);
        if (bidInfo == null || bidInfo.getFrequency() == 0) {
            AdReporter2.reportExposure(adItem, sourceAppend, adToken, String.valueOf(AdConstants.SDK_TYPE), 1, traceId, -1);
            int[] global = AdViewUtils.getViewGlobalBounds(this);
            AdReportUtil.reportAdWithRange(adItem, AdEventType.EXPOSURE, global[0], global[1], global[2], global[3], sourceAppend);

        } else {
            long frequency = bidInfo.getFrequency();
            long l = 0;
            if (frequency != 0) {
                l = frequency - 100;
                if (l <= 0) {
                    l = 0;
                }
            }
            startTimeMillis = System.currentTimeMillis();
            setTag(538120228, Long.valueOf(startTimeMillis));
            adItem.setCostTime(startTimeMillis);
            adItem.setCostTime(startTimeMillis);
            // A DspDialog receives the same timestamp key used for the scheduled exposure task.
            if (dialogView instanceof DspDialog) {
                DspDialog dialogView2 = (DspDialog) dialogView;
                dialogView2.setLongKey(startTimeMillis);
            }
            final long finalL = l;
            AdTaskScheduler.getInstance().scheduleTask(this, bidInfo, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReporter2.reportExposure(adItem, sourceAppend, adToken, String.valueOf(AdConstants.SDK_TYPE), 1, traceId, -1);
                    int[] global = AdViewUtils.getViewGlobalBounds(RewardVideoContainer.this);
                    AdReportUtil.reportAdWithRange(adItem, AdEventType.EXPOSURE, global[0], global[1], global[2], global[3], sourceAppend);
                }
            }, adItem);
        }
    }

    /**
     * Handles virtual-view events. It returns false only when the event lacks its view or
     * container, and otherwise consumes the event. Until readyToStart is set, nothing else
     * happens. The action string is then matched in three groups: click versus other reporting,
     * then dialog, play and pause, then mute, detail, close and dismiss.
     */
    @Override
    public boolean process(EventData eventData) {
        if (eventData == null || eventData.mVB == null || eventData.mContainer == null) {
            return false;
        }
        if (!readyToStart) {
            return true;
        }
        String action = eventData.mVB.getAction();
        int rawX = eventData.rawX;
        int rawY = eventData.rawY;
        int x = eventData.x;
        int y = eventData.y;

        String s = StringDecoder2.decode(new byte[]{}, 235) + action + StringDecoder2.decode(new byte[]{}, 57) + eventData.mView.getVisibility() + StringDecoder.decryptString(new byte[]{}, 238) + eventData.mVB.decideFinalVisibility();
        LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 219), s);

        String reportData = "";
        // Click action. The action parameter is read from the view's JSON action param, and a
        // parse failure logs and falls back to an empty string. The click is dispatched with the
        // view's auto-download flag and coordinates.
        if (StringDecoder.decryptString(new byte[]{}, 190).equals(action)) {
            boolean autoDL = eventData.mVB.isAutoDL();
            String actionParam = "";
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                String actionParam1 = eventData.mVB.getActionParam();
                if (!com.vivo.advv.TextUtils.isEmpty(actionParam1)) {
                    try {
                        JSONObject actionParamKeyVal = new JSONObject(actionParam1);
                        actionParam = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 129), actionParamKeyVal);
                    } catch (Exception e) {
                        String msg = "" + e.getMessage();
                        LogUtil.logError(StringDecoder2.decode(new byte[]{}, 48), msg);
                        actionParam = "";
                    }
                }
            }
            if (adListener != null) {
                adListener.onAdClick();
            }
            AdRequestParams requestParams = new AdRequestParams().setAutoDownload(autoDL).setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                    .setClickType(ClickRequestType.CLICK);
            dispatchAdClick(null, requestParams, actionParam, traceId, clickCallback);

        } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
            eventData.mVB.isAutoDL();
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                try {
                    JSONObject actionParamKeyVal = new JSONObject(eventData.mVB.getActionParam());
                    reportData = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 131), actionParamKeyVal);
                } catch (Exception e) {
                    String msg = StringDecoder2.decode(new byte[]{}, 190) + e.getMessage();
                    LogUtil.logError(StringDecoder.decryptString(new byte[]{}, 223), msg);
                }
            }
            AdRequestParams requestParams = new AdRequestParams().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setJumpStatus(resultCode)
                    .setRequestId(sourceAppend).setReportPath(adToken).setRenderType(1).setClickType(ClickRequestType.CLICK);
            AdReporter2.reportAdEventWithModel(adItem, requestParams, reportData, String.valueOf(AdConstants.SDK_TYPE), "", -1, traceId);
        }

        int gravity = Gravity.CENTER;
        // Dialog action. The choice dialog is shown only while the ad logo has visibility 1.
        // Gravity codes 1, 2 and 3 map to center, bottom and top, and any other code keeps center.
        // The early return skips the mute, close and dismiss checks below.
        if (StringDecoder.decryptString(new byte[]{}, 127).equals(action)) {
            if (adLogoImage != null && adLogoImage.getVisibility() == 1) {
                float touchDelay = 0.0f;
                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    try {
                        JSONObject used = new JSONObject(eventData.mVB.getActionParam());
                        int anInt = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 37), used);
                        switch (anInt) {
                            case 1:
                                gravity = Gravity.CENTER;
                                break;
                            case 2:
                                gravity = Gravity.BOTTOM;
                                break;
                            case 3:
                                gravity = Gravity.TOP;
                                break;
                            default:
                                break;
                        }
                        touchDelay = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 56), used);
                    } catch (Exception e) {
                        String msg = StringDecoder2.decode(new byte[]{}, 120) + e.getMessage();
                        LogUtil.logError(StringDecoder2.decode(new byte[]{}, 26), msg);
                    }
                }
                new ChoiceDialog.Builder(hostContext)
                        .setData(adItem)
                        .setSlotId(sourceAppend)
                        .setOnShowListener(onShowListener)
                        .setOnDismissListener(onDismissListener).showDialog(gravity, touchDelay);
            }
            return true;
        } else if (StringDecoder.decryptString(new byte[]{}, 164).equals(action)) {
            // Play and pause actions look up the video view by name and only act if the found view
            // is an AdVideoView.
            ViewBase rootView = eventData.mContainer.getVirtualView();
            if (rootView != null) {
                ViewBase container = rootView.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 25));
                if (container instanceof AdVideoView) {
                    AdVideoView avView = (AdVideoView) container;
                    avView.startPlay();
                }
            }
        } else if (StringDecoder2.decode(new byte[]{}, 74).equals(action)) {
            ViewBase rootView = eventData.mContainer.getVirtualView();
            if (rootView != null) {
                ViewBase container = rootView.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 10));
                if (container instanceof AdVideoView) {
                    AdVideoView avView = (AdVideoView) container;
                    avView.pausePlay();
                }
            }
        }

        if (StringDecoder.decryptString(new byte[]{}, 200).equals(action)) {
            if (!muteEnabled) return true;
            ViewBase rootView = eventData.mContainer.getVirtualView();
            if (rootView != null) {
                ViewBase view = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 169));
                if (view instanceof AdVideoView) {
                    AdVideoView avView = (AdVideoView) view;
                    // muted ^= true flips the stored state and passes the new value to the player.
                    // The mute frame then shows its first frame when muted and its second when
                    // not.
                    avView.setMute(muted ^= true);
                    ViewBase muteView = rootView.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 223));
                    if (muteView instanceof AdFrameImageView) {
                        AdFrameImageView imageView = (AdFrameImageView) muteView;
                        if (muted) {
                            imageView.showFirstFrame();
                        } else {
                            imageView.showSecondFrame();
                        }
                    }
                }
            }
        } else if (StringDecoder.decryptString(new byte[]{}, 78).equals(action)) {
            // Both detail actions report a display and open the detail dialog, with show type 1 or
            // 0.
            AdReporter2.reportAdDisplay(adItem, sourceAppend);
            showTipView(1);
        } else if (StringDecoder.decryptString(new byte[]{}, 174).equals(action)) {
            AdReporter2.reportAdDisplay(adItem, sourceAppend);
            showTipView(0);
        } else if (StringDecoder.decryptString(new byte[]{}, 123).equals(action)) {
            LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 5));
            onCloseRequested();
        } else if (StringDecoder2.decode(new byte[]{}, 104).equals(action)) {
            LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 186));
            onDialogDismissedAction();
        }

        return true;
    }

    /**
     * Grants the reward if no earlier path did, then reports the final position and total, from
     * the player or from the last progress values if the player was released. VIDEO_COMPLETE is
     * sent once, and playback stops before the end-of-video flow.
     */
    public void onVideoCompleted() {
        if (!rewarded) {
            rewarded = true;
            if (adListener != null) {
                adListener.onRewardVerify();
            }
            showVideoViews();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        AdVideoView videoView = this.videoView;
        int current = videoView == null ? (int) currentPosition : videoView.getCurrentTime();
        int totalDuration = videoView == null ? (int) duration : videoView.getTotalTime();
        AdReporter2.reportAdBasic(adItem, current, totalDuration, 1, sourceAppend, adToken);
        if (!complete_reported) {
            complete_reported = true;
            AdReportUtil.reportAdSimple(adItem, AdEventType.VIDEO_COMPLETE, sourceAppend);
        }
        stopPlayback();
        handleVideoEnd(adItem);
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        adListener = listener;
    }

    public void showTips(String text) {
        if (tipView != null) {
            tipView.showTip(text);
        }
    }

    /**
     * Clearing the field makes later code fall back to currentPosition and duration, and makes the
     * video null checks skip player calls.
     */
    public void releaseVideoView() {
        if (videoView != null) {
            videoView.stopPlay();
            videoView.setVisibility(2);
            videoView = null;
        }
    }

    /**
     * Does nothing once handleVideoEnd has run. The tip text depends on whether a skip control is
     * visible.
     */
    public void showRewardTip() {
        if (!finished && getContext() != null) {
            showTips(isSkipVisible() ? StringDecoder2.decode(new byte[]{}, 8) : StringDecoder.decryptString(new byte[]{}, 68));
        }
    }

    /**
     * Visibility 1 on the skip text counts as visible; otherwise the light component decides.
     */
    private boolean isSkipVisible() {
        if (skipText != null && skipText.getVisibility() == 1) {
            return true;
        }
        return rewardPanel.isClickViewVisible();
    }

    public void showLoadingTip() {
        if (tipView == null) return;
        tipView.showTip(StringDecoder.decryptString(new byte[]{}, 100));
    }

    /**
     * Polls every 100 ms on its own thread, starting at once, until the play time is above 0. It
     * then runs the playState 0 or playState 1 exposure and shuts itself down. Each video start
     * creates a new executor in this field.
     */
    private void startProgressTimer() {
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                AdVideoView videoView = RewardVideoContainer.this.videoView;
                int current = videoView == null ? (int) currentPosition : videoView.getCurrentTime();
                if (current > 0) {
                    if (playState == 0) {
                        startEndCardTimer();
                    }
                    if (playState == 1) {
                        reportImpression();
                    }
                    scheduler.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    /**
     * Used after the reward: hides the countdown and divider (visibility 2) and shows the skip
     * text (visibility 1), changing only views not already in the target state.
     */
    public void showVideoViews() {
        if (timerText != null && timerText.getVisibility() != 2) {
            timerText.setVisibility(2);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 2) {
            dividerLine.setVisibility(2);
        }
        if (skipText != null && skipText.getVisibility() != 1) {
            skipText.setVisibility(1);
        }
    }

    /**
     * item is dereferenced for its report path before the null check, so callers must pass a
     * non-null AdInfo. Events stay gated until playback prepares. Bid info settings are read
     * before bindViews so the video view and frames use the right mute and policy.
     */
    public void bindAd(AdInfo item, BackUrlInfo backUrlInfo, String sourceAppend, int countdownSec, int scene) {
        this.adItem = item;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.adToken = item.getReportPath();
        this.countdownSec = countdownSec;
        this.allowClick = AdInfoUtils.hasAppLink(item);
        if (item != null) {
            AdExtInfo extInfo = item.getBidInfo();
            if (extInfo != null && hostContext != null) {
                // A gap of 1 with any style other than 1 selects a DspDialog sized by the interact
                // count; any other bid info uses a DefaultDialog.
                if (extInfo.getGap() == 1 && extInfo.getStyle() != 1) {
                    this.dialogView = new DspDialog(hostContext, extInfo.getInteractCount());
                } else {
                    this.dialogView = new DefaultDialog(hostContext);
                }
                this.muted = extInfo.isFullScreen();
            }
            if (dialogView != null) {
                dialogView.setAdInfo(item);
            }
        }

        resetReadyFlag();

        // Reads the thresholds, timing and display mode from the bid info, overwriting the
        // defaults. muted is set again from the same flag.
        AdExtInfo endCardInfo = item.getBidInfo();
        if (endCardInfo != null) {
            hasEndPage = AdJumpUtils.extractBit(endCardInfo.getPosition(), 3) == 1;
            skipThresholdPercent = endCardInfo.getTimeout();
            rewardIntervalSec = endCardInfo.getMargin();
            endCardInfo.getCountdown();
            rewardDurationSec = endCardInfo.getSlotCount();
            delaySeconds = endCardInfo.getCloseDelay();
            showAdPolicy = endCardInfo.isEnabled();
            playState = endCardInfo.getDisplayType();
            muted = endCardInfo.isFullScreen();
        }
        rewardPanel.bindAdData(item, sourceAppend, backUrlInfo, countdownSec, scene);
        bindViews(item, null, hostContext);
        rewardPanel.setMediaEnabled(allowClick);
        rewardPanel.setLandscape(isLandscape);
        rewardPanel.setMediaMute(muted);
        if (videoView != null) {
            videoView.setMute(muted);
        }
        rewardPanel.setMediaListener(new WebCallback() {

            private boolean reported = false;

            // In landscape a failure only clears hasClickedEnd. In portrait it marks the page
            // failed and reports once for this callback instance.
            @Override
            public void onLoadFailed(String data) {
                if (isLandscape) {
                    hasClickedEnd = false;
                } else {
                    pageFailed = true;
                    if (!reported) {
                        AdReporter2.reportAdDetail(adItem, StringDecoder.decryptString(new byte[]{}, 212), sourceAppend, "");
                        reported = true;
                    }
                }
            }

            @Override
            public void onLoaded() {
                hasClickedEnd = true;
                pageLoaded = true;
            }

            // Only landscape reports the click here. It uses -999 placeholder coordinates, trigger
            // type 6 and area 1, then notifies the listener.
            @Override
            public void onClick(int code, boolean hasBackUrl, ClickRequestType clickType) {
                if (isLandscape) {
                    AdRequestParams requestParams = new AdRequestParams()
                            .setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                            .setOffsetX(0.0).setOffsetY(0.0).setTriggerType(6).setArea(1)
                            .setClickType(clickType);
                    reportAdEvent(requestParams, false, "", -1);
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                }
            }

            @Override
            public void onDismiss() {
            }
        });
        rewardPanel.startMedia();
    }

    /**
     * params is null in the call from bindAd, so the first two checks do nothing there. All
     * lookups need the host view to be an IContainer with a virtual root. Event registration,
     * attaching the root view and starting the video happen only when a VafContext is available.
     */
    private void bindViews(AdInfo item, AdParams params, Context context) {
        if (params != null) {
            this.sourceAppend = params.getSourceAppend();
        }
        if (params != null) {
            params.getVideoPolicy();
        }
        View rootView = viewProvider.getView();
        if (rootView instanceof IContainer) {
            IContainer container = (IContainer) rootView;
            ViewBase virtualRoot = container.getVirtualView();
            if (virtualRoot != null) {
                ViewBase infoIcon = virtualRoot.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 75));
                this.closeView = infoIcon;
                if (infoIcon != null) {
                    // The close control is kept in closeView and made visible (visibility 1);
                    // handlePlayState and handleVideoEnd hide it later.
                    infoIcon.setVisibility(1);
                }

                rewardPanel.bindViews(this, virtualRoot);

                ViewBase videoContainer = virtualRoot.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 97));
                if (videoContainer instanceof AdVideoView) {
                    videoView = (AdVideoView) videoContainer;
                    videoView.setAutoPlay(true);
                    VideoConfig appInfo = item.getVideoConfig();
                    if (appInfo != null) {
                        videoView.setCoverUrl(item.getIconUrl());
                        videoView.setTitle(item.getTitle());
                    }
                    videoView.setCover(item.getIconUrl());
                    videoView.setDescription(item.getDesc());

                    if (!showAdPolicy) {
                        videoView.setShowInfo(false);
                    }
                    videoView.setControlsEnabled(true);
                    videoView.setMute(muted);
                }

                // 图片素材才显示帧动画
                boolean imageMaterial = AdInfoHelper.getMaterialType(item) == 4;

                ViewBase endCardFrame = virtualRoot.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 132));
                if (endCardFrame instanceof AdFrameImageView) {
                    endCardView = (AdFrameImageView) endCardFrame;
                    // If either frame source is empty, both fall back to the built-in pair. Frames
                    // are installed only when both bitmaps load. The frame shown follows the mute
                    // state, as in the mute toggle in process.
                    if (imageMaterial) {
                        String firstFrame = endCardView.getFirstSrc();
                        String secondFrame = endCardView.getSecondSrc();
                        if (com.vivo.advv.TextUtils.isEmpty(firstFrame) || com.vivo.advv.TextUtils.isEmpty(secondFrame)) {
                            firstFrame = StringDecoder2.decode(new byte[]{}, 76);
                            secondFrame = StringDecoder.decryptString(new byte[]{}, 134);
                        }
                        Bitmap firstBmp = BitmapLoader.loadBitmap(context, firstFrame);
                        Bitmap secondBmp = BitmapLoader.loadBitmap(context, secondFrame);
                        if (firstBmp != null && secondBmp != null) {
                            endCardView.setFrames(new Bitmap[]{firstBmp, secondBmp});
                        }
                        if (muted) {
                            endCardView.showFirstFrame();
                        } else {
                            endCardView.showSecondFrame();
                        }
                    } else {
                        // For non-image material the frame view is hidden with visibility 2.
                        endCardFrame.setVisibility(2);
                    }
                }

                bindTitleAndIcon(virtualRoot, item, context);
                bindEndCardViews(virtualRoot);
                bindInfoTexts(virtualRoot, item);
                bindRatingView(virtualRoot, item, context);

                // Runs after the info views are bound and before the CTA and action views.
                rewardPanel.fillContent(context);

                ViewBase ctaViewBase = virtualRoot.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 245));
                if (ctaViewBase instanceof AdTextView) {
                    ctaView = (AdTextView) ctaViewBase;
                    ctaView.bindAd(item);
                }

                rewardPanel.bindActionView();

                ViewBase interactView = virtualRoot.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 235));
                if (interactView instanceof LottieNativeView) {
                    interactionLayer = (LottieNativeView) interactView;
                    // The trace id from the interaction layer is sent with every click dispatched
                    // from this container.
                    traceId = interactionLayer.getTraceId();
                    interactionLayer.setClickListener(this);
                    ViewBase triggerView = virtualRoot.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 242));
                    interactionLayer.bindView(adItem, triggerView);
                }
            }

            // 注册事件监听
            if (viewProvider != null) {
                VafContext vafContext = viewProvider.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(rootView);
                    bindCta(item);
                }
            }
        }
    }

    /**
     * Installs an action listener and the show and dismiss listeners, then shows the dialog. The
     * show listener pauses playback until dismissal. Code 501 closes the ad, 502 resumes, 503 and
     * 505 route to onCardClick and onActionClick, and 504 goes to onEndCardClosed. Codes 503 to
     * 505 need a bound ad, and 503 also needs the action info.
     */
    public void showDialog() {
        dialogView.setActionListener(new DialogActionListener() {

            @Override
            public void onAction(int actionType, ActionInfo dialogItem, ClickRequestType clickRequestType) {
                RewardVideoContainer container = RewardVideoContainer.this;
                AdInfo item = container.adItem;
                switch (actionType) {
                    case 501:
                        container.onCloseAd();
                        break;
                    case 502:
                        container.resume();
                        break;
                    case 503:
                        if (item != null && dialogItem != null) {
                            container.onCardClick(dialogItem.getX(), dialogItem.getY(), actionType, RewardVideoContainer.this.adItem, clickRequestType);
                        }
                        break;
                    case 504:
                        if (item != null) {
                            container.onEndCardClosed();
                        }
                        break;
                    case 505:
                        if (item != null) {
                            container.onActionClick(dialogItem.getX(), dialogItem.getY(), actionType, item, clickRequestType);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        dialogView.setOnDismissListener(onDismissListener);
        dialogView.setOnShowListener(onShowListener);
        dialogView.show();
    }

    /**
     * Starts playback only for a non-empty URL with a bound video view, and only then registers
     * playerCallback. With no URL, events are enabled at once because no onPrepared will arrive.
     */
    private void bindCta(AdInfo adInfo) {
        VideoConfig appInfo = adInfo.getVideoConfig();
        videoUrl = "";
        if (appInfo != null) {
            String url = appInfo.getUrl();
            videoUrl = url;
            AdVideoView videoView = this.videoView;
            if (!TextUtils.isEmpty(url) && videoView != null) {
                videoView.setCoverUrl(adInfo.getIconUrl());
                videoView.setTitle(adInfo.getTitle());
                videoView.setCover(adInfo.getIconUrl());
                videoView.setDescription(adInfo.getDesc());
                videoView.setMute(muted);
                videoView.setPlayerCallback(playerCallback);
                videoView.preparePlay();
                videoView.startPlay();
            }
        }
        if (TextUtils.isEmpty(videoUrl)) {
            markReadyToStart();
        }
        // Any ad that is not platform 9, or that has no video URL, falls back to playState 0, so
        // the impression comes from onVideoStart and the poller.
        if (adInfo.getPlatform() != 9 || TextUtils.isEmpty(videoUrl)) {
            playState = 0;
        }
    }

    /**
     * The skip text, divider and countdown start hidden (visibility 2) and are kept in fields for
     * showVideoViews and showTimerViews. An empty skip text gets a default label.
     */
    private void bindEndCardViews(ViewBase rootView) {
        ViewBase actionBtn = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 34));
        if (actionBtn instanceof NativeText) {
            actionBtn.setVisibility(2);
            NativeText skip = (NativeText) actionBtn;
            skipText = skip;
            if (com.vivo.advv.TextUtils.isEmpty(skip.getText())) {
                skip.setText(StringDecoder.decryptString(new byte[]{}, 114));
            }
        }
        ViewBase divider = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 250));
        if (divider instanceof NativeLine) {
            divider.setVisibility(2);
            dividerLine = (NativeLine) divider;
        }
        ViewBase countdown = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 216));
        if (countdown instanceof NativeText) {
            countdown.setVisibility(2);
            timerText = (NativeText) countdown;
        }
    }

    /**
     * Without an end card all six info views are hidden. With one, each NativeText that is still
     * empty is filled from the end card, so text already set in the template is kept.
     */
    private void bindInfoTexts(ViewBase rootView, AdInfo adInfo) {
        ViewBase appNameView = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 79));
        ViewBase extraView = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 141));
        ViewBase sizeView = rootView.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 143));
        ViewBase firstLabelView = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 31));
        ViewBase secondLabelView = rootView.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 96));
        ViewBase downloadView = rootView.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 97));
        if (!AdFlags.hasEndCard(adInfo)) {
            if (appNameView != null) {
                appNameView.setVisibility(2);
            }
            if (extraView != null) {
                extraView.setVisibility(2);
            }
            if (sizeView != null) {
                sizeView.setVisibility(2);
            }
            if (firstLabelView != null) {
                firstLabelView.setVisibility(2);
            }
            if (secondLabelView != null) {
                secondLabelView.setVisibility(2);
            }
            if (downloadView != null) {
                downloadView.setVisibility(2);
            }
        } else {
            AdAppInfo appInfo = adInfo.getEndCard();
            if (appNameView instanceof NativeText) {
                NativeText nameText = (NativeText) appNameView;
                if (com.vivo.advv.TextUtils.isEmpty(nameText.getText())) {
                    nameText.setText(appInfo.getTitle());
                }
            }
            if (extraView instanceof NativeText) {
                NativeText desc = (NativeText) extraView;
                if (com.vivo.advv.TextUtils.isEmpty(desc.getText())) {
                    desc.setText(StringDecoder2.decode(new byte[]{}, 131) + appInfo.getExtra());
                }
            }
            if (sizeView instanceof NativeText) {
                NativeText desc = (NativeText) sizeView;
                if (com.vivo.advv.TextUtils.isEmpty(desc.getText())) {
                    // The value is divided by 1024 before a fixed suffix is appended; for example
                    // 5242880 becomes 5120.
                    desc.setText(appInfo.getExpireTime2() / 1024L + StringDecoder.decryptString(new byte[]{}, 144));
                }
            }
            if (firstLabelView instanceof NativeText) {
                NativeText desc = (NativeText) firstLabelView;
                if (com.vivo.advv.TextUtils.isEmpty(desc.getText())) {
                    desc.setText(StringDecoder.decryptString(new byte[]{}, 129));
                }
            }
            if (secondLabelView instanceof NativeText) {
                NativeText desc = (NativeText) secondLabelView;
                if (com.vivo.advv.TextUtils.isEmpty(desc.getText())) {
                    desc.setText(StringDecoder.decryptString(new byte[]{}, 224));
                }
            }
            if (downloadView instanceof NativeText) {
                NativeText desc = (NativeText) downloadView;
                if (com.vivo.advv.TextUtils.isEmpty(desc.getText())) {
                    desc.setText(appInfo.getDownloadUrl());
                }
            }

        }
    }

    /**
     * The rating from the end card is clamped to the range 4 to 5: 3.2 becomes 4, 4.6 stays 4.6,
     * and 7 becomes 5. Score text and description are filled only if empty. Without an end card
     * all five views are hidden.
     */
    private void bindRatingView(ViewBase rootView, AdInfo adInfo, Context context) {
        float score = 4.0f;
        AdAppInfo appInfo = adInfo.getEndCard();
        ViewBase ratingView = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 213));
        ViewBase scoreView = rootView.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 246));
        ViewBase infoView = rootView.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 79));
        ViewBase descView = rootView.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 120));
        ViewBase logoView = rootView.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 249));
        if (appInfo != null) {
            if (appInfo != null) {
                score = appInfo.getRatio();
                if (score < 4f) {
                    score = 4f;
                }
                if (score > 5f) {
                    score = 5f;
                }
            } else {
                score = 4f;
            }
            if (ratingView instanceof AdRatingView) {
                ((AdRatingView) ratingView).setRating(score);
            }
            if (scoreView instanceof NativeText) {
                NativeText scoreText = (NativeText) scoreView;
                if (com.vivo.advv.TextUtils.isEmpty(scoreText.getText())) {
                    scoreText.setText(String.valueOf(score));
                }
            }
            if (descView instanceof NativeText) {
                NativeText descText = (NativeText) descView;
                if (com.vivo.advv.TextUtils.isEmpty(descText.getText())) {
                    String description = appInfo.getDescription2();
                    if (!com.vivo.advv.TextUtils.isEmpty(description)) {
                        descText.setText(description + StringDecoder.decryptString(new byte[]{}, 31));
                    }
                }
            }
            if (logoView instanceof NativeImage) {
                NativeImage logoImg = (NativeImage) logoView;
                if (com.vivo.advv.TextUtils.isEmpty(logoImg.getSrc())) {
                    logoImg.setImageDrawable(BitmapLoader.loadDrawable(context, StringDecoder2.decode(new byte[]{}, 179)), true);
                }
            }
        } else {
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (scoreView != null) {
                scoreView.setVisibility(2);
            }
            if (infoView != null) {
                infoView.setVisibility(2);
            }
            if (descView != null) {
                descView.setVisibility(2);
            }
            if (logoView != null) {
                logoView.setVisibility(2);
            }
        }
    }

    /**
     * Builds a new AdDetailDialog on each call and attaches the listener that pauses and resumes
     * playback. It does nothing until an ad is bound.
     */
    private void showTipView(int showType) {
        if (adItem == null) {
            return;
        }
        detailDialog = new AdDetailDialog(getContext(), adItem, sourceAppend);
        if (dialogListener != null) {
            detailDialog.setListener(dialogListener);
        }
        Dialog dialog = detailDialog;
        if (dialog != null && !dialog.isShowing()) {
            detailDialog.show(showType);
        }
    }

    /**
     * Acts only while the context is an Activity that is not finishing. Area 2 sets the area flag.
     * The jump runs with the given callback, and the click is then reported with the action type.
     */
    private void handleClick(AdRequestParams params, boolean isFail, int actionType, AdClickHandler.ClickListener callback) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean secondArea = params.area == 2;
            params.setRequestId(sourceAppend).setReportPath(adToken).setBackUrlInfo(backUrlInfo).setRenderType(1)
                    .setSceneType(countdownSec).setAreaFlag(secondArea);
            AdClickHandler.handleAdJumpWithListener(context, adItem, params, callback);
            reportAdEvent(params, isFail, "", actionType);
        }
    }

    /**
     * Code 503 jumps through handleClick with fallback 1 and area 1, then grants the reward. Any
     * other code uses openAdAction with fallback 2 and area 2. The listener's onAdClick fires in
     * both cases.
     */
    public void onCardClick(int x, int y, int actionType, AdInfo adData, ClickRequestType clickType) {
        boolean autoDownload = AdTypeChecker.isTypeThreeBlocked(adData);
        if (actionType == 503) {
            AdRequestParams requestParams = new AdRequestParams()
                    .setX(x).setY(y).setTriggerType(4).setFallbackType(1).setArea(1)
                    .setClickType(clickType).setAutoDownload(autoDownload);
            handleClick(requestParams, false, actionType, clickCallback);
            grantReward();
        } else {
            AdRequestParams requestParams = new AdRequestParams()
                    .setX(x).setY(y).setTriggerType(4).setFallbackType(2).setArea(2)
                    .setClickType(clickType).setAutoDownload(autoDownload);
            openAdAction(requestParams);
        }

        if (adListener != null) {
            adListener.onAdClick();
        }
    }

    /**
     * Attaches the last recorded raw touch coordinates and zero offsets, jumps with the default
     * handler, and reports with action type -2.
     */
    private void openAdAction(AdRequestParams params) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean secondArea = params.area == 2;
            params.setRequestId(sourceAppend).setReportPath(adToken).setBackUrlInfo(backUrlInfo).setRenderType(1).setSceneType(countdownSec)
                    .setRawX(touchRawX).setRawY(touchRawY)
                    .setOffsetY(0.0).setOffsetX(0.0).setAreaFlag(secondArea);
            AdClickHandler.handleAdJumpDefault(context, adItem, params);
            reportAdEvent(params, false, StringDecoder2.decode(new byte[]{}, 198), -2);
        }
    }

    /**
     * Opens directly when not user triggered and playback either failed or completed. The end-type
     * string takes its completed value only when completion happened without an error. The current
     * time comes from the player, or from the last progress value once the player is released.
     */
    private void openLandingPage(boolean userTriggered, int openSource) {
        String endType = StringDecoder.decryptString(new byte[]{}, 33);
        boolean directOpen = !userTriggered && (pendingClose || complete_reported);
        String endTypeExtra = complete_reported && !pendingClose ? StringDecoder2.decode(new byte[]{}, 239) : endType;
        int currentTime = videoView == null ? (int) currentPosition : videoView.getCurrentTime();
        AdJumpUtils.openWebViewActivity(hostContext, adItem, false, false, this.backUrlInfo,
                sourceAppend, -1, 1, countdownSec, directOpen, endTypeExtra, currentTime, userTriggered, openSource);
    }

    /**
     * Code 505 jumps through handleClick and grants the reward; any other code goes through
     * openAdAction. Both branches build the same request parameters.
     */
    public void onActionClick(int x, int y, int actionType, AdInfo adData, ClickRequestType clickType) {
        boolean autoDownload = AdTypeChecker.isTypeOneBlocked(adData);
        if (actionType == 505) {
            AdRequestParams requestParams = new AdRequestParams()
                    .setAutoDownload(autoDownload).setTriggerType(4).setFallbackType(1).setArea(1)
                    .setX(x).setY(y).setClickType(clickType);
            handleClick(requestParams, false, actionType, clickCallback);
            grantReward();
        } else {
            AdRequestParams requestParams = new AdRequestParams()
                    .setAutoDownload(autoDownload).setTriggerType(4).setFallbackType(1).setArea(1)
                    .setX(x).setY(y).setClickType(clickType);
            openAdAction(requestParams);
        }

        if (adListener != null) {
            adListener.onAdClick();
        }
    }

    /**
     * Returns true only when this call granted the reward and a listener was there to be told. A
     * reward that was already granted returns false.
     */
    private boolean grantReward() {
        boolean notified = false;
        if (!rewarded) {
            rewarded = true;
            if (adListener != null) {
                adListener.onRewardVerify();
                notified = true;
            }
            showVideoViews();
        }
        return notified;
    }

    public void onCloseRequested() {
        resolveCloseAction();
    }

    /**
     * With an end page: rewarded closes the ad, otherwise playback pauses and the dialog appears.
     * Without an end page: rewarded ends the video, skip reached or an error shows the dialog, and
     * anything else also ends the video.
     */
    private void resolveCloseAction() {
        if (hasEndPage) {
            if (rewarded) {
                onCloseAd();
            } else {
                if (videoView != null) {
                    videoView.pausePlay();
                }
                showDialog();
            }
        } else {
            if (rewarded) {
                stopPlayback();
                handleVideoEnd(adItem);
            } else if (skipReached || pendingClose) {
                if (videoView != null) {
                    videoView.pausePlay();
                }
                showDialog();
            } else {
                stopPlayback();
                handleVideoEnd(adItem);
            }
        }
    }

    private void onCloseAd() {
        closeAd(false);
    }

    /**
     * When the panel was opened by a click (not user triggered) and the ad allows clicks, the
     * animation, video, close button and panel media all resume. Otherwise the ad is closed in
     * persistent mode and reported. Exceptions are logged rather than thrown.
     */
    public void onDialogDismissedAction() {
        try {
            if (!closeRequested && allowClick) {
                if (interactionLayer != null) {
                    interactionLayer.restart();
                }
                if (videoView != null) {
                    videoView.resumePlay();
                }
                showCloseButton();
                rewardPanel.resumeMedia();
            } else {
                if (interactionLayer != null) {
                    interactionLayer.stopAnimation();
                }
                closeAd(true);
                AdReporter2.reportAdListInfo(adItem, sourceAppend);
            }
        } catch (Exception e) {
            String msg = StringDecoder2.decode(new byte[]{}, 15) + e.getMessage();
            LogUtil.logError(StringDecoder2.decode(new byte[]{}, 110), msg);
        }
    }

    /**
     * Clear the flag before resume(), because resume() returns early while a dialog is showing.
     */
    public void onDialogDismissed() {
        dialogShowing = false;
        resume();
    }

    public void onDialogShown() {
        dialogShowing = true;
        pause();
    }

    public void onEndCardClosed() {
        onCloseAd();
    }

    /**
     * Non-persistent closes send report type 7. Persistent closes send type 16 with an end-type
     * string chosen as in openLandingPage. The scheduled exposure keyed by startTimeMillis is
     * cancelled, playback stops, and the hosting Activity is finished.
     */
    public void closeAd(boolean persistent) {
        if (adListener != null) {
            adListener.onAdClose();
        }

        int currentTime = videoView == null ? 0 : videoView.getCurrentTime();

        if (!persistent) {
            AdReporter2.reportAdEventDefault(adItem, sourceAppend, adToken, 1, currentTime, 7);
        } else {
            String reason = StringDecoder.decryptString(new byte[]{}, 104);
            String endTypeExtra = complete_reported && !pendingClose ? StringDecoder2.decode(new byte[]{}, 163) : reason;
            AdReporter2.reportAdWithDurations(adItem, sourceAppend, adToken, -1, currentTime, 16, endTypeExtra, -1, null);
        }
        AdTaskScheduler.getInstance().cancelTask(startTimeMillis);
        stopPlayback();
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    /**
     * Negative inputs and a missing timer view are ignored. For example, totalSec 20 with 7
     * seconds elapsed shows 13 between the fixed prefix and suffix.
     */
    public void updateTimerText(long totalSec, long second) {
        if (totalSec < 0 || second < 0 || timerText == null) {
            return;
        }
        if (timerText.getVisibility() != 1) {
            timerText.setVisibility(1);
        }
        long remainSec = totalSec - second;
        timerText.setText(StringDecoder2.decode(new byte[]{}, 71) + remainSec + StringDecoder.decryptString(new byte[]{}, 24));
    }

    /**
     * Shown before the reward once the skip threshold passes: the countdown, divider and skip text
     * all become visible (visibility 1).
     */
    public void showTimerViews() {
        if (timerText != null && timerText.getVisibility() != 1) {
            timerText.setVisibility(1);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 1) {
            dividerLine.setVisibility(1);
        }
        if (skipText != null && skipText.getVisibility() != 1) {
            skipText.setVisibility(1);
        }
    }

    public void hideCloseButton() {
        if (closeView != null) {
            closeView.setVisibility(2);
        }
    }

    public void showCloseButton() {
        if (closeView != null) {
            closeView.setVisibility(1);
        }
    }

    public void dismissTip() {
        if (tipView != null) {
            tipView.dismiss();
        }
    }

    /**
     * Also re-enables the mute toggle and dismisses the tip. Exceptions from shutting down the
     * poller are swallowed, so stopping can be repeated.
     */
    public void stopPlayback() {
        muteEnabled = true;
        dismissTip();
        if (videoView != null) {
            videoView.stopPlay();
        }
        try {
            if (scheduler != null) {
                scheduler.shutdown();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses whole seconds of the total: 15000 ms gives 15, and the minimum with a duration of 30 is
     * 15. Without a video view the previous value stays.
     */
    private void updateRewardCountdown() {
        if (videoView != null) {
            rewardCountdownSec = Math.min(videoView.getTotalTime() / 1000, rewardDurationSec);
        }
    }

    public void onReady() {
    }

    /**
     * Reports the interaction layer's sensor readings, or zeros without a layer. It then stops
     * playback, cancels the scheduled exposure, destroys the panel media and releases the host.
     */
    public void destroy() {
        double sensorX;
        double sensorY;
        double sensorZ;
        if (interactionLayer != null) {
            sensorX = interactionLayer.getSensorX();
            sensorY = interactionLayer.getSensorY();
            sensorZ = interactionLayer.getSensorZ();
        } else {
            sensorX = 0.0;
            sensorY = 0.0;
            sensorZ = 0.0;
        }
        AdReporter2.reportAdLocation(adItem, sourceAppend, sensorX, sensorY, sensorZ);
        stopPlayback();
        AdTaskScheduler.getInstance().cancelTask(startTimeMillis);
        rewardPanel.destroyMedia();
        if (viewProvider != null) {
            viewProvider.release();
        }
    }

    public void showTip() {
        showRewardTip();
    }

    /**
     * The panel media is also muted so no audio plays while paused; resume() restores the stored
     * mute state.
     */
    public void pause() {
        if (videoView != null) {
            videoView.pausePlay();
        }
        rewardPanel.pauseMedia();
        rewardPanel.setMediaMute(true);
    }

    /**
     * Does nothing while a dialog is open or after a playback error. A player paused by a network
     * problem is stopped and sought back to lastPosition. If the panel background is hidden only
     * the video resumes; otherwise the panel media resumes with the stored mute state.
     */
    public void resume() {
        if (dialogShowing || pendingClose) {
            return;
        }
        AdVideoView videoView = this.videoView;
        if (isPaused && videoView != null) {
            isPaused = false;
            videoView.stopPlay();
            videoView.seekTo(lastPosition);
        }
        if (!rewardPanel.isBackgroundVisible()) {
            if (videoView != null) {
                videoView.resumePlay();
            }
            return;
        }
        rewardPanel.resumeMedia();
        rewardPanel.setMediaMute(muted);
    }

    /**
     * Only a non-user-triggered call pauses the video. With a delay, the panel first shows its
     * media layout if the page loaded cleanly, or its content otherwise, and switches to the media
     * layout after delaySeconds × 1000 ms (3 gives 3000 ms). Exceptions are logged.
     */
    private void handlePlayState(boolean userTriggered, int openSource) {
        try {
            closeRequested = userTriggered;
            if (!userTriggered && videoView != null) {
                videoView.pausePlay();
            }

            if (interactionLayer != null) {
                interactionLayer.pauseAnimation();
            }
            LightComponentController pendant = rewardPanel;
            if (pendant == null) {
                return;
            }
            if (delaySeconds > 0) {
                if (!pageFailed && pageLoaded) {
                    pendant.showMediaLayout();
                } else {
                    pendant.showContent();
                }
                hideCloseButton();
                rewardPanel.showClickView();
                rewardPanel.setOpenSource(openSource);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardPanel.showMediaLayout();
                    }
                }, delaySeconds * 1000L);
            } else {
                hideCloseButton();
                rewardPanel.showClickView();
                rewardPanel.setOpenSource(openSource);
                rewardPanel.showMediaLayout();
            }
        } catch (Exception e) {
            String msg = StringDecoder.decryptString(new byte[]{}, 226) + e.getMessage();
            LogUtil.logError(StringDecoder2.decode(new byte[]{}, 39), msg);
        }
    }

    /**
     * The title text uses the ad id. When no icon is cached for the position id, the token is
     * prefixed, cut to 4 characters if it has multi-byte characters or to 8 otherwise; for example
     * a 12-character ASCII token keeps its first 8. The logo lookup sets adLogoImage, which gates
     * the choice dialog in process.
     */
    private void bindTitleAndIcon(ViewBase root, AdInfo item, Context context) {
        ViewBase header = root.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 224));
        if (header != null) {
            ViewBase title = header.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 38));
            if (title instanceof NativeText) {
                titleText = (NativeText) title;
            }
            ViewBase icon = header.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 105));
            if (icon instanceof NativeImage) {
                iconImage = (NativeImage) icon;
            }
        }
        String label = item.getToken();
        String source = item.getAdId();
        if (source == null) {
            source = "";
        }
        Bitmap icon = DiskCache.getInstance().getBitmap(item.getPosId());
        if (icon == null && !TextUtils.isEmpty(label)) {
            if (AdUtils.containsMultiByteChar(label)) {
                if (label.length() > 4) {
                    label = label.substring(0, 4);
                }
            } else if (label.length() > 8) {
                label = label.substring(0, 8);
            }
            source = label + source;
        }
        setTitleAndIcon(source, icon);
        ViewBase logo = null;
        if (header != null) {
            logo = header.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 38));
        }
        if (logo instanceof NativeImage) {
            NativeImage logoImg = (NativeImage) logo;
            this.adLogoImage = logoImg;
            if (com.vivo.advv.TextUtils.isEmpty(logoImg.getSrc())) {
                logoImg.setImageDrawable(BitmapLoader.loadDrawable(context, StringDecoder2.decode(new byte[]{}, 111)), true);
            }
        }
        rewardPanel.setCoverAndTitle(source, icon);
    }

    /**
     * A missing icon hides the icon view with visibility 2. An empty title leaves the existing
     * text unchanged.
     */
    public void setTitleAndIcon(String title, Bitmap icon) {
        if (icon != null && iconImage != null) {
            iconImage.setBitmap(icon);
        } else if (icon == null && iconImage != null) {
            iconImage.setVisibility(2);
        }
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Marks the session finished and releases the player. Without a landing URL: ads that allow
     * clicks open the panel as user triggered, video templates open the landing page and close,
     * and other ads hide the close control and show the panel content. With a landing URL, the web
     * view opens and the ad closes.
     */
    private void handleVideoEnd(AdInfo adInfo) {
        if (interactionLayer != null) {
            interactionLayer.stopAnimation();
        }
        finished = true;
        if (TextUtils.isEmpty(adInfo.getLandingUrl())) {
            releaseVideoView();
            if (allowClick) {
                handlePlayState(true, 2);
            } else if (adInfo.isVideoTemplate()) {
                openLandingPage(true, 2);
                closeAd(true);
            } else {
                if (closeView != null) {
                    closeView.setVisibility(2);
                }
                rewardPanel.showContent();
                AdReporter2.reportAdDetail(adInfo, StringDecoder2.decode(new byte[]{}, 81), sourceAppend, "");
            }
        } else {
            releaseVideoView();
            AdJumpUtils.openWebViewDefault(getContext(), adInfo, false, false, backUrlInfo, sourceAppend, -1, 1, countdownSec, false, "", -1, false);
            onCloseAd();
        }
    }

    /**
     * Called by the interaction layer. Taps are dispatched as CLICK and slides as INTERACTION,
     * both with their coordinates.
     */
    @Override
    public void onClick(ViewBase view, boolean autoDownload, String reportData, int rawX, int rawY, int x, int y) {
        AdRequestParams requestParams = new AdRequestParams();
        requestParams.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickType(ClickRequestType.CLICK);
        dispatchAdClick(null, requestParams, reportData, traceId, clickCallback);
    }

    @Override
    public void onSlide(ViewBase view, boolean autoDownload, String reportData, int type, double value, int rawX, int rawY, int x, int y) {
        AdRequestParams requestParams = new AdRequestParams();
        requestParams.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickType(ClickRequestType.INTERACTION);
        dispatchAdClick(null, requestParams, reportData, traceId, clickCallback);
    }

    /**
     * View triggers carry no touch position, so -999 placeholders are used. The report data comes
     * from the view's action param, and the exposure state is passed on to the click report.
     */
    @Override
    public void onViewTrigger(ViewBase view, ExposureState clickInfo, boolean autoDownload) {
        String reportData = ViewStyleUtils.getActionParamValue(view);
        AdRequestParams requestParams = new AdRequestParams();
        requestParams.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setClickType(ClickRequestType.INTERACTION);
        dispatchAdClick(clickInfo, requestParams, reportData, traceId, clickCallback);
    }

    /**
     * The listener is notified even when the Activity is finishing, but the jump and report only
     * happen while it is active. Trigger and fallback are set to -1, and the jump result is saved
     * in resultCode for later reports.
     */
    private void dispatchAdClick(ExposureState clickInfo, AdRequestParams params, String reportData, String trace, AdClickHandler.ClickListener callback) {
        if (adListener != null) {
            adListener.onAdClick();
        }
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            params.setTriggerType(-1).setFallbackType(-1).setRequestId(sourceAppend).setReportPath(adToken)
                    .setBackUrlInfo(backUrlInfo).setRenderType(1).setSceneType(countdownSec).setAreaFlag(false);
            resultCode = AdClickHandler.handleAdJumpWithListener(context, adItem, params, callback);
            reportClickEvent(clickInfo, params, reportData, "", -1, trace);
        }
    }

    /**
     * Reports the click with -999 for the unused coordinate fields, reports the event with the
     * current jump status, and marks the scheduled exposure task keyed by startTimeMillis
     * complete.
     */
    public void reportClickEvent(ExposureState clickInfo, AdRequestParams params, String reportData, String reason, int type, String trace) {
        AdReportUtil.reportAdWithCode(adItem, AdEventType.CLICK, params.rawX, params.rawY, params.x, params.y,
                -999, -999, -999, -999, clickInfo, sourceAppend, params.clickRequestType);
        params.setRequestId(sourceAppend).setJumpStatus(resultCode).setReportPath(adToken).setRenderType(1);
        AdReporter2.reportAdEventWithModel(adItem, params, reportData, String.valueOf(AdConstants.SDK_TYPE), reason, type, trace);
        AdTaskScheduler.getInstance().completeTask(startTimeMillis);
    }

    /**
     * Builds an exposure state from the ad's request id and the click point. For action types 3
     * and 4 with a gap-1 bid, the first entry's weight is added when above 0. For 503 and 505 a
     * fixed 10 is added when the weight is at least 10, so weight 12 with 503 adds 10. 505 and 503
     * then add a flag of 0 or 1.
     */
    public void reportAdEvent(AdRequestParams params, boolean isFail, String reason, int actionType) {
        ExposureState clickInfo = new ExposureState(null);
        clickInfo.setRequestId(adItem.getConfig().getRequestId());
        clickInfo.setCurrentX(params.x);
        clickInfo.setCurrentY(params.y);
        AdReportUtil.reportAdWithCode(adItem, AdEventType.CLICK, params.rawX, params.rawY, params.x, params.y,
                -999, -999, -999, -999, clickInfo, sourceAppend, params.clickRequestType);
        AdInfo ad = adItem;
        Map<String, String> map = new HashMap<>();
        if ((actionType == 3 || actionType == 4 || actionType == 505 || actionType == 503) && ad != null
                && ad.getBidInfo() != null && ad.getBidInfo().getGap() == 1) {
            List<AdAsset> rules = ad.getBidInfo().getEntries();
            if (rules != null && rules.size() > 0) {
                AdAsset rule = rules.get(0);
                if (rule != null) {
                    int count = rule.getWeight();
                    if (actionType != 505 && actionType != 503) {
                        if (count > 0) {
                            map.put(StringDecoder2.decode(new byte[]{}, 164), String.valueOf(count));
                        }
                    } else if (count >= 10) {
                        map.put(StringDecoder.decryptString(new byte[]{}, 14), String.valueOf(10));
                    }
                }
            }
        }
        if (actionType == 505) {
            map.put(StringDecoder.decryptString(new byte[]{}, 68), String.valueOf(0));
        } else if (actionType == 503) {
            map.put(StringDecoder.decryptString(new byte[]{}, 122), String.valueOf(1));
        }
        params.setJumpStatus(resultCode).setRequestId(sourceAppend).setReportPath(adToken).setRenderType(1);
        AdReporter2.reportAdEventFull(adItem, -1, params, String.valueOf(AdConstants.SDK_TYPE), isFail, reason, -999, map);
        AdTaskScheduler.getInstance().completeTask(startTimeMillis);
    }

    // The page's BaseAdView entries, under the names its activity calls them by.
    @Override
    public void bindAdData(AdInfo adInfo, BackUrlInfo backUrlInfo, String sourceAppend, int countdownSec, int scene) {
        bindAd(adInfo, backUrlInfo, sourceAppend, countdownSec, scene);
    }

    @Override
    public void init() {
        onReady();
    }

    @Override
    public void updateCloseButton() {
        // Only shows the reward or skip tip through showRewardTip; the close button itself is not
        // changed here.
        showTip();
    }

    @Override
    public void onPause() {
        pause();
    }

    @Override
    public void onResume() {
        resume();
    }

    @Override
    public void release2() {
        // Full teardown: reports, stops playback, cancels the task and releases the host, the same
        // as destroy().
        destroy();
    }
}
