package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.config.AdSourceConfig;
import com.vivo.mobilead.model.AdEvent;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.ErrorCodes;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.widget.FeedView;
import com.vivo.mobilead.unified.nativead.NativeExpressAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.NetworkUtils;

import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class KsFeedNativeAd extends NativeExpressAdBase {

    private KsFeedAd feedAd;


    public KsFeedNativeAd(Context context, AdParams adParams) {
        super(context, adParams);
    }


    @Override
    public void renderView() {

        if (feedAd != null) {
            View view = feedAd.getFeedView(this.context);
            if (view != null) {

                int videoPolicy = adParams.getVideoPolicy();
                // policy 0: autoplay only when the network type is 100; policy 1: always autoplay
                boolean isAutoPlay = videoPolicy == 0
                        ? NetworkUtils.getNetworkType(this.context) == 100
                        : videoPolicy == 1;

                KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)//是否有声音
                        .dataFlowAutoStart(isAutoPlay)
                        .build();
                feedAd.setVideoPlayConfig(videoPlayConfig);
                feedAd.setAdInteractionListener(interactionListener);
                this.expressView = new FeedView(this.context, view, this);
            }
        }
    }

    @Override
    public void loadAd() {
        loadFeedAd(null);
    }

    /**
     * 加载feed广告
     **/
    public void loadFeedAd(String config) {

        if (!AdUtils.isKsSdkAvailable() || context == null || adParams == null
                || TextUtils.isEmpty(adParams.getPositionId())) {
            AdErrorBuilder error = new AdErrorBuilder().setSource(AdSourceConfig.AdConstants.KS)
                    .setCode(402130).setMessage(StringDecoder.decode(new byte[]{}, 131)).setSuccess(false);
            dispatchResult(error);
            return;
        }

        try {
            long posId = Long.parseLong(adParams.getPositionId());

            KsScene.Builder builder = new KsScene.Builder(posId);
            if (!TextUtils.isEmpty(config)) {
                builder.setBidResponseV2(config);
            }

            KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(),
                    new KsLoadManager.FeedAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            dispatchResult(new AdErrorBuilder().setSource(AdSourceConfig.AdConstants.KS)
                                    .setCode(ErrorCodes.Converter.toVivoCode(code))
                                    .setMessage(message).setSuccess(false));

                            AdReporter2.reportLoadResult(trackInfo.token, trackInfo.requestId,
                                    StringDecoder.decode(new byte[]{}, 75), trackInfo.unitId, 0, 1, 2, code, message,
                                    AdSourceConfig.AdConstants.KS, bidded);
                        }

                        @Override
                        public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {

                            if (list == null || list.size() <= 0 || list.get(0) == null || list.get(0).getFeedView(context) == null) {
                                dispatchResult(new AdErrorBuilder().setSource(AdSourceConfig.AdConstants.KS).setCode(402130)
                                        .setMessage(StringDecoder2.decode(new byte[]{}, 231)).setSuccess(false));

                                AdReporter2.reportLoadResult(trackInfo.token, trackInfo.requestId,
                                        StringDecoder.decode(new byte[]{}, 20), trackInfo.unitId, 0, 1, 2, 402130,
                                        StringDecoder.decode(new byte[]{}, 176), AdSourceConfig.AdConstants.KS, bidded);
                                return;
                            }

                            feedAd = list.get(0);

                            dispatchResult(new AdErrorBuilder().setSource(AdSourceConfig.AdConstants.KS).setSuccess(true));

                            AdReporter2.reportLoadResult(trackInfo.token, trackInfo.requestId,
                                    StringDecoder2.decode(new byte[]{}, 149), trackInfo.unitId, 0, 1, 1, -10000, "",
                                    AdSourceConfig.AdConstants.KS, bidded);
                        }
                    });

            AdReporter2.reportRequest(trackInfo.token, trackInfo.requestId,
                    StringDecoder2.decode(new byte[]{}, 19), 1, 0, 1, AdSourceConfig.AdConstants.KS.intValue(), 1, bidded);

        } catch (Exception e) {
            AdErrorBuilder error = new AdErrorBuilder().setSource(AdSourceConfig.AdConstants.KS).setCode(402130)
                    .setMessage(StringDecoder2.decode(new byte[]{}, 103)).setSuccess(false);
            dispatchResult(error);
        }
    }

    @Override
    public int getPrice() {
        if (!bidded) {
            return -3003;
        }
        return super.getPrice();
    }

    @Override
    public void handleAdInfo(AdInfo adInfo, long loadTime) {
        if (adInfo != null && adInfo.getVideoConfig() != null) {
            try {
                bidded = true;
                this.adInfo = adInfo;
                loadFeedAd(adInfo.getVideoConfig().getConfig());
            } catch (Exception e) {
                dispatchResult(new AdErrorBuilder().setMessage(StringDecoder.decode(new byte[]{}, 51)).setCode(402130)
                        .setSuccess(false).setSource(AdSourceConfig.AdConstants.KS));
            }
        } else {
            dispatchResult(new AdErrorBuilder().setMessage(StringDecoder.decode(new byte[]{}, 133)).setCode(402130)
                    .setSuccess(false).setSource(AdSourceConfig.AdConstants.KS));
        }
    }

    private KsFeedAd.AdInteractionListener interactionListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            if (adListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) adListener).onAdClick(expressView);
            }

            AdReporter2.reportClick(StringDecoder.decode(new byte[]{}, 231), String.valueOf(AdSourceConfig.AdConstants.KS),
                    trackInfo.unitId, trackInfo.requestId, trackInfo.token, 0, false, bidded);
            AdReporter2.reportAdEvent(adInfo, AdEvent.AdEventType.CLICK, null);
        }

        @Override
        public void onDislikeClicked() {
            if (adListener != null) {
                ((UnifiedVivoNativeExpressAdListener) adListener).onAdClose(expressView);
            }
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @Override
        public void onAdShow() {

            if (adListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) adListener).onAdShow(expressView);
            }

            long showDuration = System.currentTimeMillis() - startTime;
            AdReporter2.reportShow(StringDecoder.decode(new byte[]{}, 107), String.valueOf(AdSourceConfig.AdConstants.KS),
                    trackInfo.unitId, trackInfo.requestId, trackInfo.token, showDuration, 0, bidded);
            AdReporter2.reportAdEvent(adInfo, AdEvent.AdEventType.SHOW, null);
        }
    };
}
