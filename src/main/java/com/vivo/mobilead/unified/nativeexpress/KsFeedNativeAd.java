/*
 * Adapts a feed ad from the Ks ad SDK to the express native ad base class. Every load goes through
 * loadFeedAd. loadAd calls it with no bid config, and onAdInfoReceived first sets hasBid and then
 * passes the video config string as a bid response. The SDK callback keeps the first returned ad
 * in feedAd and reports the outcome through notifyLoadResult and AdReporter2. createExpressView
 * only works after a successful load: it sets up video playback, attaches the interaction listener
 * and wraps the SDK view in a FeedView. The listener then forwards clicks, shows and dislikes to
 * the caller and reports them.
 */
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
import com.vivo.mobilead.parser.constant.AdConstants;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.messages.ErrorMessages;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.widget.FeedView;
import com.vivo.mobilead.unified.nativead.NativeExpressAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.SdkDetector;

import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class KsFeedNativeAd extends NativeExpressAdBase {

    /**
     * Holds the first ad from the latest successful load. It stays null until onFeedAdLoad accepts
     * one, and createExpressView does nothing while it is null.
     */
    private KsFeedAd feedAd;


    public KsFeedNativeAd(Context context, AdParams adParams) {
        super(context, adParams);
    }


    @Override
    public void createExpressView() {

        // If there is no loaded ad, or it yields no view, expressView is left as it was.
        if (feedAd != null) {
            View view = feedAd.getFeedView(this.context);
            if (view != null) {

                // For example, policy 1 gives isAutoPlay true on any network, and any value other
                // than 0 or 1, such as 2, gives false.
                int videoPolicy = adParams.getVideoPolicy();
                // policy 0: autoplay only when the network type is 100; policy 1: always autoplay
                boolean isAutoPlay = videoPolicy == 0
                        ? NetworkUtils.getNetworkType2(this.context) == 100
                        : videoPolicy == 1;

                // Sound is always off, and dataFlowAutoStart receives the flag computed above.
                KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)//是否有声音
                        .dataFlowAutoStart(isAutoPlay)
                        .build();
                feedAd.setVideoPlayConfig(videoPlayConfig);
                // Without this listener, no click, show or dislike would reach the caller or the
                // reports.
                feedAd.setAdInteractionListener(interactionListener);
                this.expressView = new FeedView(this.context, view, this);
            }
        }
    }

    @Override
    public void loadAd() {
        // Plain loads pass no bid response, so the scene is built from the position id alone.
        loadFeedAd(null);
    }

    /**
     * 加载feed广告
     **/
    public void loadFeedAd(String config) {

        // Any missing precondition fails fast with code 402130 before the SDK is touched: the SDK
        // is absent, context or params are null, or the position id is empty.
        if (!SdkDetector.isKsSdkPresent() || context == null || adParams == null
                || TextUtils.isEmpty(adParams.getPositionId())) {
            AdErrorBuilder error = new AdErrorBuilder().setSource(AdConstants.SOURCE_KS)
                    .setCode(402130).setMessage(StringDecoder.decode(new byte[]{}, 131)).setSuccess(false);
            notifyLoadResult(error);
            return;
        }

        try {
            // The position id must parse as a long. A value like "abc" throws
            // NumberFormatException, which the catch below reports as a 402130 failure.
            long posId = Long.parseLong(adParams.getPositionId());

            KsScene.Builder builder = new KsScene.Builder(posId);
            // A non-empty config only comes from onAdInfoReceived and turns this into a bidding
            // load.
            if (!TextUtils.isEmpty(config)) {
                builder.setBidResponseV2(config);
            }

            // The load is asynchronous. Results arrive in the listener, while the request report
            // below runs right after the call is issued.
            KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(),
                    new KsLoadManager.FeedAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            // The caller gets the SDK code after parseIntC converts it, but the
                            // report below keeps the raw code.
                            notifyLoadResult(new AdErrorBuilder().setSource(AdConstants.SOURCE_KS)
                                    .setCode(ErrorMessages.parseIntC(code))
                                    .setMessage(message).setSuccess(false));

                            AdReporter2.reportLoadResult(trackInfo.positionId, trackInfo.requestId,
                                    StringDecoder.decode(new byte[]{}, 75), trackInfo.sourceAppend, 0, 1, 2, code, message,
                                    AdConstants.SOURCE_KS, hasBid);
                        }

                        @Override
                        public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {

                            // The load fails unless the first ad exists and returns a view. Only
                            // index 0 is checked and used, so any extra ads are ignored.
                            if (list == null || list.size() <= 0 || list.get(0) == null || list.get(0).getFeedView(context) == null) {
                                notifyLoadResult(new AdErrorBuilder().setSource(AdConstants.SOURCE_KS).setCode(402130)
                                        .setMessage(StringDecoder2.decode(new byte[]{}, 231)).setSuccess(false));

                                AdReporter2.reportLoadResult(trackInfo.positionId, trackInfo.requestId,
                                        StringDecoder.decode(new byte[]{}, 20), trackInfo.sourceAppend, 0, 1, 2, 402130,
                                        StringDecoder.decode(new byte[]{}, 176), AdConstants.SOURCE_KS, hasBid);
                                return;
                            }

                            // The ad is stored only after its view was checked, so
                            // createExpressView gets an ad that produced a view at load time.
                            feedAd = list.get(0);

                            notifyLoadResult(new AdErrorBuilder().setSource(AdConstants.SOURCE_KS).setSuccess(true));

                            // Success is reported with status 1, code -10000 and an empty message.
                            // Failures use status 2 with the error code.
                            AdReporter2.reportLoadResult(trackInfo.positionId, trackInfo.requestId,
                                    StringDecoder2.decode(new byte[]{}, 149), trackInfo.sourceAppend, 0, 1, 1, -10000, "",
                                    AdConstants.SOURCE_KS, hasBid);
                        }
                    });

            AdReporter2.reportRequest(trackInfo.positionId, trackInfo.requestId,
                    StringDecoder2.decode(new byte[]{}, 19), 1, 0, 1, AdConstants.SOURCE_KS.intValue(), 1, hasBid);

        } catch (Exception e) {
            // Only exceptions thrown while building or issuing the request land here, and in that
            // case the request report is skipped.
            AdErrorBuilder error = new AdErrorBuilder().setSource(AdConstants.SOURCE_KS).setCode(402130)
                    .setMessage(StringDecoder2.decode(new byte[]{}, 103)).setSuccess(false);
            notifyLoadResult(error);
        }
    }

    @Override
    public int getPrice() {
        // Loads without a bid report -3003 instead of a price. Once onAdInfoReceived has set
        // hasBid, the base class price is returned.
        if (!hasBid) {
            return -3003;
        }
        return super.getPrice();
    }

    @Override
    public void onAdInfoReceived(AdInfo adInfo, long loadTime) {
        // A video config is required because its config string becomes the bid response. Without
        // it, the load fails with 402130.
        if (adInfo != null && adInfo.getVideoConfig() != null) {
            try {
                // hasBid and adInfo are set before loading, so the load reports, getPrice and
                // later event reports all see the bid state.
                hasBid = true;
                this.adInfo = adInfo;
                loadFeedAd(adInfo.getVideoConfig().getConfig());
            } catch (Exception e) {
                notifyLoadResult(new AdErrorBuilder().setMessage(StringDecoder.decode(new byte[]{}, 51)).setCode(402130)
                        .setSuccess(false).setSource(AdConstants.SOURCE_KS));
            }
        } else {
            notifyLoadResult(new AdErrorBuilder().setMessage(StringDecoder.decode(new byte[]{}, 133)).setCode(402130)
                    .setSuccess(false).setSource(AdConstants.SOURCE_KS));
        }
    }

    private KsFeedAd.AdInteractionListener interactionListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            // The caller is notified only once expressView exists, but the two reports below run
            // either way.
            if (listener != null && expressView != null) {
                listener.onAdClick(expressView);
            }

            AdReporter2.reportClick(StringDecoder.decode(new byte[]{}, 231), String.valueOf(AdConstants.SOURCE_KS),
                    trackInfo.sourceAppend, trackInfo.requestId, trackInfo.positionId, 0, false, hasBid);
            AdReportUtil.reportAdSimple(adInfo, AdEventType.CLICK, null);
        }

        @Override
        public void onDislikeClicked() {
            // A dislike is forwarded as a close. expressView is not checked here, so it may be
            // passed as null.
            if (listener != null) {
                listener.onAdClose(expressView);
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

            if (listener != null && expressView != null) {
                listener.onAdShow(expressView);
            }

            // The time since the inherited exposureStartTime is sent as the show duration.
            long showDuration = System.currentTimeMillis() - exposureStartTime;
            AdReporter2.reportShow(StringDecoder.decode(new byte[]{}, 107), String.valueOf(AdConstants.SOURCE_KS),
                    trackInfo.sourceAppend, trackInfo.requestId, trackInfo.positionId, showDuration, 0, hasBid);
            AdReportUtil.reportAdSimple(adInfo, AdEventType.SHOW, null);
        }
    };
}
