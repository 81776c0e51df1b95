/*
 * An abstract FrameLayout base for native ad views that leaves setup, loading and rendering to
 * subclasses. The constructor stores the content holder and calls initAdView only when that holder
 * carries an ad param. bindAd checks that a param exists and that the view has no parent before it
 * hands off to loadAd. closeAd takes down the animation and child views, and with action 1 it also
 * notifies the listener, settles the ad param, destroys the holder and drops references. show
 * calls closeAd(1), and onClick asks the shared controller to close the ad by id after a delay.
 */
package app.sdk.ad.view.base;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.ads.nativead.NativeAdContent;
import app.ads.nativead.NativeAdView;
import app.core.toast.AdReleaser;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import ad.manager.AdManager;
import ad.view.base.AdEventHandler;
import ad.view.base.CloseListener;
import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.util.Logger;
import app.util.UiHandler;

public abstract class BaseAdView extends FrameLayout implements AdEventHandler {
    public NativeAdView.Builder adConfig;
    public AdInfo adParam;
    public List<AdInfo> adParams;
    /**
     * Child views tracked by subclasses; emptied in closeAd after the children are removed.
     */
    public List<View> views = new ArrayList<View>();
    public List<NativeAdContent> adModels;
    public Animator animator;
    public NativeAdContent adHolder;
    public Bitmap bitmap;
    public CloseListener closeListener;
    public boolean isEnabled;
    public abstract void initAdView();
    public abstract void renderAd(AdViewHost adViewHost, String str);
    public abstract void loadAd(AdViewHost adViewHost);
    public abstract void addAdView(View view);
    public abstract void bindSlot(NativeAdView adSlot);
    public abstract void setBitmap(Bitmap bitmap);
    public abstract boolean isAdReady();
    public abstract void onAdLoaded(AdViewHost adViewHost);
    public abstract String getAdType();


    public BaseAdView(@NonNull Context context, NativeAdContent holder) {
        this(context, null, holder);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdContent holder) {
        this(context, attrs, 0, holder);
    }

    /**
     * initAdView is called from here, before any subclass field initializers have run, so subclass
     * implementations must not depend on their own initialized fields.
     */
    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdContent holder) {
        super(context, attrs, defStyleAttr);
        this.adHolder = holder;
        // Returning early leaves adParam null and skips initAdView, so a later bindAd only logs a
        // warning and does nothing.
        if (adHolder == null || adHolder.getADParam() == null) {
            return;
        }
        adParam = holder.getADParam();
        initAdView();
    }

    /**
     * Action 1 does a full release. Any other value only clears the animation, children and
     * bitmap, and keeps the holder, param and listener.
     */
    public void closeAd(int action) {
        // Each stage has its own try block, so a failure in one stage still lets the later cleanup
        // run.
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 10), StringDecoder.decryptString(new byte[]{}, 247), e);
        }
        try {
            removeAllViews();
            AdReleaser.release(this);
            views.clear();
        } catch (Exception e) {
            Logger.error(StringDecoder.decryptString(new byte[]{}, 22), StringDecoder.decryptString(new byte[]{}, 239), e);
        }
        //释放资源
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }

        if (action == 1) {
            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (adParam != null) {
                    // A param whose id is -1 is not closed. Its payload is stored under three
                    // resolved keys as object, string and int kinds instead.
                    if (adParam.getId() != -1) {
                        adParam.close();
                    } else {
                        AdInfo.putParam(adParam.resolveKey(StringDecoder.decryptString(new byte[]{}, 179)), AdInfo.AdParamKind.OBJECT, adParam.getPayload());
                        AdInfo.putParam(adParam.resolveKey(StringDecoder.decryptString(new byte[]{}, 118)), AdInfo.AdParamKind.STRING, adParam.getPayload());
                        AdInfo.putParam(adParam.resolveKey(StringDecoder2.decode(new byte[]{}, 226)), AdInfo.AdParamKind.INT, adParam.getPayload());
                    }
                    // Runs after either branch, so the param is cleared whether it was closed or
                    // stored.
                    adParam.clear();
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decryptString(new byte[]{}, 204), StringDecoder.decryptString(new byte[]{}, 33), e);
            }
            //释放资源
            try {
                // Nulling these after release makes a second closeAd(1) skip the listener, param
                // and holder steps through their null checks.
                if (adHolder != null) {
                    adHolder.destory();
                    adHolder = null;
                }

                this.closeListener = null;
                this.adConfig = null;
                this.adParam = null;
            } catch (Exception e) {
                Logger.error(StringDecoder.decryptString(new byte[]{}, 240), StringDecoder.decryptString(new byte[]{}, 116), e);
            }

        }
    }

    @Override
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void show() {
        // Showing reuses the full-release close path with action 1.
        this.closeAd(1);
    }

    @Override
    public void onClick() {

        // The runnable reads adParam when it runs, 500 ms later. If closeAd(1) has nulled it by
        // then, no close request is sent.
        UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adParam != null) {
                            AdManager.getShared().getNativeAdController().closeNativeAdById(adParam.getId());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Logger.error(StringDecoder.decryptString(new byte[]{}, 196), StringDecoder.decryptString(new byte[]{}, 214) + e);
                    }
                }
            }, 500L);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void bindAd(AdViewHost holder) {
        if (adParam == null) {
            Logger.warn(StringDecoder.decryptString(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 182));
            return;
        }

        // A non-null parent means the view is already attached. The attempt is reported and
        // loading is skipped, because Android rejects adding a view that already has a parent.
        if (getParent() != null) {
            Logger.warn(StringDecoder.decryptString(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 197) + this);
            adParam.report(StringDecoder.decryptString(new byte[]{}, 244), StringDecoder.decryptString(new byte[]{}, 37), "", "");
            return;
        }

        this.loadAd(holder);
    }

}
