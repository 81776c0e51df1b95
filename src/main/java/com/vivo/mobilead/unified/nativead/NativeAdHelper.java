package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.parser.constant.AdConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.item.AdItemView;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.SplashAdLoader;

import java.util.List;

/**
 * Loads the SDK's own native-express ad: requests it through the SDK's loader (or takes the ad a bid handed over),
 * shows it as an ad item (cover, title, action) in an express view for the listener, and reports the outcome to the
 * result listener.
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
    public void onAdInfoReceived(final AdInfo adInfo, long timeout) {
        if (finished) {
            return;
        }
        finished = true;
        final VivoNativeExpressView expressView = new VivoNativeExpressView(context, adInfo, null);
        AdItemView item = new AdItemView(context, AD_TYPE);
        item.bindData(adInfo);
        item.setOnADWidgetItemClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdRequestParams params) {
                adListener.onAdClick(expressView);
                AdClickHandler.handleAdJump(context, adInfo, params);
            }
        });
        expressView.addView(item);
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
