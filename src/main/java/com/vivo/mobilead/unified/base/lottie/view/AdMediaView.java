package com.vivo.mobilead.unified.base.lottie.view;

import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.h5overlay.SmartH5View;
import com.vivo.mobilead.unified.base.view.h5overlay.WebCallback;

/**
 * A template's light-component node: the ad's H5 page (SmartH5View), given the ad's data, started when it is shown,
 * paused and resumed with the page, and reporting load and failure to the media listener.
 */
public class AdMediaView extends NativeViewBase {

    private final SmartH5View h5View;
    private boolean loaded;
    private boolean autoPlay = true;
    private boolean muted;
    private int playerState;
    private int position;

    public AdMediaView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        h5View = new SmartH5View(context.forViewConstruction());
        // The template renders this node as the H5 view.
        __mNative = h5View;
    }

    public void setMediaListener(WebCallback listener) {
        h5View.setWebCallback(listener);
    }

    /** The ad whose page this shows; with auto play on, the page loads now. */
    public void setAdData(AdInfo adInfo, String sourceAppend, BackUrlInfo backUrlInfo, int scene, int type) {
        h5View.loadData(adInfo, sourceAppend, backUrlInfo, scene, type);
        // Cleared after new data is given, so the next start() loads this ad's page instead of
        // treating it as already loaded.
        loaded = false;
        if (autoPlay) {
            start();
        }
    }

    /** Loads the page once. */
    public void start() {
        // Repeated start() calls, from auto play and from the page, load the page only once per
        // data set.
        if (!loaded) {
            loaded = true;
            h5View.load();
        }
    }

    /**
     * Only stored; like the mute flag and the seek position, the state does not reach the H5 page.
     */
    public void setPlayerState(int state) {
        this.playerState = state;
    }

    public void pause() {
        h5View.pause();
    }

    public void resume() {
        h5View.resume();
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public void seekTo(int position) {
        this.position = position;
    }

    public void setMediaEnabled(boolean enabled) {
        h5View.setEnabled(enabled);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void destroy() {
        h5View.setVisibility(View.GONE);
        h5View.destroy();
    }
}
