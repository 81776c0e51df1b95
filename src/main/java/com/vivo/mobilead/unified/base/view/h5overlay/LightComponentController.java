/*
 * Drives one end-page overlay that is built from a virtual view tree. bindViews looks up named
 * nodes once and keeps typed references to them. bindAdData stores the ad and may start loading a
 * blurred cover in the background. The other public methods then switch node visibility states,
 * fill text and images, and pass playback commands to the media node. Any reference can stay null
 * when its node is missing or is of another class, so each method checks before use. The blurred
 * bitmap arrives on a callback and is kept in blurBitmap, where showContent uses it if it is ready
 * and otherwise falls back to a cached or bundled image.
 */
package com.vivo.mobilead.unified.base.view.h5overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.lottie.view.AdMediaView;
import com.vivo.mobilead.unified.base.lottieview.AdTextView;
import com.vivo.mobilead.unified.base.template.view.AdRatingView;
import com.vivo.mobilead.unified.base.callback.BitmapCallback;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoContainer;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.AppRuntime;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.imageload.listener.LoadListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.imageload.LoadScheduler;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class LightComponentController {

    private AdMediaView mediaView;
    private ViewBase skipView;
    private ViewBase backgroundView;
    private AdRatingView ratingView;

    private NativeText scoreText;
    private ViewBase tagView;
    private NativeText infoText;
    private NativeImage iconImage;
    private AdTextView actionView;

    private NativeText titleText;
    private NativeImage coverImage;
    public NativeText clickableText;

    /**
     * Set by bindAdData; showContent reads it without a null check, so bindAdData must run before
     * showContent.
     */
    private AdInfo adInfo;
    private Context context;
    private BackUrlInfo backUrlInfo;
    private String sourceId;
    private int slotType;
    private int duration;

    /**
     * Written only by storeBlurBitmap from the blur callback and read by showContent, which
     * ignores it once it has been recycled.
     */
    private Bitmap blurBitmap;
    private boolean landscape;
    private int openSource;

    public LightComponentController(Context context) {
        this.context = context;
    }

    /**
     * Looks up each node by name under viewBase, and a null tree returns before anything is bound.
     * The instanceof-checked fields keep their earlier value when a node is missing or of another
     * class, while skipView, backgroundView and tagView take whatever the lookup returns, null
     * included.
     */
    public void bindViews(RewardVideoContainer container, ViewBase viewBase) {
        if (viewBase == null) {
            return;
        }

        // 绑定 skipView
        this.skipView = viewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 186));

        // 绑定 backgroundView
        this.backgroundView = viewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 28));
        // Both nodes go to state 0 straight after lookup; showContent and showMediaLayout later
        // move them between states 1 and 2.
        if (this.skipView != null) {
            this.skipView.setVisibility(0);
        }
        if (this.backgroundView != null) {
            this.backgroundView.setVisibility(0);
        }

        // 绑定 mediaView
        ViewBase mv = viewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 67));
        if (mv instanceof AdMediaView) {
            this.mediaView = (AdMediaView) mv;
        }

        ViewBase groupView = viewBase.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 27));
        if (groupView != null) {
            // These three lookups are scoped to groupView, so nodes with the same names elsewhere
            // in the tree are not matched. The third node is only set to state 2 and is not kept.
            ViewBase tv = groupView.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 63));
            if (tv instanceof NativeText) {
                titleText = (NativeText) tv;
            }
            ViewBase iv = groupView.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 216));
            if (iv instanceof NativeImage) {
                coverImage = (NativeImage) iv;
            }
            ViewBase vb = groupView.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 35));
            if (vb != null) {
                vb.setVisibility(2);
            }
        }

        // 绑定 clickableText
        ViewBase cv = viewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 40));
        if (cv instanceof NativeText) {
            final NativeText clickView = (NativeText) cv;
            clickableText = clickView;
            View nv = clickView.getNativeView();
            if (nv != null) {
                nv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Recomputed on every event, so a change to either clickable flag applies
                        // to the next event.
                        boolean isClickableView = clickView.isClickable() || clickView.isClick2();
                        // Returning true on ACTION_DOWN makes Android send the rest of the
                        // gesture, ACTION_UP included, to this listener. A node that is not
                        // clickable returns false and lets the touch pass through.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            return isClickableView;
                        }

                        // Dismissal fires on release, not on press, and the event is consumed even
                        // when container is null.
                        if (event.getAction() == MotionEvent.ACTION_UP && isClickableView) {
                            if (container != null) {
                                container.onDialogDismissedAction();
                            }
                            return true;
                        }

                        // Moves and cancels are not consumed.
                        return false;
                    }
                });
            }
            // Text set by the template wins; the fallback string is written only when the node's
            // text is empty.
            boolean isClickEmpty = com.vivo.advv.TextUtils.isEmpty(clickView.getText());
            if (isClickEmpty) {
                clickView.setText(StringDecoder2.decode(new byte[]{}, 69));
            }
        }

        // 绑定actionView
        ViewBase av = viewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 188));
        if (av instanceof AdTextView) {
            actionView = (AdTextView) av;
        }

        ViewBase gv = viewBase.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 176));
        if (gv instanceof AdRatingView) {
            ratingView = (AdRatingView) gv;
        }

        ViewBase score = viewBase.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 140));
        if (score instanceof NativeText) {
            scoreText = (NativeText) score;
        }

        ViewBase ctView = viewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 244));
        if (ctView instanceof NativeText) {
            infoText = (NativeText) ctView;
        }

        ViewBase iconView = viewBase.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 170));
        if (iconView instanceof NativeImage) {
            iconImage = (NativeImage) iconView;
        }

        // Kept without a type check because fillContent only changes its visibility.
        tagView = viewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 62));
    }

    /**
     * Does nothing until bindAdData has stored an ad. With end-card info it fills only the fields
     * the template left empty, so template text and images are kept. Without that info, the
     * rating, score, tag, info and icon nodes all go to state 2.
     */
    public void fillContent(Context ctx) {
        if (adInfo == null) {
            return;
        }

        AdAppInfo appInfo = adInfo.getEndCard();
        if (appInfo != null) {
            float rating = 4.0f;
            if (appInfo != null) {
                rating = appInfo.getRatio();
                // Clamped to the range 4.0–5.0: a ratio of 3.2 shows as 4.0, 5.7 shows as 5.0, and
                // 4.6 is kept.
                rating = rating < 4.0f ? 4.0f : rating;
                rating = rating > 5.0f ? 5.0f : rating;
            } else {
                rating = 4.0f;
            }
            if (ratingView != null) {
                ratingView.setRating(rating);
            }
            if (scoreText != null && com.vivo.advv.TextUtils.isEmpty(scoreText.getText())) {
                // String.valueOf on a float keeps one decimal for whole values, so a clamped 4 is
                // shown as 4.0.
                scoreText.setText(String.valueOf(rating));
            }
            if (infoText != null && com.vivo.advv.TextUtils.isEmpty(infoText.getText())) {
                String desc = appInfo.getDescription2();
                // An empty description leaves the node empty instead of showing the suffix on its
                // own.
                if (!com.vivo.advv.TextUtils.isEmpty(desc)) {
                    desc = desc + StringDecoder.decryptString(new byte[]{}, 103);
                    infoText.setText(desc);
                }
            }
            // The icon comes from a fixed resource name and is set only when the template gave the
            // node no source.
            if (iconImage != null && com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                Drawable icon = BitmapLoader.loadDrawable(ctx,
                        StringDecoder.decryptString(new byte[]{}, 94));
                iconImage.setImageDrawable(icon, true);
            }
        } else {
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (scoreText != null) {
                scoreText.setVisibility(2);
            }
            if (tagView != null) {
                tagView.setVisibility(2);
            }
            if (infoText != null) {
                infoText.setVisibility(2);
            }
            if (iconImage != null) {
                iconImage.setVisibility(2);
            }
        }
    }

    /**
     * Stores the ad and the values that startMedia passes on later, then may start the blur load.
     * ad must not be null, because its methods are called here.
     */
    public void bindAdData(AdInfo ad, String reportPath, BackUrlInfo backUrlInfo, int slotType, int duration) {
        this.adInfo = ad;
        this.adInfo = ad;
        this.backUrlInfo = backUrlInfo;
        this.sourceId = reportPath;
        ad.getReportPath();
        this.slotType = slotType;
        this.duration = duration;
        // Runs last so that loadCoverImage sees the newly stored adInfo.
        loadIconIfNeeded();
    }

    /**
     * Only skipView changes here; backgroundView and mediaView keep their states.
     */
    public void hideBackground() {
        if (skipView != null) {
            skipView.setVisibility(2);
        }
    }

    /**
     * Switches from the media layout to the static background. The skip and background nodes go to
     * state 1 and the media node to state 2, and then the background image is painted.
     */
    public void showContent() {
        if (skipView != null) {
            skipView.setVisibility(1);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(1);
        }
        if (mediaView != null) {
            mediaView.setVisibility(2);
        }
        String cover = "";
        AppInfo appInfo = adInfo.getShakeInfo();
        if (appInfo != null) {
            cover = appInfo.getPermissionsUrl();
        }

        Bitmap bitmap = null;
        // Sources are tried in order. First comes the blurred bitmap if it has arrived and is
        // still alive, then the disk-cached cover for the shake-info URL, then a bundled default.
        // A blur that finishes later is not applied by this call.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            bitmap = blurBitmap;
        } else {
            if (!TextUtils.isEmpty(cover)) {
                bitmap = DiskCache.getInstance().getBitmap(cover);
            }
            if(bitmap == null){
                bitmap = BitmapLoader.loadBitmap(context,
                        StringDecoder2.decode(new byte[]{}, 163));
            }
        }
        if (bitmap != null) {
            Paint backgroundPaint = null;
            // The bitmap is drawn as it is when its shape fits the screen and tiled through a
            // repeating shader when it does not. In portrait a 720x1280 image is set directly and
            // a 1280x720 one is tiled; landscape is the reverse. A square image is tiled in both
            // orientations.
            boolean isLand = AppRuntime.isLandscape(context);
            if(isLand) {
                if(bitmap.getHeight() < bitmap.getWidth()) {
                }else {
                    backgroundPaint =  new Paint();
                    backgroundPaint.setShader(new BitmapShader(bitmap,
                            BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT));
                }
            }else{
                if(bitmap.getHeight()  > bitmap.getWidth()){

                }else {
                    backgroundPaint =  new Paint();
                    backgroundPaint.setShader(new BitmapShader(bitmap,
                            BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT));
                }
            }
            if (backgroundView != null) {
                // A shader paint takes the place of setBackgroundImg, and the return makes sure
                // only one of the two is applied.
                if(backgroundPaint != null){
                    backgroundView.setShaderPaint(backgroundPaint);
                    return;
                }
                backgroundView.setBackgroundImg(bitmap);
            }
        }
    }

    public void setMediaListener(WebCallback listener) {
        if (mediaView != null) {
            mediaView.setMediaListener(listener);
        }
    }

    /**
     * Skip node to state 1, background to 2 and media to 1; the player state is then reset to 0
     * before playback starts.
     */
    public void showMediaLayout() {
        if (skipView != null) {
            skipView.setVisibility(1);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(2);
        }
        if (mediaView != null) {
            mediaView.setVisibility(1);
            mediaView.setPlayerState(0);
            mediaView.start();
        }
    }

    /**
     * Passes the values stored by bindAdData; before that call they are null and 0.
     */
    public void startMedia() {
        if (mediaView != null) {
            mediaView.setAdData(adInfo, sourceId, backUrlInfo, slotType, duration);
        }
    }

    /**
     * adInfo is still null here if bindAdData has not run.
     */
    public void bindActionView() {
        if (actionView != null) {
            actionView.bindAd(adInfo);
        }
    }

    /**
     * Has the same effect as showClickView.
     */
    public void displayClickView() {
        if (clickableText != null) {
            clickableText.setVisibility(1);
        }
    }

    public void pauseMedia() {
        if (mediaView != null) {
            mediaView.pause();
        }
    }

    public void resumeMedia() {
        if (mediaView != null) {
            mediaView.resume();
        }
    }

    public void setMediaMute(boolean isMuted) {
        if (mediaView != null) {
            mediaView.setMute(isMuted);
        }
    }

    public void destroyMedia() {
        if (mediaView != null) {
            mediaView.destroy();
        }
    }

    public void seekMedia(int position) {
        if(mediaView != null){
            mediaView.seekTo(position);
        }
    }

    public void setMediaEnabled(boolean enabled){
        if(mediaView != null){
            mediaView.setMediaEnabled(enabled);
        }
    }

    /**
     * A null cover hides the cover node instead of clearing it. An empty or null title leaves the
     * existing title text in place.
     */
    public void setCoverAndTitle(String title, Bitmap cover) {
        if (cover != null) {
            if (coverImage != null) {
                coverImage.setBitmap(cover);
            }
        } else {
            if (coverImage != null) {
                coverImage.setVisibility(2);
            }
        }
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    public void showClickView() {
        if(clickableText != null){
            clickableText.setVisibility(1);
        }
    }

    public void setMediaAutoPlay(boolean autoPlay){
        if(mediaView != null){
            mediaView.setAutoPlay(autoPlay);
        }
    }

    /**
     * A cover is fetched for blurring only when the ad has no button text.
     */
    private void loadIconIfNeeded() {
        String desc = adInfo.getButtonText();
        boolean isEmpty = TextUtils.isEmpty(desc);
        if (isEmpty) {
            loadCoverImage(adInfo);
        }
    }

    /**
     * Only template types 2, 8 and 12 load a cover, and ads without shake info get no blurred
     * background. An available ad is fetched through LoadScheduler asynchronously; otherwise only
     * the disk cache is tried, and a null result is dropped by applyBlur.
     */
    private void loadCoverImage(AdInfo ad) {
        int type = ad.getTemplateType();
        AppInfo shakeInfo = ad.getShakeInfo();
        if (shakeInfo == null) {
            return;
        }
        final String icon = shakeInfo.getPermissionsUrl();
        if (type == 2 || type == 8 || type == 12) {
            boolean isAdAvailable = ad.isAdAvailable();
            if (isAdAvailable) {
                LoadScheduler.getInstance().load(icon, new LoadListener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        handleBlurBitmap(LightComponentController.this, bitmap);
                    }

                    // File results and failures are ignored, which leaves blurBitmap unset so that
                    // showContent uses its fallbacks.
                    @Override
                    public void onFileLoaded(String url, byte[] bytes, java.io.File file) {
                    }

                    @Override
                    public void onLoadFailed(VivoAdError error) {
                    }
                });
            } else {
                applyBlur(DiskCache.getInstance().getBitmap(icon));
            }
        }
    }

    /**
     * Static bridge that lets the anonymous load listener reach the private applyBlur.
     */
    public static void handleBlurBitmap(LightComponentController controller, Bitmap bitmap) {
        controller.applyBlur(bitmap);
    }

    /**
     * Blurs only when the bitmap is alive, the ad has end-card info with a non-zero sort index,
     * and the image shape fits the screen. In landscape the width must not exceed the height, and
     * in portrait the height must not exceed the width. So a 1280x720 image is blurred in portrait
     * but not in landscape, and a square image passes in both.
     */
    private void applyBlur(Bitmap raw) {
        boolean isRawAvailable = raw != null && !raw.isRecycled();
        if (!isRawAvailable) {
            return;
        }
        AdAppInfo endCard = adInfo.getEndCard();
        if (endCard == null) {
            return;
        }
        int idx = endCard.getSortIndex();
        if (idx == 0) {
            return;
        }
        boolean match = false;
        boolean isLand = AppRuntime.isLandscape(context);
        if (isLand) {
            if (raw.getWidth() <= raw.getHeight()) {
                match = true;
            }
        } else {
            if (raw.getWidth() >= raw.getHeight()) {
                match = true;
            }
        }
        if (match) {
            // Called with 1.0f and 20. The result is stored only if the activity is not finishing
            // and the returned bitmap is usable.
            BitmapUtils.blur(raw, 1.0f, 20, new BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    LightComponentController controller = LightComponentController.this;
                    if (isContextFinishing(controller, getContext(controller))) {
                        return;
                    }
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    storeBlurBitmap(LightComponentController.this, bitmap);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // A failure is only logged, and blurBitmap keeps its earlier value.
                    LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 131),
                            StringDecoder2.decode(new byte[]{}, 214));
                }
            });
        }
    }

    /**
     * Returns its argument; the shown caller ignores the result.
     */
    public static Bitmap storeBlurBitmap(LightComponentController controller, Bitmap bitmap) {
        controller.blurBitmap = bitmap;
        return bitmap;
    }

    public static Context getContext(LightComponentController controller) {
        return controller.context;
    }

    public static boolean isContextFinishing(LightComponentController controller, Context context) {
        return controller.checkActivityFinishing(context);
    }

    /**
     * Both checks compare against state 1, and isBackgroundVisible tests skipView, not
     * backgroundView.
     */
    public boolean isClickViewVisible() {
        return clickableText != null && clickableText.getVisibility() == 1;
    }

    public boolean isBackgroundVisible() {
        return skipView != null && skipView.getVisibility() == 1;
    }

    /**
     * Any context that is not an Activity, such as an application context, counts as not
     * finishing.
     */
    private boolean checkActivityFinishing(Context context) {
        boolean invalid = false;
        if (context instanceof Activity) {
            invalid = ((Activity) context).isFinishing();
        }
        return invalid;
    }

    /** Whether the page is shown in landscape. */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** What opened the end page: 1 a click during the video, 2 the video's end. */
    public void setOpenSource(int openSource) {
        this.openSource = openSource;
    }
}
