/*
 * Wraps one AdInfo for a caller that draws the ad in its own layout; the getters read texts, icon,
 * image and install status through AdInfoUtils. registerView wires up the caller's views. A tap on
 * the click view notifies the listener, reports the click and starts the ad's jump. The
 * container's attachment to a window counts as the show, which onShown reports at most once per
 * response. A static weak map keeps the attach listener still waiting on each container, so
 * registering the same container again replaces that listener instead of stacking a second one.
 */
package com.vivo.ad.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One native ad: its texts and images for the caller's own layout, and the registration of the caller's container,
 * which then reports the ad's show and its clicks.
 */
public class NativeResponse {

    /**
     * Keyed weakly by container and shared by all responses, so a container reused for another ad
     * drops the earlier ad's pending show.
     */
    private static final Map<View, View.OnAttachStateChangeListener> PENDING_SHOW = new WeakHashMap<>();

    private final Context context;
    private final AdInfo adInfo;
    private final NativeAdListener listener;
    /**
     * Guards onShown so the show callback and the exposure report happen once per response, even
     * if registerView runs again.
     */
    private boolean shown;

    public NativeResponse(Context context, AdInfo adInfo, NativeAdListener listener) {
        this.context = context;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    public String getTitle() {
        return AdInfoUtils.getAdTitle(adInfo);
    }

    public String getDesc() {
        return adInfo.getDesc();
    }

    public String getIconUrl() {
        return adInfo.getIconUrl();
    }

    public String getAdMarkUrl() {
        return AdInfoUtils.getMaterialUrl(adInfo);
    }

    /**
     * Returns a list of zero or one URL; an empty image URL gives an empty list, never null.
     */
    public List<String> getImgUrl() {
        List<String> urls = new ArrayList<>();
        String url = AdInfoUtils.getImageUrl(adInfo);
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
        }
        return urls;
    }

    public int getAPPStatus() {
        return AdInfoUtils.getInstallStatus(context, adInfo);
    }

    public int getMaterialMode() {
        return AdInfoUtils.getMaterialType(adInfo);
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        if (clickView != null) {
            // Each tap calls the listener, reports the click with empty extra values, then starts
            // the jump with default request parameters; a later registerView on the same view
            // replaces this listener.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(NativeResponse.this);
                    AdReporter.reportClick(adInfo, "", "");
                    AdClickHandler.handleAdJump(v.getContext(), adInfo, new AdRequestParams());
                }
            });
        }
        // Video plays only when a video view is passed and the ad also carries a video config.
        if (videoView != null && adInfo.getVideoConfig() != null) {
            videoView.play(adInfo.getVideoConfig().getUrl());
        }
        if (container != null) {
            // Removes any wait left by an earlier registration of this container, whether from
            // this response or another, so at most one show is pending per container.
            View.OnAttachStateChangeListener old = PENDING_SHOW.remove(container);
            if (old != null) {
                container.removeOnAttachStateChangeListener(old);
            }
            // If the container is already on screen, the ad counts as shown at once; otherwise the
            // show waits for the next attach.
            if (container.isAttachedToWindow()) {
                onShown();
            } else {
                View.OnAttachStateChangeListener pending = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Unhooks itself and clears its map entry on the first attach, so a later
                        // detach and reattach does not fire again.
                        v.removeOnAttachStateChangeListener(this);
                        PENDING_SHOW.remove(v);
                        onShown();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                };
                container.addOnAttachStateChangeListener(pending);
                PENDING_SHOW.put(container, pending);
            }
        }
    }

    private void onShown() {
        if (!shown) {
            shown = true;
            listener.onAdShow(this);
            AdReporter.reportExposure(adInfo, "", "");
        }
    }
}
