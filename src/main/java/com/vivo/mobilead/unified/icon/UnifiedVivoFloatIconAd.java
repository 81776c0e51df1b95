/*
 * Loads one floating icon ad and shows it over an activity's content as a column of icon, close
 * label and title. loadAd keeps the first returned ad in adInfo and reports ready or failed.
 * showAd needs that ad; it builds the views, adds them to the content frame at the given margins
 * and reports the show. destroy removes the icon and clears the ad, so a new loadAd must come
 * before the next showAd.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.bjhcrmj.vivo.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.AdImages;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.SplashAdLoader;

import java.util.List;

/**
 * A floating icon ad of the unified API: requests one ad through the SDK's loader; showAd places its icon over the
 * activity at the given margins, and the icon reports its show, click and close.
 */
public class UnifiedVivoFloatIconAd {

    /** The request type of a floating icon ad. */
    static final int AD_TYPE = 9;

    private final AdParams adParams;
    private final UnifiedVivoFloatIconAdListener listener;
    private AdInfo adInfo;
    private View iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        this.adParams = adParams;
        this.listener = listener;
    }

    /**
     * The listener is called without a null check, so one must be passed to the constructor.
     */
    public void loadAd() {
        SplashAdLoader.create()
                .setPosId(adParams.getPositionId())
                .setAdType(AD_TYPE)
                .setTimeoutMillis(adParams.getFetchTimeout())
                .setListener(new SplashAdLoader.LoadListener() {
                    @Override
                    public void onError(AdError error) {
                        listener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(List<AdInfo> list) {
                        // Only the first ad of the list is kept; the list must hold at least one.
                        adInfo = list.get(0);
                        listener.onAdReady();
                    }
                })
                .run();
    }

    public void showAd(final Activity host, int x, int y) {
        // Nothing happens before a load succeeds or while an icon is already up, so each instance
        // shows at most one icon at a time.
        if (adInfo == null || host == null || iconView != null) {
            return;
        }
        LinearLayout icon = new LinearLayout(host);
        icon.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(host);
        icon.addView(image);
        AdImages.load(adInfo.getIconUrl(), image);
        TextView close = new TextView(host);
        close.setText(R.string.unified_close);
        icon.addView(close);
        TextView title = new TextView(host);
        title.setText(AdInfoUtils.getAdTitle(adInfo));
        icon.addView(title);
        // The handlers use this copy rather than adInfo, which destroy sets to null.
        final AdInfo shown = adInfo;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
                AdReporter.reportClick(shown, "", "");
                AdClickHandler.handleAdJump(host, shown, new AdRequestParams());
            }
        };
        image.setOnClickListener(click);
        title.setOnClickListener(click);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdReporter.reportClose(shown, "", "");
                // The close is reported before destroy, and onAdClose comes after the icon is
                // removed.
                destroy();
                listener.onAdClose();
            }
        });
        // -2 is WRAP_CONTENT for both sides, anchored top-left so that the margins act as x and y.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START);
        // Negative positions are clamped, so an x of -20 places the icon at the left edge.
        lp.leftMargin = Math.max(x, 0);
        lp.topMargin = Math.max(y, 0);
        // android.R.id.content is the activity's content frame, a FrameLayout, which is why
        // FrameLayout params are used.
        ViewGroup content = host.findViewById(android.R.id.content);
        content.addView(icon, lp);
        iconView = icon;
        listener.onAdShow();
        AdReporter.reportExposure(shown, "", "");
    }

    public void destroy() {
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
        adInfo = null;
    }
}
