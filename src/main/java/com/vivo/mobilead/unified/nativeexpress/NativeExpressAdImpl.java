/*
 * Loads one native express ad through NativeAdLoader and turns its callbacks into load results,
 * app listener calls and reports. A plain loadAd checks the context and position id, sizes the ad
 * from the configured width, builds a loader around the shared adListener and starts the request.
 * onAdInfoReceived is the bid path: it sets hasBid and adInfo, then loads with the token from the
 * video config. The listener keeps the first returned container in nativeAd and loads it; render
 * success or any failure goes to notifyLoadResult. createExpressView wraps nativeAd only if it has
 * been set by then.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.parser.constant.AdConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.messages.ErrorMessages;
import com.vivo.mobilead.unified.base.view.widget.NativeVideoExpressView;
import com.vivo.mobilead.unified.nativead.NativeExpressAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdReporter2;

import java.util.List;

import ad.nativead.view2.AdContainerView;
import ad.nativead.view2.AdSize;
import ad.nativead.view2.NativeAdLoader;
import ad.sdk.core.client.data.AdData;
import app.log2.CodeMessage;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class NativeExpressAdImpl extends NativeExpressAdBase {

    // native adview
    private AdContainerView nativeAd;

    public NativeExpressAdImpl(Context context, AdParams adParams) {
        super(context, adParams);


    }

    @Override
    public int getPrice() {
        // Within this class hasBid is set only in onAdInfoReceived, so after a plain load -3002 is
        // returned in place of the base price.
        if (!hasBid) {
            return -3002;
        } else {
            return super.getPrice();
        }
    }

    @Override
    public void createExpressView() {

        // Without a loaded container no expressView is built, and the exposure, close and click
        // callbacks then skip the app listener.
        if (nativeAd != null) {
            expressView = new NativeVideoExpressView(context, nativeAd,
                    trackInfo.sourceAppend, trackInfo.requestId, trackInfo.positionId, this);

        }
    }

    @Override
    public void loadAd() {

        // A null token selects the loader constructor without a token, the non-bid path.
        loadAd(null);

    }

    public void loadAd(String token) {

        // Fails at once through notifyLoadResult; no loader is created and no request is reported.
        if (context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {

            AdErrorBuilder adError = new AdErrorBuilder().setSource(AdConstants.SOURCE_ID).setCode(402116)
                    .setMessage(StringDecoder.decryptString(new byte[]{}, 208))
                    .setSuccess(false);
            notifyLoadResult(adError);
            return;
        }


        // If the converted width is 0 or less, the ad keeps MATCH_PARENT width; a positive value,
        // say 1080, gives a fixed 1080-pixel width. In both cases the height wraps content.
        int expressWidth = dpToPx(context, adParams.getNativeExpressWidth());
        AdSize adSize = new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (expressWidth > 0) {
            adSize = new AdSize(expressWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        NativeAdLoader iAdLoader;
        // A null or empty token uses the constructor without it. Both forms take the same
        // adListener, so every outcome arrives through one listener.
        if (!TextUtils.isEmpty(token)) {
            iAdLoader = new NativeAdLoader(context, adSize, adParams.getPositionId(), adListener, token);
        } else {
            iAdLoader = new NativeAdLoader(context, adSize, adParams.getPositionId(), adListener);
        }

        // Video ads always autoplay and start muted; only the video policy comes from the params.
        AdData.Builder builder = new AdData.Builder();
        builder.setAutoPlay(true);
        builder.setVideoPolicy(adParams.getVideoPolicy());
        builder.setMuted(true);
        iAdLoader.setAdData(builder.build());
        iAdLoader.loadAd(1);

        // The request is reported as soon as loadAd is called, before any callback result, with
        // hasBid separating bid loads from plain ones.
        AdReporter2.reportRequest(trackInfo.positionId, trackInfo.requestId, StringDecoder.decryptString(new byte[]{}, 29),
                1, 0, 1, AdConstants.SOURCE_ID, 1, hasBid);
    }


    private NativeAdLoader.NativeAdLoaderListener adListener = new NativeAdLoader.NativeAdLoaderListener() {

        @Override
        public void onNoAD(CodeMessage codeMessage) {
            String message = "";
            // These defaults stand when the SDK passes no CodeMessage.
            int code = -1;
            if (codeMessage != null) {
                code = codeMessage.getCode();
                message = codeMessage.getText();
            }
            AdErrorBuilder adError = new AdErrorBuilder().setMessage(message).setCode(ErrorMessages.parseIntD(code)).setSuccess(false)
                    .setSource(AdConstants.SOURCE_ID);
            notifyLoadResult(adError);

            // the raw SDK code is reported, the mapped one is passed to the result
            AdReporter2.reportLoadResult(trackInfo.positionId, trackInfo.requestId, StringDecoder2.decode(new byte[]{}, 116),
                    trackInfo.sourceAppend, 0, 1, 2, code, message, AdConstants.SOURCE_ID, hasBid);
        }

        @Override
        public void onADLoaded(List<AdContainerView> adContainerViews) {
            // An empty list or a null first element counts as a failed load, with code 402116 in
            // both the result and the report.
            if (adContainerViews == null || adContainerViews.size() <= 0 || adContainerViews.get(0) == null) {
                AdErrorBuilder adError = new AdErrorBuilder().setMessage(StringDecoder.decryptString(new byte[]{}, 213))
                        .setCode(402116).setSuccess(false).setSource(AdConstants.SOURCE_ID);
                notifyLoadResult(adError);

                AdReporter2.reportLoadResult(trackInfo.positionId, trackInfo.requestId, StringDecoder.decryptString(new byte[]{}, 136),
                        trackInfo.sourceAppend, 0, 1, 2, 402116,
                        StringDecoder2.decode(new byte[]{}, 122), AdConstants.SOURCE_ID, hasBid);
                return;
            }
            // Only the first container is kept and any others are ignored. The load result is
            // reported from the render callbacks, not here.
            nativeAd = adContainerViews.get(0);
            nativeAd.load();
        }

        @Override
        public void onRenderFail(AdContainerView adContainerView) {
            AdErrorBuilder adError = new AdErrorBuilder().setMessage(StringDecoder2.decode(new byte[]{}, 96))
                    .setCode(402116).setSuccess(false).setSource(AdConstants.SOURCE_ID);
            notifyLoadResult(adError);
            // The container is destroyed only when it is non-null, after the failure has been
            // passed on.
            if (adContainerView != null) {
                adContainerView.destroy();
            }

            AdReporter2.reportLoadResult(trackInfo.positionId, trackInfo.requestId, StringDecoder2.decode(new byte[]{}, 8),
                    trackInfo.sourceAppend, 0, 1, 2, 402116,
                    StringDecoder.decryptString(new byte[]{}, 200), AdConstants.SOURCE_ID, hasBid);
        }

        @Override
        public void onRenderSuccess(AdContainerView adContainerView) {
            // Success is signalled only after rendering succeeds, not when the ad is returned; the
            // report carries -10000 and an empty message.
            AdErrorBuilder adError = new AdErrorBuilder().setSource(AdConstants.SOURCE_ID).setSuccess(true);
            notifyLoadResult(adError);

            AdReporter2.reportLoadResult(trackInfo.positionId, trackInfo.requestId, StringDecoder.decryptString(new byte[]{}, 149),
                    trackInfo.sourceAppend, 0, 1, 1, -10000, "", AdConstants.SOURCE_ID, hasBid);
        }

        @Override
        public void onADExposure(AdContainerView adContainerView) {
            // The app hears of the event only when both the listener and expressView exist, and
            // the listener must be a UnifiedVivoNativeExpressAdListener or this cast fails.
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdShow(expressView);
            }

            // exposureStartTime is inherited; the milliseconds elapsed since it are reported as
            // the show time.
            long showTime = System.currentTimeMillis() - exposureStartTime;
            AdReporter2.reportShow(StringDecoder.decryptString(new byte[]{}, 184), String.valueOf(AdConstants.SOURCE_ID),
                    trackInfo.sourceAppend, trackInfo.requestId, trackInfo.positionId, showTime, 0, hasBid);
            // In this class adInfo is assigned only in onAdInfoReceived, so a plain load passes
            // whatever the base holds.
            AdReportUtil.reportAdSimple(adInfo, AdEventType.EXPOSURE, null);
        }

        @Override
        public void onADClosed(AdContainerView adContainerView) {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
            }
        }

        @Override
        public void onADClicked(AdContainerView adContainerView) {

            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClick(expressView);
            }

            // The click is reported to both reporters after the app listener is told.
            AdReporter2.reportClick(StringDecoder2.decode(new byte[]{}, 197),
                    String.valueOf(AdConstants.SOURCE_ID), trackInfo.sourceAppend, trackInfo.requestId, trackInfo.positionId, 0, false, hasBid);
            AdReportUtil.reportAdSimple(adInfo, AdEventType.CLICK, null);
        }

        // Leaving the application needs no handling here.
        @Override
        public void onADLeftApplication(AdContainerView adContainerView) {
        }
    };

    @Override
    public void onAdInfoReceived(AdInfo adInfo, long expireTime) {
        // A missing ad info or video config fails the load before hasBid is set, so getPrice still
        // returns -3002.
        if (adInfo == null || adInfo.getVideoConfig() == null) {
            AdErrorBuilder adError = new AdErrorBuilder().setMessage(StringDecoder.decryptString(new byte[]{}, 130)).setCode(402116).setSuccess(false).setSource(AdConstants.SOURCE_ID);
            notifyLoadResult(adError);
            return;
        }
        try {
            // Both are set before loading so that the request report and getPrice already see the
            // bid state.
            hasBid = true;
            this.adInfo = adInfo;
            loadAd(adInfo.getVideoConfig().getToken());
        } catch (Exception e) {
            // An exception thrown while reading the token or starting the load becomes a failed
            // result, but hasBid stays true.
            AdErrorBuilder adError = new AdErrorBuilder()
                    .setMessage(StringDecoder.decryptString(new byte[]{}, 15)).setCode(402116).setSuccess(false).setSource(AdConstants.SOURCE_ID);
            notifyLoadResult(adError);
        }
    }
}
