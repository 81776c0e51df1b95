package com.vivo.mobilead.unified;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.parser.constant.AdConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdViewListener;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.SplashAdLoader;

import java.util.List;

import app.core.toast.AdReleaser;

/**
 * An ad of the unified API: it requests its ad through the SDK's loader and reports the load outcome to its
 * listener. An ad shown in the caller's layout has a view, which reports its show, the taps that open the ad and
 * its close to the ad's view listener.
 */
public abstract class BaseUnifiedAd {
    protected final Activity activity;
    private final AdParams adParams;
    private final int adType;
    protected AdListener listener;
    protected AdViewListener viewListener;
    protected AdInfo adInfo;
    /**
     * Set only through setAdView and cleared by release.
     */
    private View adView;

    /** An ad of the request type (see AdUtils.getAdTypeName) for the position of the parameters. */
    protected BaseUnifiedAd(Activity activity, AdParams adParams, int adType) {
        this.activity = activity;
        this.adParams = adParams;
        this.adType = adType;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Requests one ad: the first ad that comes is ready, else the loader's error is the outcome. */
    public void loadAd() {
        // Each call sends a new request, and the wait limit comes from the parameters' fetch
        // timeout.
        SplashAdLoader.create()
                .setPosId(adParams.getPositionId())
                .setAdType(adType)
                .setTimeoutMillis(adParams.getFetchTimeout())
                .setListener(new SplashAdLoader.LoadListener() {
                    @Override
                    public void onError(AdError error) {
                        // A failure is passed on as an unsuccessful result from SOURCE_VIVO, with
                        // the loader's code and message.
                        notifyResult(new AdErrorBuilder().setSource(AdConstants.SOURCE_VIVO).setCode(error.getErrorCode())
                                .setMessage(error.getErrorMsg()).setSuccess(false));
                    }

                    @Override
                    public void onSuccess(List<AdInfo> list) {
                        // Only the first ad is used; the rest of the list is ignored.
                        onAdInfoReceived(list.get(0));
                    }
                })
                .run();
    }

    /** The loaded ad: it is ready to show. */
    public void onAdInfoReceived(AdInfo adInfo) {
        // Stored before the listener hears of success, so the listener can already use the ad.
        this.adInfo = adInfo;
        notifyResult(new AdErrorBuilder().setSource(AdConstants.SOURCE_VIVO).setSuccess(true));
    }

    private void notifyResult(AdErrorBuilder result) {
        // With no listener, or after release, the outcome is dropped.
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /** The ready ad's view for the caller's layout; null until the ad is ready. */
    public View getAdView() {
        return adView;
    }

    /** The view that shows the ad: its first attach to a window is the ad's show. */
    protected void setAdView(View view) {
        adView = view;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removed at once so only the first attach counts as a show; a later re-attach
                // reports nothing.
                v.removeOnAttachStateChangeListener(this);
                viewListener.onAdShow();
                AdReporter.reportExposure(adInfo, "", "");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A tap on the ad's view opens the ad. */
    protected void onAdViewClick(AdRequestParams params) {
        viewListener.onAdClick();
        AdReporter.reportClick(adInfo, "", "");
        AdClickHandler.handleAdJump(activity, adInfo, params);
    }

    /** The ad's close: its view leaves the screen and the ad is done. */
    protected void onAdViewClose() {
        // The close is reported before release clears the view, and the view listener hears of it
        // last.
        AdReporter.reportClose(adInfo, "", "");
        release();
        viewListener.onAdClose();
    }

    /** Lets go of the listener and takes the ad's view off the screen; the ad is done. */
    public void release() {
        // The listener goes first, so a load that finishes after release notifies no one.
        listener = null;
        AdReleaser.release(adView);
        adView = null;
    }
}
