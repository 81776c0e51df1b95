/*
 * Express ad view that hosts an AdContainerView for video ads. The constructor puts the container
 * on a white background, binds a listener that passes video start, pause, completion and error on
 * to the inherited mediaListener and records an event on start, and calls attachAd only when the
 * network type is 100. destroy passes the call on to the container.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.NetworkUtils;

import ad.nativead.view2.AdContainerView;
import ad.nativead.view2.AdRequestInfo;
import app.crypto.strings.StringDecoder;
import app.log2.CodeMessage;
import com.vivo.mobilead.parser.constant.AdConstants;

public class NativeVideoExpressView extends VivoNativeExpressView {
    private String title;
    private String source;
    private String adId;
    private boolean hasBidding;
    private AdContainerView container;
    /**
     * Only start, pause, completion and error do anything; the other callbacks are left empty.
     */
    private AdRequestInfo videoListener = new AdRequestInfo() {
        @Override
        public void onVideoInit(AdContainerView view) {

        }

        @Override
        public void onVideoLoading(AdContainerView view) {

        }

        @Override
        public void onVideoReady(AdContainerView view, long duration) {

        }
        @Override
        public void onVideoStart(AdContainerView view) {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // The start event carries the scene constant as text, the stored title, source and ad
            // id, a fixed 1 and the bidding flag.
            AdReporter2.sendEventRecord(StringDecoder.decode(new byte[]{}, 107), String.valueOf(AdConstants.REPORT_SCENE), title, source, adId, 1, hasBidding);
        }

        @Override
        public void onVideoPause(AdContainerView view) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoComplete(AdContainerView view) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(AdContainerView view, CodeMessage error) {
            if (mediaListener != null) {
                // Without a CodeMessage the error is code -1 with an empty message; otherwise its
                // code and text are copied.
                VivoAdError videoError = new VivoAdError(-1, "");
                if (error != null) {
                    videoError = new VivoAdError(error.getCode(), error.getText());
                }
                mediaListener.onVideoError(videoError);
            }
        }

        @Override
        public void onVideoCached(AdContainerView view) {
        }

        @Override
        public void onVideoPageOpen(AdContainerView view) {
        }

        @Override
        public void onVideoPageClose(AdContainerView view) {
        }
    };

    public NativeVideoExpressView(Context context, AdContainerView container, String title, String source, String adId, IBidding hasBidding) {
        super(context, null, hasBidding);
        this.container = container;
        this.title = title;
        this.source = source;
        this.adId = adId;
        // Only whether a bidding object was given is kept; the object itself goes to the super
        // constructor.
        this.hasBidding = hasBidding != null;
        if (this.container != null) {
            this.setBackgroundColor(Color.WHITE);
            // -2 is WRAP_CONTENT in both directions, so the container keeps its own size inside
            // this frame.
            this.addView(this.container, new FrameLayout.LayoutParams(-2, -2));
            // Bound before the optional attachAd below, so the listener is in place when playback
            // can begin.
            this.container.bindAdRequest(this.videoListener);
            // start playback right away only for network type 100
            if (NetworkUtils.getNetworkType2(context) == 100) {
                this.container.attachAd();
            }
        }
    }

    @Override
    public void destroy() {
        // Only the container is released, and nothing is done when it is null.
        if (this.container != null) {
            this.container.destroy();
        }
    }

}
