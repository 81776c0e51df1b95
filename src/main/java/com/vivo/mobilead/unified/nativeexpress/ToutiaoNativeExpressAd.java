/*
 * Wraps a TTAdSdk native express ad behind the NativeExpressAdBase contract, for both plain loads
 * and bid loads that carry a token. loadAd(String) checks that the SDK is present and the params
 * are usable, builds an AdSlot for a single ad and asks TTAdNative for it; the first ad returned
 * is stored in ttExpressAd, wired to interactionListener and an optional dislike callback, then
 * rendered. The load is reported as a success only from onRenderSuccess, while SDK errors, empty
 * results and render failures each report a failure through notifyLoadResult. Each outcome, and
 * each show and click, is also sent to AdReporter2 with the shared trackInfo and the hasBid flag.
 * onAdInfoReceived sets hasBid and adInfo before loading, and getPrice depends on that flag.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.parser.constant.AdConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.messages.ErrorMessages;
import com.vivo.mobilead.unified.base.view.widget.ExpressViewImpl;
import com.vivo.mobilead.unified.nativead.NativeExpressAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.AdTrackInfo;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.SdkDetector;

import java.util.List;

import app.crypto.strings.codec.impl.StringCipher;
import app.crypto.strings.StringDecoder;

public class ToutiaoNativeExpressAd extends NativeExpressAdBase {
   /**
    * Null until onNativeExpressAdLoad stores the first returned ad; read by createExpressView and
    * by onRenderFail, which calls destroy on it.
    */
   private TTNativeExpressAd ttExpressAd;
   /**
    * Receives the SDK's show, click, render and dismiss events for ttExpressAd; caller callbacks
    * are forwarded only when both listener and expressView are non-null, while the reporting calls
    * run whatever that check gives.
    */
   private TTNativeExpressAd.AdInteractionListener interactionListener = new TTNativeExpressAd.AdInteractionListener() {
      @Override
      public void onAdClicked(View view, int type) {
         if (ToutiaoNativeExpressAd.getListenerForClick(ToutiaoNativeExpressAd.this) != null && ToutiaoNativeExpressAd.getExpressViewForClick(ToutiaoNativeExpressAd.this) != null) {
            ((UnifiedVivoNativeExpressAdListener)ToutiaoNativeExpressAd.getListenerForClickAd(ToutiaoNativeExpressAd.this)).onAdClick(ToutiaoNativeExpressAd.getClickedExpressView(ToutiaoNativeExpressAd.this));
         }

         // The click report reads sourceAppend, requestId and positionId from trackInfo, since
         // each getAdInfoForClick* accessor returns the same object, and passes hasBid last.
         AdReporter2.reportClick(StringDecoder.decryptString(new byte[0], 114), String.valueOf(AdConstants.SOURCE_TT), ToutiaoNativeExpressAd.getAdInfoForClick(ToutiaoNativeExpressAd.this).sourceAppend, ToutiaoNativeExpressAd.getAdInfoForClickBid(ToutiaoNativeExpressAd.this).requestId, ToutiaoNativeExpressAd.getAdInfoForClickPos(ToutiaoNativeExpressAd.this).positionId, 0, false, ToutiaoNativeExpressAd.isLoadedForClick(ToutiaoNativeExpressAd.this));
         // reportAdSimple receives adInfo, which in this class is assigned only by
         // onAdInfoReceived.
         AdReportUtil.reportAdSimple(ToutiaoNativeExpressAd.getAdModelForClick(ToutiaoNativeExpressAd.this), AdEventType.CLICK, null);
      }

      @Override
      public void onAdShow(View view, int type) {
         if (ToutiaoNativeExpressAd.getListenerForShow(ToutiaoNativeExpressAd.this) != null && ToutiaoNativeExpressAd.getExpressViewForShow(ToutiaoNativeExpressAd.this) != null) {
            ((UnifiedVivoNativeExpressAdListener)ToutiaoNativeExpressAd.getListenerForShowAd(ToutiaoNativeExpressAd.this)).onAdShow(ToutiaoNativeExpressAd.getExpressViewForShowTag(ToutiaoNativeExpressAd.this));
         }

         // Milliseconds from exposureStartTime to this show event; for example a start of 1000 and
         // a show at 3500 gives a stayTime of 2500.
         long stayTime = System.currentTimeMillis() - ToutiaoNativeExpressAd.getStartTime(ToutiaoNativeExpressAd.this);
         AdReporter2.reportShow(StringCipher.decode(new byte[]{50}, 6), String.valueOf(AdConstants.SOURCE_TT), ToutiaoNativeExpressAd.getAdInfoForShowAdd(ToutiaoNativeExpressAd.this).sourceAppend, ToutiaoNativeExpressAd.getAdInfoForShowPos(ToutiaoNativeExpressAd.this).requestId, ToutiaoNativeExpressAd.getAdInfoForShow(ToutiaoNativeExpressAd.this).positionId, stayTime, 0, ToutiaoNativeExpressAd.isLoaded(ToutiaoNativeExpressAd.this));
         AdReportUtil.reportAdSimple(ToutiaoNativeExpressAd.getAdModel(ToutiaoNativeExpressAd.this), AdEventType.SHOW, null);
      }

      @Override
      public void onRenderFail(View view, String msg, int code) {
         // The SDK's numeric code goes through ErrorMessages.parseIntB before reaching the caller,
         // while the raw code is kept for the AdReporter2 call below.
         ToutiaoNativeExpressAd.reportRenderFail(ToutiaoNativeExpressAd.this, new AdErrorBuilder().setSource(AdConstants.SOURCE_TT).setCode(ErrorMessages.parseIntB(code)).setMessage(msg).setSuccess(false));
         // The failed ad is destroyed once the failure has been passed on; the null check covers a
         // render failure with no stored ad.
         if (ToutiaoNativeExpressAd.getExpressAd(ToutiaoNativeExpressAd.this) != null) {
            ToutiaoNativeExpressAd.getExpressAd(ToutiaoNativeExpressAd.this).destroy();
         }

         // Result value 2 marks failure here, as in onError and the empty-list branch, and the
         // SDK's own code and message are passed through unmapped.
         AdReporter2.reportLoadResult(ToutiaoNativeExpressAd.getAdInfoForRenderFail(ToutiaoNativeExpressAd.this).positionId, ToutiaoNativeExpressAd.getAdInfoForRenderFailBid(ToutiaoNativeExpressAd.this).requestId, StringCipher.decode(new byte[]{-120}, 188), ToutiaoNativeExpressAd.getAdInfoForRenderFailPos(ToutiaoNativeExpressAd.this).sourceAppend, 0, 1, 2, code, msg, AdConstants.SOURCE_TT, ToutiaoNativeExpressAd.isLoadedForRenderFail(ToutiaoNativeExpressAd.this));
      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
         // This is the only place in this class where the load is reported as a success, so a load
         // counts as done only after the ad has rendered, not when the SDK first returns it.
         ToutiaoNativeExpressAd.reportRenderSuccess(ToutiaoNativeExpressAd.this, new AdErrorBuilder().setSource(AdConstants.SOURCE_TT).setSuccess(true));
         // Success is recorded with result value 1, code -10000 and an empty message, unlike the
         // failure reports that carry value 2 and the real code.
         AdReporter2.reportLoadResult(ToutiaoNativeExpressAd.getAdInfoForRenderSuccess(ToutiaoNativeExpressAd.this).positionId, ToutiaoNativeExpressAd.getAdInfoForRenderSuccessBid(ToutiaoNativeExpressAd.this).requestId, StringCipher.decode(new byte[]{-10}, 194), ToutiaoNativeExpressAd.getAdInfoForRenderSuccessPos(ToutiaoNativeExpressAd.this).sourceAppend, 0, 1, 1, -10000, "", AdConstants.SOURCE_TT, ToutiaoNativeExpressAd.isLoadedForRenderSuccess(ToutiaoNativeExpressAd.this));
      }

      @Override
      public void onAdDismiss() {
         // Dismissal maps to onAdClose, the same caller event the dislike callback sends.
         if (ToutiaoNativeExpressAd.getListenerObjectForClose(ToutiaoNativeExpressAd.this) != null && ToutiaoNativeExpressAd.getExpressViewForClose(ToutiaoNativeExpressAd.this) != null) {
            ((UnifiedVivoNativeExpressAdListener)ToutiaoNativeExpressAd.getListenerForDismiss(ToutiaoNativeExpressAd.this)).onAdClose(ToutiaoNativeExpressAd.getExpressViewForDismiss(ToutiaoNativeExpressAd.this));
         }

      }
   };

   public ToutiaoNativeExpressAd(Context context, AdParams params) {
      super(context, params);
   }

   @Override
   public int getPrice() {
      // Without a bid the price is -3001 whatever the base class would return; a plain loadAd()
      // call never sets hasBid, only onAdInfoReceived does.
      if (!this.hasBid) {
         return -3001;
      }
      return super.getPrice();
   }

   @Override
   public void createExpressView() {
      // Builds the caller-facing view from ttExpressAd and trackInfo, passing this ad as the last
      // argument; ttExpressAd is null until onNativeExpressAdLoad stores an ad.
      this.expressView = new ExpressViewImpl(this.context, this.ttExpressAd, this.trackInfo.sourceAppend, this.trackInfo.requestId, this.trackInfo.positionId, this);
   }

   public void loadAd(String token) {
      // The SDK presence check comes first, so no TTAdSdk call is made when the library is absent;
      // this branch and the bad-params branch report the same code 402114.
      if (!SdkDetector.isTtSdkPresent()) {
         this.notifyLoadResult(new AdErrorBuilder().setSource(AdConstants.SOURCE_TT).setCode(402114).setMessage(StringDecoder.decryptString(new byte[0], 177)).setSuccess(false));
      } else if (this.context != null && this.adParams != null && !TextUtils.isEmpty(this.adParams.getPositionId())) {
         int adType = this.adParams.getVideoPolicy();
         // policy 0 autoplays only on network type 100, policy 1 always autoplays
         boolean isAutoPlay = false;
         // Any other policy value leaves isAutoPlay false; for example policy 2 never autoplays,
         // whatever the network.
         if (adType == 0) {
            isAutoPlay = NetworkUtils.getNetworkType2(this.context) == 100;
         } else if (adType == 1) {
            isAutoPlay = true;
         }

         // Exactly one ad is requested, matching the callback below, which only ever uses the
         // first element.
         AdSlot.Builder slotBuilder = (new AdSlot.Builder()).setCodeId(this.adParams.getPositionId()).setIsAutoPlay(isAutoPlay).setAdCount(1);
         // A null or empty token sends a normal request; a non-empty one turns it into a bid
         // request through withBid.
         if (!TextUtils.isEmpty(token)) {
            slotBuilder.withBid(token);
         }

         // The configured width is converted to pixels; a result of 0 or less leaves the accepted
         // size unset, and when it is set the height is passed as 0.
         int width = this.dpToPx(this.context, this.adParams.getNativeExpressWidth());
         if (width > 0) {
            slotBuilder.setExpressViewAcceptedSize(width, 0.0F);
         }

         // Success in this callback only starts rendering; the caller hears the final load result
         // from interactionListener's render callbacks.
         TTAdSdk.getAdManager().createAdNative(this.context).loadNativeExpressAd(slotBuilder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
               // As in onRenderFail, the mapped code goes to the caller and the raw code and
               // message go to the report.
               ToutiaoNativeExpressAd.reportError(ToutiaoNativeExpressAd.this, (new AdErrorBuilder()).setSource(AdConstants.SOURCE_TT).setCode(ErrorMessages.parseIntB(code)).setMessage(message).setSuccess(false));
               AdReporter2.reportLoadResult(ToutiaoNativeExpressAd.getAdInfoForLoadError(ToutiaoNativeExpressAd.this).positionId, ToutiaoNativeExpressAd.getAdInfoForLoad(ToutiaoNativeExpressAd.this).requestId, StringCipher.decode(new byte[]{78}, 122), ToutiaoNativeExpressAd.getAdInfoForShowTag(ToutiaoNativeExpressAd.this).sourceAppend, 0, 1, 2, code, message, AdConstants.SOURCE_TT, ToutiaoNativeExpressAd.isLoadedForError(ToutiaoNativeExpressAd.this));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
               // A null list, an empty list and a list whose first entry is null all fall into the
               // empty-result branch with code 402114.
               if (ads != null && ads.size() > 0 && ads.get(0) != null) {
                  ToutiaoNativeExpressAd.setExpressAd(ToutiaoNativeExpressAd.this, ads.get(0));
                  // The interaction listener is attached before render() so that the render
                  // outcome reaches onRenderSuccess or onRenderFail above.
                  ToutiaoNativeExpressAd.getExpressAd(ToutiaoNativeExpressAd.this).setExpressInteractionListener(ToutiaoNativeExpressAd.getInteractionListener(ToutiaoNativeExpressAd.this));
                  // The dislike callback is registered only when context is an Activity; otherwise
                  // the ad renders without one.
                  ToutiaoNativeExpressAd.applyDislikeCallback(ToutiaoNativeExpressAd.this, ToutiaoNativeExpressAd.getExpressAd(ToutiaoNativeExpressAd.this));
                  ToutiaoNativeExpressAd.getExpressAd(ToutiaoNativeExpressAd.this).render();
               } else {
                  ToutiaoNativeExpressAd.reportEmptyLoad(ToutiaoNativeExpressAd.this, (new AdErrorBuilder()).setSource(AdConstants.SOURCE_TT).setCode(402114).setMessage(StringDecoder.decryptString(new byte[0], 156)).setSuccess(false));
                  AdReporter2.reportLoadResult(ToutiaoNativeExpressAd.getAdInfoForEmpty(ToutiaoNativeExpressAd.this).positionId, ToutiaoNativeExpressAd.getAdInfoForEmptyBid(ToutiaoNativeExpressAd.this).requestId, StringCipher.decode(new byte[]{-22}, 222), ToutiaoNativeExpressAd.getAdInfoForEmptyPos(ToutiaoNativeExpressAd.this).sourceAppend, 0, 1, 2, 402114, StringDecoder.decryptString(new byte[0], 56), AdConstants.SOURCE_TT, ToutiaoNativeExpressAd.isLoadedForEmpty(ToutiaoNativeExpressAd.this));
               }

            }
         });
         // The request report is sent once loadNativeExpressAd returns, not from either callback,
         // and passes hasBid as its last argument.
         AdReporter2.reportRequest(this.trackInfo.positionId, this.trackInfo.requestId, StringDecoder.decryptString(new byte[0], 86), 1, 0, 1, AdConstants.SOURCE_TT, 1, this.hasBid);
      } else {
         this.notifyLoadResult(new AdErrorBuilder().setSource(AdConstants.SOURCE_TT).setCode(402114).setMessage(StringDecoder.decryptString(new byte[0], 177)).setSuccess(false));
      }
   }

   @Override
   public void onAdInfoReceived(AdInfo adInfo, long timeout) {
      // Both adInfo and its video config must be non-null, because the bid token is read from the
      // video config.
      if (adInfo != null && adInfo.getVideoConfig() != null) {
         try {
            // hasBid and adInfo are set before loading so the reports and getPrice see the bid;
            // they stay set even when the catch below reports a failure.
            this.hasBid = true;
            this.adInfo = adInfo;
            this.loadAd(adInfo.getVideoConfig().getToken());
         } catch (Exception e) {
            // Any exception thrown while starting the bid load becomes a failure with code 402114
            // instead of reaching the caller.
            this.notifyLoadResult(new AdErrorBuilder().setSource(AdConstants.SOURCE_TT).setMessage(StringDecoder.decryptString(new byte[0], 206)).setCode(402114).setSuccess(false));
         }
      } else {
         this.notifyLoadResult(new AdErrorBuilder().setSource(AdConstants.SOURCE_TT).setMessage(StringDecoder.decryptString(new byte[0], 48)).setCode(402114).setSuccess(false));
      }

   }

   @Override
   public void loadAd() {
      // Plain load with no token: withBid is skipped and hasBid is left unchanged.
      this.loadAd((String)null);
   }

   private void setupDislikeCallback(TTNativeExpressAd ttNativeExpressAd) {
      // An Activity is required because setDislikeCallback takes one; with a null or non-Activity
      // context no dislike callback is registered.
      if (ttNativeExpressAd != null && this.context != null && this.context instanceof Activity) {
         ttNativeExpressAd.setDislikeCallback((Activity)this.context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
               // Unlike the interaction listener, this checks only listener, so onAdClose may
               // receive a null expressView.
               if (ToutiaoNativeExpressAd.getListenerObject(ToutiaoNativeExpressAd.this) != null) {
                  ((UnifiedVivoNativeExpressAdListener)ToutiaoNativeExpressAd.getListenerObjectForDislike(ToutiaoNativeExpressAd.this)).onAdClose(ToutiaoNativeExpressAd.getExpressView(ToutiaoNativeExpressAd.this));
               }

            }

            // Cancelling or showing the dislike dialog does nothing here.
            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
         });
      }

   }

   /**
    * Every getAdInfoFor* accessor returns the same trackInfo object; the different names only
    * separate the call sites.
    */
   public static AdTrackInfo getAdInfoForShow(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   /**
    * Returns hasBid; every isLoaded* accessor here does the same and feeds the last argument of
    * the AdReporter2 calls.
    */
   public static boolean isLoaded(ToutiaoNativeExpressAd param0) {
      return param0.hasBid;
   }

   public static AdInfo getAdModel(ToutiaoNativeExpressAd param0) {
      return param0.adInfo;
   }

   public static AdTrackInfo getAdInfoForRenderFail(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   public static AdTrackInfo getAdInfoForRenderFailBid(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   public static AdTrackInfo getAdInfoForRenderFailPos(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   public static boolean isLoadedForError(ToutiaoNativeExpressAd param0) {
      return param0.hasBid;
   }

   public static boolean isLoadedForRenderFail(ToutiaoNativeExpressAd param0) {
      return param0.hasBid;
   }

   public static AdTrackInfo getAdInfoForRenderSuccess(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   public static AdTrackInfo getAdInfoForRenderSuccessBid(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   public static AdTrackInfo getAdInfoForRenderSuccessPos(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   public static boolean isLoadedForRenderSuccess(ToutiaoNativeExpressAd param0) {
      return param0.hasBid;
   }

   public static Object getListenerObject(ToutiaoNativeExpressAd param0) {
      return param0.listener;
   }

   public static VivoNativeExpressView getExpressView(ToutiaoNativeExpressAd param0) {
      return param0.expressView;
   }

   public static Object getListenerObjectForDislike(ToutiaoNativeExpressAd param0) {
      return param0.listener;
   }

   public static TTNativeExpressAd getExpressAd(ToutiaoNativeExpressAd param0) {
      return param0.ttExpressAd;
   }

   public static TTNativeExpressAd.AdInteractionListener getInteractionListener(ToutiaoNativeExpressAd param0) {
      return param0.interactionListener;
   }

   public static AdTrackInfo getAdInfoForEmpty(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   public static void reportError(ToutiaoNativeExpressAd param0, AdErrorBuilder param1) {
      param0.notifyLoadResult(param1);
   }

   public static AdTrackInfo getAdInfoForEmptyBid(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   public static AdTrackInfo getAdInfoForEmptyPos(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   public static boolean isLoadedForEmpty(ToutiaoNativeExpressAd param0) {
      return param0.hasBid;
   }

   public static Object getListenerObjectForClose(ToutiaoNativeExpressAd param0) {
      return param0.listener;
   }

   public static VivoNativeExpressView getExpressViewForClose(ToutiaoNativeExpressAd param0) {
      return param0.expressView;
   }

   public static VivoNativeExpressView getExpressViewForDismiss(ToutiaoNativeExpressAd param0) {
      return param0.expressView;
   }

   public static Object getListenerForDismiss(ToutiaoNativeExpressAd param0) {
      return param0.listener;
   }

   public static Object getListenerForClick(ToutiaoNativeExpressAd param0) {
      return param0.listener;
   }

   public static VivoNativeExpressView getExpressViewForClick(ToutiaoNativeExpressAd param0) {
      return param0.expressView;
   }

   public static VivoNativeExpressView getClickedExpressView(ToutiaoNativeExpressAd param0) {
      return param0.expressView;
   }

   public static AdTrackInfo getAdInfoForLoad(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   public static Object getListenerForClickAd(ToutiaoNativeExpressAd param0) {
      return param0.listener;
   }

   public static AdTrackInfo getAdInfoForClick(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   public static AdTrackInfo getAdInfoForClickBid(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   public static AdTrackInfo getAdInfoForClickPos(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   public static boolean isLoadedForClick(ToutiaoNativeExpressAd param0) {
      return param0.hasBid;
   }

   public static AdInfo getAdModelForClick(ToutiaoNativeExpressAd param0) {
      return param0.adInfo;
   }

   public static Object getListenerForShow(ToutiaoNativeExpressAd param0) {
      return param0.listener;
   }

   public static VivoNativeExpressView getExpressViewForShow(ToutiaoNativeExpressAd param0) {
      return param0.expressView;
   }

   public static VivoNativeExpressView getExpressViewForShowTag(ToutiaoNativeExpressAd param0) {
      return param0.expressView;
   }

   public static Object getListenerForShowAd(ToutiaoNativeExpressAd param0) {
      return param0.listener;
   }

   public static AdTrackInfo getAdInfoForShowTag(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   /**
    * Gives onAdShow the exposureStartTime from which stayTime is computed.
    */
   public static long getStartTime(ToutiaoNativeExpressAd param0) {
      return param0.exposureStartTime;
   }

   public static AdTrackInfo getAdInfoForShowAdd(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   public static AdTrackInfo getAdInfoForShowPos(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   public static AdTrackInfo getAdInfoForLoadError(ToutiaoNativeExpressAd param0) {
      return param0.trackInfo;
   }

   /**
    * reportRenderFail, reportRenderSuccess, reportEmptyLoad and reportError all reduce to
    * notifyLoadResult; success or failure travels in the builder's setSuccess flag.
    */
   public static void reportRenderFail(ToutiaoNativeExpressAd param0, AdErrorBuilder param1) {
      param0.notifyLoadResult(param1);
   }

   public static void reportRenderSuccess(ToutiaoNativeExpressAd param0, AdErrorBuilder param1) {
      param0.notifyLoadResult(param1);
   }

   public static void reportEmptyLoad(ToutiaoNativeExpressAd param0, AdErrorBuilder param1) {
      param0.notifyLoadResult(param1);
   }

   /**
    * Stores the ad and returns it, so the caller can chain on the result.
    */
   public static TTNativeExpressAd setExpressAd(ToutiaoNativeExpressAd param0, TTNativeExpressAd param1) {
      param0.ttExpressAd = param1;
      return param1;
   }

   /**
    * Lets the anonymous load listener reach the private setupDislikeCallback.
    */
   public static void applyDislikeCallback(ToutiaoNativeExpressAd param0, TTNativeExpressAd param1) {
      param0.setupDislikeCallback(param1);
   }
}
