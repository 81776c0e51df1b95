/*
 * Adapts a native express ad that is loaded through a NativeAdHelper to the NativeExpressAdBase
 * contract. The helper gets this class's inner listener, which copies close, show, click and
 * failure events to the inherited listener field, and a result listener that turns each load
 * outcome into notifyLoadResult. Ad info, timeout and bid-result callbacks all go to the same
 * helper, so loadAd and these callbacks act on one shared helper instance. The rendered view
 * reaches this object only through onAdReady, which stores it in the inherited expressView field.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.parser.constant.AdConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.nativead.NativeAdHelper;
import com.vivo.mobilead.unified.nativead.NativeExpressAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdErrorBuilder;

import app.crypto.strings.codec.impl.StringCipher;

public class NativeExpressAdProxy extends NativeExpressAdBase {
   /**
    * Created once in the constructor and never replaced, so every load, ad info, timeout and bid
    * result for this ad goes through the same helper.
    */
   private final NativeAdHelper helper;
   /**
    * Bridge between the helper and the caller's listener: each event except onAdReady is forwarded
    * only when the inherited listener is non-null, so with no listener the event is dropped; the
    * value is cast to UnifiedVivoNativeExpressAdListener before the call.
    */
   private UnifiedVivoNativeExpressAdListener adListener = new UnifiedVivoNativeExpressAdListener() {
      @Override
      public void onAdClose(VivoNativeExpressView expressView) {
         if (NativeExpressAdProxy.getListenerForClose(NativeExpressAdProxy.this) != null) {
            ((UnifiedVivoNativeExpressAdListener)NativeExpressAdProxy.getListenerForCloseAd(NativeExpressAdProxy.this)).onAdClose(expressView);
         }

      }

      @Override
      public void onAdShow(VivoNativeExpressView expressView) {
         if (NativeExpressAdProxy.getListenerForShow(NativeExpressAdProxy.this) != null) {
            ((UnifiedVivoNativeExpressAdListener)NativeExpressAdProxy.getListenerForShowAd(NativeExpressAdProxy.this)).onAdShow(expressView);
         }

      }

      @Override
      public void onAdClick(VivoNativeExpressView expressView) {
         if (NativeExpressAdProxy.getListenerForClick(NativeExpressAdProxy.this) != null) {
            ((UnifiedVivoNativeExpressAdListener)NativeExpressAdProxy.getListenerForClickAd(NativeExpressAdProxy.this)).onAdClick(expressView);
         }

      }

      @Override
      public void onAdFailed(VivoAdError error) {
         if (NativeExpressAdProxy.getListenerForFailed(NativeExpressAdProxy.this) != null) {
            ((UnifiedVivoNativeExpressAdListener)NativeExpressAdProxy.getListenerForFailure(NativeExpressAdProxy.this)).onAdFailed(error);
         }

      }

      @Override
      public void onAdReady(VivoNativeExpressView expressView) {
         // onAdReady does not call the caller's listener at all; it only records the view in the
         // inherited expressView field.
         NativeExpressAdProxy.setExpressView(NativeExpressAdProxy.this, expressView);
      }
   };

   public NativeExpressAdProxy(Context context, AdParams params) {
      super(context, params);
      // Field initializers run after super returns and before this line, so adListener is already
      // set when the helper receives it; assigning adListener later in the constructor would hand
      // the helper null.
      this.helper = new NativeAdHelper(this.context, this.adParams, this.adListener);
      this.helper.setResultListener(new AdListener() {
         @Override
         public void onResult(AdErrorBuilder error) {
            // Both successes and failures from the helper go through notifyLoadResult, the same
            // path loadAd uses for its own early failure.
            NativeExpressAdProxy.reportError(NativeExpressAdProxy.this, error);
         }
      });
   }

   @Override
   public void loadAd() {
      // The load goes ahead only when AdManager2 has a context, this ad has a context and params,
      // and the position id is non-empty; a null or empty id falls into the failure branch without
      // touching the helper.
      if (AdManager2.getInstance().getContext() != null && this.context != null && this.adParams != null && !TextUtils.isEmpty(this.adParams.getPositionId())) {
         this.helper.load();
      } else {
         // The failure with code 40218 and source SOURCE_VIVO goes straight to notifyLoadResult,
         // so the caller sees the same callback as for a helper-reported failure.
         this.notifyLoadResult(new AdErrorBuilder().setSource(AdConstants.SOURCE_VIVO).setCode(40218).setMessage(StringCipher.decode(new byte[0], 67)).setSuccess(false));
      }

   }

   /**
    * Pure delegation: this class keeps no state of its own for ad info, timeouts or bid results.
    */
   @Override
   public void onAdInfoReceived(@NonNull AdInfo adInfo, long timeout) {
      this.helper.onAdInfoReceived(adInfo, timeout);
   }

   @Override
   public void onTimeout(long duration) {
      this.helper.onTimeout(duration);
   }

   @Override
   public void onBidResult(String bidResult) {
      this.helper.onBidResult(bidResult);
   }

   /**
    * Static forwarding that lets the inner result listener call notifyLoadResult on the given
    * instance; it adds no checks.
    */
   public static void reportError(NativeExpressAdProxy param0, AdErrorBuilder param1) {
      param0.notifyLoadResult(param1);
   }

   /**
    * Stores the view and returns the same value, so the call can also be used as an expression.
    */
   public static VivoNativeExpressView setExpressView(NativeExpressAdProxy param0, VivoNativeExpressView param1) {
      param0.expressView = param1;
      return param1;
   }

   /**
    * All eight getListener* accessors here return the same inherited listener field; each callback
    * above reads it twice, once for the null check and once for the call.
    */
   public static Object getListenerForFailure(NativeExpressAdProxy param0) {
      return param0.listener;
   }

   public static Object getListenerForClick(NativeExpressAdProxy param0) {
      return param0.listener;
   }

   public static Object getListenerForClickAd(NativeExpressAdProxy param0) {
      return param0.listener;
   }

   public static Object getListenerForShow(NativeExpressAdProxy param0) {
      return param0.listener;
   }

   public static Object getListenerForShowAd(NativeExpressAdProxy param0) {
      return param0.listener;
   }

   public static Object getListenerForClose(NativeExpressAdProxy param0) {
      return param0.listener;
   }

   public static Object getListenerForCloseAd(NativeExpressAdProxy param0) {
      return param0.listener;
   }

   public static Object getListenerForFailed(NativeExpressAdProxy param0) {
      return param0.listener;
   }
}
