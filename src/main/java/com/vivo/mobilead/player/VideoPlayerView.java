/*
 * Plays a still cover image as if it were a timed video ad. bindData takes an image URL from the
 * ad's tracking info, and once the bitmap loads it reports prepared, calls start and runs a
 * one-second timer. Each tick advances currentPosition and reports progress until it equals
 * getDuration, then completion is reported and the view resets. playState holds the shared state:
 * 4 started, 5 paused, 6 resumed, 10 completed, 11 hidden. pause and resume act only from
 * particular states. Callbacks and view changes run on the main thread through mainHandler, and
 * the timer thread only posts work there. initViews must run before bindData or completion,
 * because it creates coverImage and reportData.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdExtInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.TrackingInfo;
import com.vivo.ad.view.AdImageView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.imageload.LoadScheduler;
import com.vivo.mobilead.util.imageload.listener.LoadListener;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.StringDecoder;

public class VideoPlayerView extends BaseVideoView {

    private static final String TAG = VideoPlayerTag.class.getSimpleName();

    /**
     * May be null; every use checks it first.
     */
    private VideoPlayCallback mediaCallback;

    // 4 and 6 count as playing, 5 as paused
    private int playState = 1;
    /**
     * Only cleared by reset and read, truncated to int, by getLastCurrentPosition.
     */
    private long lastPosition;
    /**
     * Set in bindData to the larger of the bid scale and durationMs.
     */
    private int playDuration;
    private int durationMs;
    /**
     * Milliseconds of simulated playback, raised by 1000 per timer tick on the main thread.
     */
    private int currentPosition;
    /**
     * Non-null means a timer is running; startProgressTimer relies on this to avoid starting a
     * second one.
     */
    private ScheduledExecutorService progressTimer;

    private VideoReportData reportData;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdImageView coverImage;
    private boolean resumeOnFocus = true;
    private float touchDownY;
    private AdInfo adModel;
    /**
     * In seconds. getDuration overwrites it with the bid value, so it keeps the last value seen.
     */
    private int defaultDuration = 15;


    @Override
    public int getDuration() {
        // Example: with a bid direction of 30 it stores 30 and returns 30000; without ad or bid
        // info it returns 15 * 1000 = 15000.
        if (adModel == null || adModel.getBidInfo() == null) {
            return defaultDuration * 1000;
        } else {
            return (defaultDuration = adModel.getBidInfo().getDirection()) * 1000;
        }
    }

    @Override
    public void setNeedLooper(boolean needLooper) {

    }

    public VideoPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    /**
     * Runs on the main thread, posted by the timer. State 10 makes isPlaying false, so pause and
     * resume ignore the view until it is started again.
     */
    public void onComplete() {
        playState = 10;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        // Reports a status of 1 with the fields held in reportData, so initViews must already have
        // created it.
        reportData.status = 1;
        AdReporter2.reportLoadTimes(
                reportData.adType,
                reportData.positionId,
                reportData.requestId,
                reportData.adId,
                1,
                reportData.materialId,
                reportData.videoUrl,
                reportData.extra, null);
        // Stops the timer and moves the state on to 11.
        reset();
    }

    /**
     * Posted to the main thread so it can be called from the image loader callback. State 4 counts
     * as playing for pause and isPlaying.
     */
    public void start() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    playState = 4;
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    LogUtil.logWarn(
                            StringDecoder.decryptString(new byte[]{}, 132),
                            e.getMessage() + ""
                    );
                }
            }
        });

    }

    private void hideVideoView() {
        try {
            // The state changes at once on the calling thread, but the view updates wait for the
            // main thread.
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            LogUtil.logWarn(TAG, e.getMessage() + "");
        }

    }

    /**
     * Returns at once if a timer already exists, so the repeated calls from start and
     * onBitmapLoaded still create only one timer.
     */
    public void startProgressTimer() {
        if (progressTimer != null) {
            return;
        }
        // The first tick fires immediately, then one every 1000 ms.
        progressTimer = Executors.newSingleThreadScheduledExecutor();
        progressTimer.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Guards against a tick that was already queued when stopProgressTimer shut the
                // executor down.
                if (progressTimer == null || progressTimer.isShutdown()) {
                    return;
                }
                // Example: with a 15000 ms duration, ticks report progress at 0, 1000 … 14000
                // (fifteen reports). The next tick sees 15000 and posts onComplete. Equality works
                // because both values are multiples of 1000.
                if (currentPosition == getDuration()) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onComplete();
                            // Only drops pending posts of this same runnable from the handler.
                            mainHandler.removeCallbacks(this);
                        }
                    });
                } else {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mediaCallback != null) {
                                mediaCallback.onVideoProgress(currentPosition, getDuration());
                                // The position only advances while a callback is set, so reaching
                                // completion depends on one being present.
                                currentPosition += 1000;
                            }
                        }
                    });
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);

    }

    public void stopProgressTimer() {
        try {
            if (progressTimer != null) {
                // Interrupts the timer thread. Runnables it has already posted to the main thread
                // still run.
                progressTimer.shutdownNow();
                progressTimer = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (resumeOnFocus) {
                resume();
            }
        } else {
            // Remembers whether playback was running when focus was lost, so regaining focus
            // resumes only in that case. It starts out true, but resume acts only from the paused
            // state.
            resumeOnFocus = isPlaying();
            pause();
        }

    }

    @Override
    public void setMediaCallback(VideoPlayCallback callback) {
        this.mediaCallback = callback;
    }

    @Override
    public void setOnTouchListenerIntercept(boolean intercept) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A press records its Y position. On release, a vertical move beyond 5 dp with
                // intercept false consumes the event, so drags do not also count as clicks. Every
                // other case returns false and leaves the event to normal handling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float y = event.getY();
                        if (!intercept && Math.abs(y - touchDownY) > DisplayUtils.dpToPx(getContext(), 5.0F)) {
                            return true;
                        }
                }
                return false;
            }
        });
    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Acts only while playing, so a second pause, or a pause after completion,
                    // does nothing.
                    if (playState == 4 ||
                            playState == 6) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        loadingView.setVisibility(GONE);
                        playState = 5;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtil.logWarn(
                            StringDecoder.decryptString(new byte[]{},
                                    212),
                            e.getMessage() + ""
                    );
                }
            }
        });
    }

    @Override
    public void reset() {
        lastPosition = 0;
        stopProgressTimer();
        hideVideoView();
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Acts only from the paused state 5. The new state 6 still counts as playing.
                    if (playState == 5) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        loadingView.setVisibility(GONE);
                        playState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtil.logWarn(
                            StringDecoder.decryptString(new byte[]{},
                                    51),
                            e.getMessage() + ""
                    );
                }
            }
        });

    }

    public boolean isPlaying() {
        return playState == 4 || playState == 6;
    }

    @Override
    public void initViews() {
        coverImage = new AdImageView(getContext());
        coverImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Clicks on the cover are forwarded to performClick, so they reach the view's own click
        // handling.
        coverImage.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdRequestParams adRequestParams) {
                performClick();
            }
        });
        addView(coverImage);
        setBackgroundColor(Color.BLACK);
        reportData = new VideoReportData();
        // Runs after coverImage and reportData exist, so the player setup can rely on both.
        setupPlayer();
    }

    @Override
    public void bindData(AdInfo adModel) {
        this.adModel = adModel;
        // The first entry of the tracking info's click URL list is used as the image URL. With no
        // URL, nothing is loaded and playback never starts.
        TrackingInfo trackingInfo = adModel.getNativeInfo();
        String coverImageUrl = "";
        if (trackingInfo != null) {
            if (trackingInfo.getClickUrls() != null && trackingInfo.getClickUrls().size() > 0) {
                coverImageUrl = trackingInfo.getClickUrls().get(0);
            }
        }
        if (!TextUtils.isEmpty(coverImageUrl)) {
            LoadScheduler.getInstance().load(coverImageUrl, new LoadListener() {
                        @Override
                        public void onBitmapLoaded(String url, Bitmap bitmap) {
                            coverImage.setImageBitmap(bitmap);
                            if (mediaCallback != null) {
                                mediaCallback.onPrepared();
                            }
                            start();
                            // start has only posted its work, so this direct call creates the
                            // timer first and the posted call then returns early.
                            startProgressTimer();
                        }

                        @Override
                        public void onFileLoaded(String url, byte[] bytes, java.io.File file) {
                        }

                        @Override
                        public void onLoadFailed(VivoAdError error) {
                            LogUtil.logWarn(StringDecoder.decryptString(new byte[]{}, 39),
                                    StringDecoder.decryptString(new byte[]{}, 211) + error.getMsg());
                            // Reports error code 40214 to the callback; the timer never starts on
                            // this path.
                            if (mediaCallback != null) {
                                mediaCallback.onVideoError(40214, 0,
                                        error.getMsg());
                            }
                        }
                    }

            );
        }
        // Example: a direction of 15 and a scale of 10000 give durationMs 15000, and playDuration
        // is raised to 15000. getDuration reads the same direction value.
        AdExtInfo bidInfo = adModel.getBidInfo();
        if (bidInfo != null) {
            durationMs = bidInfo.getDirection() * 1000;
            playDuration = bidInfo.getScale();
            if (playDuration < durationMs) {
                playDuration = durationMs;
            }
        }
    }
}
