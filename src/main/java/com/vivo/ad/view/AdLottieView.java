package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

import com.vivo.mobilead.lottie.TextDelegate;

/**
 * The view of a template's interaction animation (tap, slide or shake hint). It keeps the animation's file, its
 * loop and play state and its text delegate; the lottie renderer that would draw the file is a stand-in. While it
 * is on screen its shake detector listens.
 */
public class AdLottieView extends ImageView {

    private int type;
    private String animationPath;
    private String animationKey;
    private boolean loop;
    private boolean playing;
    private ShakeManager shakeManager;
    private TextDelegate textDelegate;

    public AdLottieView(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Set the manager before the view is attached, or it is not resumed until the next attach.
     */
    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    /** The animation file on disk (path) and the key it was fetched under; playing starts with it. */
    public void setAnimationSource(String path, String key) {
        this.animationPath = path;
        this.animationKey = key;
        // A new source starts playing; pause, resume and stop only change this flag.
        this.playing = true;
    }

    public void loop(boolean loop) {
        this.loop = loop;
    }

    public void setTextDelegate(TextDelegate textDelegate) {
        this.textDelegate = textDelegate;
    }

    public void pauseAnimation() {
        playing = false;
    }

    public void resumeAnimation() {
        playing = true;
    }

    public void stopAnimation() {
        playing = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a shake manager, attaching and detaching change nothing.
        if (shakeManager != null) {
            shakeManager.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shakeManager != null) {
            shakeManager.pause();
        }
    }
}
