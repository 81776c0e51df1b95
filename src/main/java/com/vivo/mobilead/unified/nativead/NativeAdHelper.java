/*
 * Drives one native-express ad from request to outcome. load asks the SDK's loader: an error goes
 * to fail, and the first ad goes to onAdInfoReceived. A bid can instead call onAdInfoReceived or
 * onTimeout directly. Both paths share the finished flag, so the first call decides the outcome
 * and every later call is dropped. Success tells adListener the view is ready and, if set, the
 * result listener. Failure tells only the result listener.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jh.bjhcrmj.vivo.R;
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
 * shows it as an ad item (cover, title, action) with a close in an express view, which tells the listener its show
 * and close, and reports the outcome, with what the ad's answer hands the pick among sources, to the result listener.
 */
public class NativeAdHelper {

    /** The request type of a native ad. */
    static final int AD_TYPE = 5;

    private final Context context;
    private final AdParams adParams;
    private final UnifiedVivoNativeExpressAdListener adListener;
    private AdListener resultListener;
    /**
     * Set by the first of onAdInfoReceived or fail. For example, if a timeout comes before a late
     * ad, the failure is the only outcome and the ad is never rendered.
     */
    private boolean finished;

    public NativeAdHelper(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener adListener) {
        this.context = context;
        this.adParams = adParams;
        this.adListener = adListener;
    }

    /**
     * Only outcomes reported after this is set reach it, and none is replayed, so set it before
     * load or before the bid's calls.
     */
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
                        // The loader's error code, message, token and show priority are copied
                        // into the failure result.
                        fail(new AdErrorBuilder().setCode(error.getErrorCode()).setMessage(error.getErrorMsg())
                                .setToken(error.getToken()).setPreferredIds(error.getShowPriority()));
                    }

                    @Override
                    public void onSuccess(List<AdInfo> list) {
                        // Only the first ad of the list is rendered.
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
        // A tap on the ad item tells adListener first, then hands the jump to AdClickHandler with
        // that tap's click parameters.
        item.setOnADWidgetItemClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdRequestParams params) {
                adListener.onAdClick(expressView);
                AdClickHandler.handleAdJump(context, adInfo, params);
            }
        });
        expressView.addView(item);
        TextView close = new TextView(context);
        close.setText(R.string.unified_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdClose(expressView);
            }
        });
        // -2 is wrap-content; the close sits in the top end corner, above the item, which was
        // added first.
        expressView.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener removes itself on the first attach, so onAdShow fires once even if
                // the view is detached and attached again.
                v.removeOnAttachStateChangeListener(this);
                adListener.onAdShow(expressView);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        adListener.onAdReady(expressView);
        if (resultListener != null) {
            // The success result carries the ad's app name as token, its ratios as preferred ids,
            // and its extra info and report path.
            resultListener.onResult(new AdErrorBuilder().setSource(AdConstants.SOURCE_VIVO).setSuccess(true)
                    .setToken(adInfo.getAppName()).setPreferredIds(adInfo.getRatios())
                    .setExtraInfo(adInfo.getExtraInfo()).setReportParam(adInfo.getReportPath()));
        }
    }

    /** The bid's time ran out before an ad came. */
    public void onTimeout(long duration) {
        // Fails with the fixed code 40213 and an empty message; after an ad has been rendered,
        // this does nothing.
        fail(new AdErrorBuilder().setCode(40213).setMessage(""));
    }

    public void onBidResult(String bidResult) {
    }

    private void fail(AdErrorBuilder result) {
        if (finished) {
            return;
        }
        finished = true;
        // A failure stamps the SDK's source and success false on the given builder; adListener
        // gets no onAdFailed from this path.
        if (resultListener != null) {
            resultListener.onResult(result.setSource(AdConstants.SOURCE_VIVO).setSuccess(false));
        }
    }
}
