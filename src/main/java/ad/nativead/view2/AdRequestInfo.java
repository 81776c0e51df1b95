package ad.nativead.view2;

import app.log2.CodeMessage;

/**
 * Hears the video of an ad container (AdContainerView.bindAdRequest): its load, play and page events.
 */
public interface AdRequestInfo {
    void onVideoInit(AdContainerView view);

    void onVideoLoading(AdContainerView view);

    void onVideoReady(AdContainerView view, long duration);

    void onVideoStart(AdContainerView view);

    void onVideoPause(AdContainerView view);

    void onVideoComplete(AdContainerView view);

    void onVideoError(AdContainerView view, CodeMessage error);

    void onVideoCached(AdContainerView view);

    void onVideoPageOpen(AdContainerView view);

    void onVideoPageClose(AdContainerView view);
}
