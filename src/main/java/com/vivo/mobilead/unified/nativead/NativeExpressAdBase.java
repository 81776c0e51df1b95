package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdTrackInfo;
import com.vivo.mobilead.util.DisplayUtils;

import java.util.UUID;

/**
 * A native-express ad of one source. The subclass loads and renders its ad and reports the outcome with
 * notifyLoadResult; on success the base makes the express view and hands it to the listener.
 */
public abstract class NativeExpressAdBase implements IBidding {

    protected final Context context;
    protected final AdParams adParams;
    protected final AdTrackInfo trackInfo;
    protected UnifiedVivoNativeExpressAdListener listener;
    protected VivoNativeExpressView expressView;
    protected AdInfo adInfo;
    protected boolean hasBid;
    protected long exposureStartTime;

    public NativeExpressAdBase(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        // Each ad gets a fresh random UUID for its tracking; with no params the position id and
        // source append are empty.
        this.trackInfo = new AdTrackInfo(adParams == null ? "" : adParams.getPositionId(),
                UUID.randomUUID().toString(), adParams == null ? "" : adParams.getSourceAppend());
    }

    public void setListener(UnifiedVivoNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public abstract void loadAd();

    /** A bid won by this source: the ad to load. */
    public void onAdInfoReceived(AdInfo adInfo, long timeout) {
    }

    public void onTimeout(long duration) {
    }

    public void onBidResult(String bidResult) {
    }

    /** Makes expressView from the loaded ad. */
    public void createExpressView() {
    }

    @Override
    public int getPrice() {
        // 0 until an ad has been taken.
        return adInfo == null ? 0 : adInfo.getBidPrice();
    }

    protected int dpToPx(Context context, int dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    protected void notifyLoadResult(AdErrorBuilder result) {
        // Without a listener nothing happens, not even createExpressView.
        if (listener == null) {
            return;
        }
        if (result.isSuccess()) {
            // A success whose subclass made no view falls through and is reported as a failure
            // with the result's code and message.
            createExpressView();
            if (expressView != null) {
                // The time the ready view is handed to the listener.
                exposureStartTime = System.currentTimeMillis();
                listener.onAdReady(expressView);
                return;
            }
        }
        listener.onAdFailed(new VivoAdError(result.getCode(), result.getMessage()));
    }
}
