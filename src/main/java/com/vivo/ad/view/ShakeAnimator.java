package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.ExposureState;
import com.vivo.mobilead.unified.base.lottieview.LottieNativeView;
import com.vivo.mobilead.unified.base.virtualview.ClickListener;

/**
 * What a shake does on an interaction view: the view's animation runs and, once per shake, the shake goes to the
 * click listener as a trigger carrying the reading (the view's shake settings, the x and y acceleration).
 */
public class ShakeAnimator {

    private final AdLottieView lottieView;
    private final LottieNativeView nativeView;
    private final ClickListener clickListener;
    private final boolean autoDownload;

    public ShakeAnimator(Context context, ShakeManager shakeManager, AdLottieView lottieView, View targetView,
                         LottieNativeView nativeView, ClickListener clickListener, boolean autoDownload) {
        this.lottieView = lottieView;
        this.nativeView = nativeView;
        this.clickListener = clickListener;
        this.autoDownload = autoDownload;
    }

    public void onShake(float x, float y, float z) {
        if (lottieView != null) {
            // The animation is resumed on every shake, even when no listener is set.
            lottieView.resumeAnimation();
        }
        if (clickListener != null) {
            // Without a native view, the state is built with a null model.
            ExposureState state = new ExposureState(nativeView == null ? null : LottieNativeView.getAdModel(nativeView));
            state.setCurrentX(x);
            state.setCurrentY(y);
            // Auto download applies if the constructor asked for it or the native view is marked
            // for it.
            clickListener.onViewTrigger(nativeView, state, autoDownload || (nativeView != null && nativeView.isAutoDL()));
        }
    }
}
