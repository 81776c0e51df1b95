package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.parser.constant.AdConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.card.NativeCardAdView;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.SplashAdLoader;

import java.util.List;

/**
 * Loads the SDK's own native-express ad: requests it through the SDK's loader (or takes the ad a bid handed over),
 * renders it as a native card in an express view for the listener, and reports the outcome to the result listener.
 */
public class NativeAdHelper {

    /** The request type of a native ad. */
    static final int AD_TYPE = 5;

    private final Context context;
    private final AdParams adParams;
    private final UnifiedVivoNativeExpressAdListener adListener;
    private AdListener resultListener;
    private boolean finished;

    public NativeAdHelper(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener adListener) {
        this.context = context;
        this.adParams = adParams;
        this.adListener = adListener;
    }

    public void setResultListener(AdListener resultListener) {
        this.resultListener = resultListener;
    }

    public void load() {
        SplashAdLoader.create()
                .setPosId(adParams.getPositionId())
                .setAdType(AD_TYPE)
                .setTimeoutMillis(adParams.getFetchTimeout())
                .setListener(new SplashAdLoader.LoadListener() {
                    @Override
                    public void onError(AdError error) {
                        fail(error.getErrorCode(), error.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(List<AdInfo> list) {
                        onAdInfoReceived(list.get(0), 0);
                    }
                })
                .run();
    }

    /** Renders the given ad. */
    public void onAdInfoReceived(AdInfo adInfo, long timeout) {
        if (finished) {
            return;
        }
        finished = true;
        VivoNativeExpressView expressView = new VivoNativeExpressView(context, adInfo, null);
        NativeCardAdView card = new NativeCardAdView(context);
        card.render(adInfo, 0);
        expressView.addView(card);
        adListener.onAdReady(expressView);
        if (resultListener != null) {
            resultListener.onResult(new AdErrorBuilder().setSource(AdConstants.SOURCE_VIVO).setSuccess(true));
        }
    }

    /** The bid's time ran out before an ad came. */
    public void onTimeout(long duration) {
        fail(40213, "");
    }

    public void onBidResult(String bidResult) {
    }

    private void fail(int code, String message) {
        if (finished) {
            return;
        }
        finished = true;
        if (resultListener != null) {
            resultListener.onResult(new AdErrorBuilder().setSource(AdConstants.SOURCE_VIVO).setCode(code)
                    .setMessage(message).setSuccess(false));
        }
    }
}
