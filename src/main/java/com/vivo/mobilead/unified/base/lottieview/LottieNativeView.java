/*
 * Implements a virtual-view node that shows an ad Lottie animation and turns touches and shakes on
 * it into slide and click callbacks. The template parser passes attributes through the
 * setAttribute, setRPAttribute and setPXAttribute overloads, which fill the fields.
 * onParseValueFinished then packs those fields into an AdItem with a DisplayConfig, starts a
 * one-time background download of the animation file and, for banner-type ids, builds a
 * ShakeManager. bindView must run after parsing: it loads the cached animation, wires the shake
 * listener and touch handling, and marks the AdInfo ready only when every step succeeds. The int
 * type attribute decides which of shake, slide and click are active.
 */
package com.vivo.mobilead.unified.base.lottieview;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdSizeInfo;
import com.vivo.ad.model.DisplayConfig;
import com.vivo.ad.view.AdLottieView;
import com.vivo.ad.view.ShakeAnimator;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.net.DownloadException;
import com.vivo.mobilead.net.DownloadRequest;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.unified.base.virtualview.ClickListener;
import com.vivo.mobilead.unified.base.virtualview.TouchHelper;
import com.vivo.mobilead.unified.base.view.style.ViewStyleUtils;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * Node whose native view is an AdLottieView, created through LottieViewBuilder by the virtual-view
 * framework.
 */
public class LottieNativeView extends NativeViewBase {
    /**
     * The real Android view; the constructor also stores it in __mNative so the base class
     * measures and draws it.
     */
    private AdLottieView lottieView;

    /**
     * Stays -1 until the int type attribute arrives; the shake, touch and click checks all test
     * this value.
     */
    private int interactionType = -1;
    /**
     * The defaults here apply whenever a template leaves the matching attribute out.
     */
    private long durationMs = 500;
    private long loopDelayMs = 500;
    private float minShakeValue = 10;
    private float maxShakeValue = 15;
    /**
     * Replaced by the corner attribute in px, rp or dp form; onParseValueFinished stores it as the
     * config's base size B, which bindView turns into the slide threshold.
     */
    private float cornerRadius = 10.0f;
    private float shakeThreshold = 5.0f;
    /**
     * Bounds parsed from the material attribute; while null, taps anywhere on the view count as
     * clicks.
     */
    private AdSizeInfo materialModel;
    private float paddingValue = 5.0f;
    private String resourcePath;

    /**
     * Set on the first onParseValueFinished so the prefetch task is queued at most once per
     * instance.
     */
    private boolean animationStarted;

    /**
     * Ids of this node's attribute names, looked up once through the context's string loader so
     * setters can compare ints instead of strings.
     */
    private int typeAttrId;
    private int urlAttrId;
    private int durationAttrId;
    private int loopDelayAttrId;
    private int rotationAttrId;
    private int loopAttrId;
    private int cornerAttrId;
    private int materialAttrId;
    private int shakeAttrId;
    private int paddingAttrId;

    /**
     * Only set by bindView when touch is enabled and a base view was given; otherwise stays null.
     */
    private TouchHelper touchHelper;
    private ClickListener clickListener;
    private ShakeManager shakeManager;
    /**
     * Rebuilt on every onParseValueFinished call; read later by the prefetch task and bindView.
     */
    private AdItem adModel;

    public LottieNativeView(VafContext context, ViewCache cache) {
        super(context, cache);
        // The view is built from the context's construction context before any attribute arrives,
        // because attribute setters and bindView use it directly.
        this.lottieView = new AdLottieView(context.forViewConstruction());
        this.__mNative = this.lottieView;
        StringLoader stringLoader = context.getStringLoader();
        this.typeAttrId = stringLoader.getStringId(StringDecoder.decryptString(new byte[]{}, 203), false);
        this.urlAttrId = stringLoader.getStringId(StringDecoder.decryptString(new byte[]{}, 9), false);
        this.durationAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 5), false);
        this.loopDelayAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 127), false);
        this.rotationAttrId = stringLoader.getStringId(StringDecoder.decryptString(new byte[]{}, 59), false);
        this.loopAttrId = stringLoader.getStringId(StringDecoder.decryptString(new byte[]{}, 24), false);
        this.cornerAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 132), false);
        this.materialAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 9), false);
        this.shakeAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 138), false);
        this.paddingAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 184), false);
    }

    @Override
    public boolean setRPAttribute(int id, int value) {
        // The base class gets the first try; only ids it rejects are checked against this node's
        // own attributes.
        boolean handled = super.setRPAttribute(id, value);
        boolean result;
        if (!handled) {
            if (id == this.cornerAttrId) {
                // rp values are converted with rp2px, while setPXAttribute keeps the raw pixel
                // value and the float setAttribute uses dp2px.
                this.cornerRadius = rp2px(value);
                result = true;
            } else {
                result = false;
            }
        } else {
            result = handled;
        }

        return result;
    }

    @Override
    public boolean setPXAttribute(int id, int value) {
        // Same flow as the int rp overload, except the value is already in pixels and is stored
        // unchanged.
        boolean handled = super.setPXAttribute(id, value);
        boolean result;
        if (!handled) {
            if (id == this.cornerAttrId) {
                this.cornerRadius = value;
                result = true;
            } else {
                result = false;
            }
        } else {
            result = handled;
        }

        return result;
    }

    @Override
    public boolean setRPAttribute(int id, float value) {
        // Float form of the rp overload; only the corner id is accepted here.
        boolean handled = super.setRPAttribute(id, value);
        boolean result;
        if (!handled) {
            if (id == this.cornerAttrId) {
                this.cornerRadius = rp2px(value);
                result = true;
            } else {
                result = false;
            }
        } else {
            result = handled;
        }

        return result;
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        // A fresh AdItem is built on each call, so values set after an earlier parse take effect
        // the next time parsing finishes.
        AdItem adItem = new AdItem();
        adItem.setAdType(interactionType);
        adItem.setTitle(resourcePath);
        AdSizeInfo adSizeInfo = materialModel;

        if (adSizeInfo != null) {
            // The material bounds are scaled in place with the same factor as the config, so later
            // click checks use scaled margins.
            adSizeInfo.setScale(mScaleFactor);
            adItem.setSecondaryMaterial(adSizeInfo);
        }
        // The fields map onto the config as: max and min shake values to threshold A and base size
        // A, corner radius to base size B, shakeThreshold to margin A, paddingValue to margin B.
        DisplayConfig displayConfig = new DisplayConfig();
        displayConfig.setScale(mScaleFactor);
        displayConfig.setThresholdA(maxShakeValue);
        displayConfig.setDurationMs(durationMs);
        displayConfig.setBaseSizeA(minShakeValue);
        displayConfig.setIntervalMs(loopDelayMs);
        displayConfig.setBaseSizeB(cornerRadius);
        displayConfig.setMarginA(shakeThreshold);
        displayConfig.setMarginB(paddingValue);
        adItem.setConfig(displayConfig);
        adModel = adItem;
        if (!animationStarted) {
            animationStarted = true;
            // Prefetch the animation file once if it is not cached yet
            ThreadUtils2.execute2(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Reads the adModel current when the task runs, not the local built above, so
                    // a later parse can change which URL is fetched.
                    AdItem adItem = getAdModel(LottieNativeView.this);
                    if (adItem == null) {
                        return;
                    }
                    String url = adItem.getTitle();
                    boolean missCache = false;
                    if (adItem != null && !TextUtils.isEmpty(url)) {
                        // The download is skipped when the disk cache already holds an entry for
                        // the URL, or when the URL is empty.
                        missCache = !DiskCache.getInstance().hasSub(url);
                    }

                    if (missCache) {
                        DownloadRequest request = new DownloadRequest(url, null);
                        HttpRequestTask task = new HttpRequestTask(request);

                        try {
                            // A failed download is ignored; bindView still tries the cached path
                            // and its exception handler hides the view if loading fails.
                            task.execute();
                        } catch (DownloadException ignored) {
                        }
                    }
                }
            });
        }
        // The type comes from the new AdItem, which is the interactionType copied a few lines
        // above.
        lottieView.setType(adItem.getAdType());
        if (isShakeEnabled()) {
            // A new ShakeManager is made on each call for banner-type ids; bindView attaches the
            // shake listener only to whichever one exists when it runs.
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            shakeManager.setDuration(displayConfig.getDurationMs());
            shakeManager.setInterval(displayConfig.getIntervalMs());
            shakeManager.setSize(displayConfig.getScaledSizeA());
            shakeManager.setThreshold(displayConfig.getThresholdA());
            shakeManager.setMarginA(displayConfig.getMarginA());
            shakeManager.setMarginB(displayConfig.getMarginB());
            lottieView.setShakeManager(shakeManager);
        }
    }

    @Override
    public boolean setAttribute(int id, String value) {
        boolean result;
        // The string overload mostly handles expression values: when Utils.isEL accepts the value,
        // it is stored in the view cache with a value-type code so it can be resolved later, while
        // plain literals of numeric attributes arrive through the int and float overloads.
        boolean handled = super.setAttribute(id, value);
        if (!handled) {
            if (id == this.typeAttrId) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.typeAttrId, value, 0);
                }
            } else if (id == this.urlAttrId) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.urlAttrId, value, 2);
                } else {
                    // The URL is the one attribute whose literal string is kept; it later serves
                    // as both the cache key and the animation source.
                    this.resourcePath = value;
                }
            } else if (id == this.durationAttrId) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.durationAttrId, value, 0);
                }
            } else if (id == this.loopDelayAttrId) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.loopDelayAttrId, value, 0);
                }
            } else if (id == this.rotationAttrId) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.rotationAttrId, value, 1);
                }
            } else if (id == this.loopAttrId) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.loopAttrId, value, 1);
                }
            } else if (id == this.materialAttrId) {
                // The material string is parsed into bounds right away through
                // ViewStyleUtils.parseBounds rather than cached as an expression.
                this.materialModel = this.loadMaterial(value);
                return handled;
            } else if (id == this.shakeAttrId) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.shakeAttrId, value, 1);
                }
            } else {
                // Any id that is not one of this node's attributes returns the base class's false,
                // so the caller knows it was not consumed.
                if (id != this.paddingAttrId) {
                    return handled;
                }

                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.paddingAttrId, value, 1);
                }
            }

            // Reached by every matched id in the chain except the material one, which returns
            // earlier.
            result = true;
        } else {
            result = handled;
        }

        return result;
    }

    /**
     * Shake needs a banner-type id, slide needs a feed-type id and click needs a native-type id,
     * each tested through AdItem.
     */
    public boolean isShakeEnabled() {
        return AdItem.isBannerTypeId(interactionType);
    }

    public boolean isTouchEnabled() {
        return AdItem.isFeedTypeId(interactionType);
    }

    public boolean isClickAllowed() {
        return AdItem.isNativeTypeId(interactionType);
    }

    @Override
    public boolean setAttribute(int id, float value) {
        boolean result;
        boolean handled = super.setAttribute(id, value);
        if (!handled) {
            // Float literals for the rotation, loop, padding and shake ids land in minShakeValue,
            // maxShakeValue, paddingValue and shakeThreshold, in that order.
            if (id == this.rotationAttrId) {
                this.minShakeValue = value;
            } else if (id == this.loopAttrId) {
                this.maxShakeValue = value;
            } else if (id == this.cornerAttrId) {
                this.cornerRadius = Utils.dp2px(value);
            } else if (id == this.paddingAttrId) {
                this.paddingValue = value;
            } else {
                if (id != this.shakeAttrId) {
                    return handled;
                }

                this.shakeThreshold = value;
            }

            result = true;
        } else {
            result = handled;
        }

        return result;
    }

    @Override
    public boolean setAttribute(int id, int value) {
        // Int literals set the interaction type and the two timing values in milliseconds; other
        // ids fall back to the base result.
        boolean handled = super.setAttribute(id, value);
        boolean result;
        if (!handled) {
            if (id == this.typeAttrId) {
                this.interactionType = value;
            } else if (id == this.durationAttrId) {
                this.durationMs = value;
            } else {
                if (id != this.loopDelayAttrId) {
                    return handled;
                }

                this.loopDelayMs = value;
            }

            result = true;
        } else {
            result = handled;
        }

        return result;
    }

    private AdSizeInfo loadMaterial(String value) {
        // Resolves the material string against this node's context into margins and size.
        return ViewStyleUtils.parseBounds(this.mContext, value);
    }

    public void pauseAnimation() {
        // These three pass straight through to the AdLottieView and assume the constructor has
        // created it.
        this.lottieView.pauseAnimation();
    }

    public void stopAnimation() {
        this.lottieView.stopAnimation();
    }

    public void resumeAnimation() {
        this.lottieView.resumeAnimation();
    }

    public double getTouchRatio() {
        // Returns 0.0 until bindView has made a TouchHelper, such as for types that are not feed
        // types.
        return this.touchHelper != null ? this.touchHelper.getSlideRatio() : 0.0;
    }

    /**
     * Both shake methods return 0 in every case, whether or not a ShakeManager exists.
     */
    public int pauseShake() {
        if (this.shakeManager != null) {
            this.shakeManager.pause();
        }

        return 0;
    }

    public int resumeShake() {
        if (this.shakeManager != null) {
            this.shakeManager.resume();
        }

        return 0;
    }

    /**
     * Kept private; anonymous listeners reach it through the static getInteractionTypeOf.
     */
    private int getInteractionType() {
        return this.interactionType;
    }

    public String getResourcePath() {
        return this.resourcePath;
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * A null AdInfo leaves the view untouched and never marks anything ready.
     */
    public void bindView(final AdInfo adInfo, ViewBase base) {
        if (adInfo == null) {
        } else {
            try {
                // The file is read from the disk cache's temp path for the URL, which the
                // onParseValueFinished prefetch fills when the file is missing.
                this.lottieView.setAnimationSource(DiskCache.getInstance().getTempPath(this.mContext.forViewConstruction(), this.resourcePath), this.resourcePath);
                // Only ad type 7 plays the animation once; every other type, including a missing
                // adModel, loops.
                if (this.adModel != null && this.adModel.getAdType() == 7) {
                    this.lottieView.loop(false);
                } else {
                    this.lottieView.loop(true);
                }

                if (this.shakeManager != null) {
                    // The ShakeAnimator connects the shake sensor to the animation and passes
                    // shake results to the click listener.
                    this.shakeManager.setShakeListener(new ShakeAnimator(this.mContext.forViewConstruction(), this.shakeManager, this.lottieView, null, this, this.clickListener, false));
                }

                // Text layers in the animation are rendered through this delegate, with rendered
                // text kept in a cache.
                TextDelegate textDelegate = new TextDelegate(this.lottieView);
                this.lottieView.setTextDelegate(textDelegate);
                textDelegate.setCacheText(true);

                this.lottieView.setOnTouchListener(new View.OnTouchListener() {
                    public float downX;
                    public float downY;

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // The listener returns false, leaving the event to other handlers, for
                        // type 5 and for type 3 unless the platform is 2; in all other cases it
                        // consumes every event.
                        if (LottieNativeView.getInteractionTypeOf(LottieNativeView.this) != 5 && (LottieNativeView.getInteractionTypeOf(LottieNativeView.this) != 3 || adInfo.getPlatform() == 2)) {
                            // Action 0 is MotionEvent.ACTION_DOWN: the press position is saved and
                            // the TouchHelper's path restarts from it.
                            if (event.getAction() == 0) {
                                this.downX = event.getRawX();
                                this.downY = event.getRawY();
                                if (LottieNativeView.getTouchHelper(LottieNativeView.this) != null) {
                                    LottieNativeView.getTouchHelper(LottieNativeView.this).reset();
                                    LottieNativeView.getTouchHelper(LottieNativeView.this).addPoint(new Pair<Float, Float>(this.downX, this.downY));
                                }
                            }

                            // Action 1 is ACTION_UP; the straight-line distance from the press
                            // decides between slide and click.
                            if (event.getAction() == 1) {
                                float upX = event.getRawX();
                                float upY = event.getRawY();
                                if (LottieNativeView.getTouchHelper(LottieNativeView.this) != null) {
                                    LottieNativeView.getTouchHelper(LottieNativeView.this).addPoint(new Pair<Float, Float>(upX, upY));
                                }

                                // Example: down at (100,100) and up at (120,115) gives
                                // sqrt(400+225)=25, so it is a slide; up at (110,110) gives about
                                // 14.1, so it is a click.
                                double distance = Math.sqrt(Math.pow(upX - this.downX, 2.0) + Math.pow(upY - this.downY, 2.0));

                                // A move longer than 24px is handled as a slide, otherwise as a click
                                if (distance > 24.0) {
                                    // A long move on a view without touch enabled is consumed
                                    // without any callback.
                                    if (!LottieNativeView.this.isTouchEnabled()) {
                                        return true;
                                    }
                                    if (LottieNativeView.getTouchHelper(LottieNativeView.this) != null) {
                                        double ratio = LottieNativeView.getTouchHelper(LottieNativeView.this).getSlideRatio();
                                        // Slides that the helper's ratio test rejects fall through
                                        // without a callback and the event is still consumed.
                                        if (LottieNativeView.getTouchHelper(LottieNativeView.this).isSlideValid(ratio)) {
                                            int direction = -1;

                                            // Direction is 1 for interaction types 1 and 2 and -1
                                            // for all others.
                                            if (LottieNativeView.getInteractionTypeOf(LottieNativeView.this) == 1 || LottieNativeView.getInteractionTypeOf(LottieNativeView.this) == 2) {
                                                direction = 1;
                                            }

                                            if (LottieNativeView.getClickListener(LottieNativeView.this) != null) {
                                                LottieNativeView.getClickListener(LottieNativeView.this).onSlide(LottieNativeView.this, LottieNativeView.this.isAutoDL(), ViewStyleUtils.getActionParamValue(LottieNativeView.this), direction, ratio, (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                                            }

                                            return true;
                                        }
                                    }
                                } else {
                                    // A short tap on a view without clicks allowed is consumed
                                    // silently.
                                    if (!LottieNativeView.this.isClickAllowed()) {
                                        return true;
                                    }

                                    // Ignore clicks outside the clickable material area
                                    if (LottieNativeView.getMaterialModel(LottieNativeView.this) != null) {
                                        float x = event.getX();
                                        float y = event.getY();
                                        // The tap must lie inside both the measured view and the
                                        // material rectangle; with margin left 20, width 100 and
                                        // measured width 80, x is accepted from 20 to 80.
                                        if (y < LottieNativeView.getMaterialModel(LottieNativeView.this).getMarginTop() || y > LottieNativeView.this.getComMeasuredHeight() || y > LottieNativeView.getMaterialModel(LottieNativeView.this).getMarginTop() + LottieNativeView.getMaterialModel(LottieNativeView.this).getHeight() || x < LottieNativeView.getMaterialModel(LottieNativeView.this).getMarginLeft() || x > LottieNativeView.this.getComMeasuredWidth() || x > LottieNativeView.getMaterialModel(LottieNativeView.this).getMarginLeft() + LottieNativeView.getMaterialModel(LottieNativeView.this).getWidth()) {
                                            return true;
                                        }
                                    }

                                    if (LottieNativeView.getClickListener(LottieNativeView.this) != null) {
                                        LottieNativeView.getClickListener(LottieNativeView.this).onClick(LottieNativeView.this, LottieNativeView.this.isAutoDL(), ViewStyleUtils.getActionParamValue(LottieNativeView.this), (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                                    }
                                }
                            } else if (event.getAction() == 2) {
                                // Action 2 is ACTION_MOVE; each move point is added to the slide
                                // path the helper measures.
                                float upX = event.getRawX();
                                float upY = event.getRawY();

                                if (LottieNativeView.getTouchHelper(LottieNativeView.this) != null) {
                                    LottieNativeView.getTouchHelper(LottieNativeView.this).addPoint(new Pair<Float, Float>(upX, upY));
                                }
                            }

                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                // Touch handling is installed on the base's native view, not on the Lottie view,
                // so slides over the whole base are tracked.
                if (this.isTouchEnabled()) {
                    if (base != null) {
                        View nativeView = base.getNativeView();
                        TouchHelper helper = new TouchHelper(this, nativeView, adInfo);
                        helper.setAutoDownload(this.isAutoDL());
                        String actionParam = ViewStyleUtils.getActionParamValue(this);
                        helper.setActionParam(actionParam);
                        helper.setInteractionType(this.interactionType);
                        if (this.adModel != null) {
                            DisplayConfig config = this.adModel.getConfig();
                            if (config != null) {
                                // The slide threshold is base size B times the scale factor; a
                                // corner radius of 10 at scale 2 gives 20.
                                helper.setSlideThreshold(config.getBaseSizeB() * this.mScaleFactor);
                            }
                        }

                        if (nativeView != null) {
                            nativeView.setOnTouchListener(helper);
                        }

                        helper.setClickListener(this.clickListener);
                        this.touchHelper = helper;
                    } else {
                        // Without a base view to listen on, a touch-enabled node hides itself.
                        this.setVisibility(2);
                    }
                }

                // For non-feed types the base view is hidden whenever one is given.
                if (!this.isTouchEnabled() && base != null) {
                    base.setVisibility(2);
                }

                // Reached only when no step above threw an exception.
                adInfo.setReady(true);
            } catch (Exception e) {
                // Any failure while binding hides both the base and this node, and the AdInfo
                // stays not ready.
                if (base != null) {
                    base.setVisibility(2);
                }

                this.setVisibility(2);
            }

        }
    }

    public static class LottieViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new LottieNativeView(context, cache);
        }
    }

    /**
     * These static accessors let the anonymous classes above read private fields; each returns the
     * field as is, so any may be null.
     */
    public static TouchHelper getTouchHelper(LottieNativeView nativeView) {
        return nativeView.touchHelper;
    }

    public static AdSizeInfo getMaterialModel(LottieNativeView nativeView) {
        return nativeView.materialModel;
    }

    public static AdItem getAdModel(LottieNativeView nativeView) {
        return nativeView.adModel;
    }

    public static ClickListener getClickListener(LottieNativeView nativeView) {
        return nativeView.clickListener;
    }

    public static int getInteractionTypeOf(LottieNativeView nativeView) {
        return nativeView.getInteractionType();
    }

    /** The interaction's trace id: the value of the view's action parameter. */
    public String getTraceId() {
        return ViewStyleUtils.getActionParamValue(this);
    }

    /** Plays the interaction again from its start, listening for shakes again. */
    public void restart() {
        this.lottieView.stopAnimation();
        this.lottieView.resumeAnimation();
        resumeShake();
    }

    /**
     * The sensor readings come from the ShakeManager and are 0.0 when no ShakeManager exists, as
     * for non-banner types.
     */
    public double getSensorX() {
        return this.shakeManager != null ? this.shakeManager.getX() : 0.0;
    }

    public double getSensorY() {
        return this.shakeManager != null ? this.shakeManager.getY() : 0.0;
    }

    public double getSensorZ() {
        return this.shakeManager != null ? this.shakeManager.getZ() : 0.0;
    }
}
