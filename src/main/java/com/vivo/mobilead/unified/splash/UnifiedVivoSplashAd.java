/*
 * Loads one splash ad and builds its view. loadAd passes position, orientation and timeout to the
 * SDK's loader: an error goes to onAdFailed, and the first ad becomes the view handed to
 * onAdReady. When the view attaches to a window, it reports show and exposure and starts the
 * display timer. Skip and timer both pass through finish, which shares the finished flag, so at
 * most one of onAdSkip and onAdTimeOver is called.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.bjhcrmj.vivo.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.AdImages;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.SplashAdLoader;

import java.util.List;

/**
 * A splash ad of the unified API: requests one ad through the SDK's loader and, when it comes, hands the caller a
 * view that reports its show, click, skip and the end of its display time.
 */
public class UnifiedVivoSplashAd {

    /** The request type of a splash ad (the loader reads the splash orientation for it). */
    static final int AD_TYPE = 2;
    /**
     * Display time in milliseconds, counted from the view's attachment rather than from the load.
     */
    static final long SHOW_MILLIS = 5000;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams adParams;
    private boolean finished;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.listener = listener;
        this.adParams = adParams;
    }

    public void loadAd() {
        SplashAdLoader.create()
                .setPosId(adParams.getPositionId())
                .setAdType(AD_TYPE)
                .setOrientation(adParams.getSplashOrientation())
                .setTimeoutMillis(adParams.getFetchTimeout())
                .setListener(new SplashAdLoader.LoadListener() {
                    @Override
                    public void onError(AdError error) {
                        listener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(List<AdInfo> list) {
                        listener.onAdReady(createView(list.get(0)));
                    }
                })
                .run();
    }

    private View createView(final AdInfo adInfo) {
        final FrameLayout view = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 is match-parent: the center-cropped image fills the frame, and because it is added
        // first it draws beneath the title and the skip.
        view.addView(image, new FrameLayout.LayoutParams(-1, -1));
        AdImages.load(AdInfoUtils.getImageUrl(adInfo), image);
        TextView title = new TextView(activity);
        title.setText(AdInfoUtils.getAdTitle(adInfo));
        view.addView(title);
        TextView skip = new TextView(activity);
        skip.setText(R.string.unified_skip);
        // -2 is wrap-content; the skip sits in the top end corner.
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.TOP | android.view.Gravity.END);
        view.addView(skip, skipParams);
        // A tap on the frame reports the click, then jumps with a fresh AdRequestParams, so no tap
        // position goes along. Taps on the skip are handled by the skip's own listener instead.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
                AdReporter.reportClick(adInfo, "", "");
                AdClickHandler.handleAdJump(activity, adInfo, new AdRequestParams());
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A skip after time over, or a second skip, is silent.
                if (finish()) {
                    listener.onAdSkip();
                }
            }
        });
        // This listener stays registered, so each attach reports show and exposure again and posts
        // another timer; finish still limits onAdTimeOver to one call.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow();
                AdReporter.reportExposure(adInfo, "", "");
                // For example, if the view attaches at time t, the time over comes at t + 5000 ms
                // unless a skip came first.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (finish()) {
                            listener.onAdTimeOver();
                        }
                    }
                }, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    /** The ad ends once, by skip or by time. */
    private boolean finish() {
        // Returns true only on its first call.
        if (finished) {
            return false;
        }
        finished = true;
        return true;
    }

}
