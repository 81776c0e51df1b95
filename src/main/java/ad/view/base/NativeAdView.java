/*
 * Abstract view that shows one native ad's creative and hands itself to a host for display.
 * Construction calls onAdLoaded when the ad is already ready. That method fills the view from the
 * ad's media view, a cached big bitmap, or an image fetched by URL, and sets isEnabled once
 * content is in place. loadAd, or the image callback on success, then calls bindSlot to register
 * the ad views with the holder and renderAd to report readiness and showing before adding the view
 * to an AdViewHost or the shared AdManager. adHolder, adParam, adConfig, views and isEnabled come
 * from BaseAdView and are shared by all these steps.
 */
package ad.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.bjhcrmj.vivo.R;

import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.AdViewHost;
import app.ads.nativead.AdRenderer;
import app.sdk.ad.view.base.BaseAdView;
import app.ads.nativead.NativeAdContent;
import app.ui.widget.ViewUtils;
import app.imagecache.ImageCache;
import app.util.Logger;

public abstract class NativeAdView extends BaseAdView {
    public NativeAdView(@NonNull Context context, NativeAdContent adContent) {
        this(context, null, adContent);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdContent adContent) {
        this(context, attrs, 0, adContent);
    }

    /**
     * The ready check runs after super has set up the ad state. onAdLoaded receives a null host
     * here, so a render started later from the image callback goes through AdManager.getShared()
     * instead of a host.
     */
    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdContent adContent) {
        super(context, attrs, defStyleAttr, adContent);
        if (isAdReady()) {
            onAdLoaded(null);
        }
    }

    /**
     * Appends the ad source label, when there is one, and the ad logo to the given row; nothing is
     * added when adHolder is null.
     */
    public void addBrandViews(LinearLayout linearLayout) {

        if (adHolder == null) return;

        //数据源
        if (!TextUtils.isEmpty(adHolder.getAdSource())) {
            TextView textView = new TextView(getContext());
            textView.setId(R.id.tv_source);
            textView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 87)));
            textView.setText(adHolder.getAdSource());
            textView.setPadding(ViewUtils.dpToPx(getContext(), 5), 0, ViewUtils.dpToPx(getContext(), 5), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(10);
            textView.setText(adHolder.getAdSource());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            linearLayout.addView(textView, layoutParams);
        }

        // The logo box defaults to 30dp by 15dp; only the width changes when a real logo exists.
        int height = ViewUtils.dpToPx(getContext(), 15);
        int width = ViewUtils.dpToPx(getContext(), 30);

        //广告logo
        ImageView logoView = new ImageView(getContext());
        // The width keeps the logo bitmap's aspect ratio at the fixed 15dp height: a 120x40 bitmap
        // with a height of 45px gives 120 * 45 / 40 = 135px. Multiplying before dividing keeps
        // integer precision.
        if (adHolder.getAdLogo() != null) {
            //需要按照同等比例来处理
            width = adHolder.getAdLogo().getWidth() * height / adHolder.getAdLogo().getHeight();
            logoView.setImageBitmap(adHolder.getAdLogo());
        } else {
            // Without a logo bitmap, a bundled drawable fills the default 30dp by 15dp box.
            logoView.setImageResource(R.drawable.ovf);
        }
        logoView.setId(R.id.ao3);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewUtils.dpToPx(getContext(), 15));
        layoutParams.leftMargin = ViewUtils.dpToPx(getContext(), 10);
        linearLayout.addView(logoView, layoutParams);

    }


    /**
     * Picks the creative in priority order: the ad's own media view, then the cached big bitmap,
     * then an image fetched from getImageUrl(). The first two enable the view at once, while the
     * fetch enables and renders it later from the callback. With no source at all, the view stays
     * disabled and the missing creative is reported.
     */
    @Override
    public void onAdLoaded(AdViewHost adViewHost) {
        View mediaView = adHolder.getMediaView();
        if (mediaView != null) {
            // A view can have only one parent, so the media view is detached from any previous
            // container before being added here.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            isEnabled = true;
            addAdView(mediaView);
        } else {
            String imgUrl = getImageUrl();
            if (adHolder.getBigBitmap() != null) {
                isEnabled = true;
                setBitmap(adHolder.getBigBitmap());
            } else if (!TextUtils.isEmpty(imgUrl)) {

                // The fetch is asynchronous, and isEnabled stays unchanged until onBitmap
                // succeeds, so a loadAd call in the meantime does not render.
                this.loadImage(imgUrl, new ImageCache.ImageCallback() {
                    @Override
                    public void onError(String key, String error) {
                        // adParam is read again inside the callback, and a null value only logs a
                        // warning and stops.
                        AdInfo loader = NativeAdView.this.adParam;
                        if (loader == null) {
                            Logger.warn(StringDecoder.decryptString(new byte[]{}, 66), StringDecoder.decryptString(new byte[]{}, 71));
                            return;
                        }

                        // Platform id -1 takes a separate path: instead of an error report, the
                        // value of one adParam extra is recorded as a LOAD parameter through
                        // AdInfo.putParam.
                        if (NativeAdView.this.adParam.getPlatformId() != -1) {
                            loader.reportError(StringDecoder.decryptString(new byte[]{}, 71), error, "", "");
                        } else {
                            AdInfo.putParam(NativeAdView.this.adParam.getExtra(StringDecoder2.decode(new byte[]{}, 124)), AdInfo.AdParamKind.LOAD, NativeAdView.this.adParam.getContext());
                        }


                    }

                    @Override
                    public void onBitmap(String key, Bitmap bitmap) {

                        AdInfo loader = NativeAdView.this.adParam;
                        if (loader == null) {
                            Logger.warn(StringDecoder.decryptString(new byte[]{}, 85), StringDecoder.decryptString(new byte[]{}, 190));
                            return;
                        }

                        // A null or recycled bitmap is reported and the view stays disabled, so
                        // nothing is rendered.
                        if (bitmap == null) {
                            loader.reportError(StringDecoder.decryptString(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 60), "", "");
                            return;
                        }

                        if (bitmap.isRecycled()) {
                            loader.reportError(StringDecoder.decryptString(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 67), "", "");
                            return;
                        }

                        // Storing the bitmap in adHolder lets a later onAdLoaded take the
                        // big-bitmap branch without fetching again.
                        adHolder.setBigBitmap(bitmap);
                        isEnabled = true;
                        // adViewHost here is the argument of onAdLoaded, which is null when called
                        // from the constructor, so renderAd then adds the view through AdManager.
                        setBitmap(bitmap);
                        //补充bindslot操作
                        if (adConfig != null)
                            bindSlot(adConfig.build());
                        //广告展示
                        renderAd(adViewHost, getAdType());
                    }
                });
            } else {
                // No media view, bitmap or URL: the missing creative is reported, or for platform
                // id -1 recorded as a LOAD parameter.
                if (adParam.getPlatformId() != -1) {
                    adParam.reportError(StringDecoder2.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 40), "", "");
                } else {
                    AdInfo.putParam(adParam.getExtra(StringDecoder.decryptString(new byte[]{}, 193)), AdInfo.AdParamKind.LOAD, adParam.getContext());
                }

            }
        }
    }

    /**
     * Renders only when onAdLoaded already enabled the view. Otherwise the call does nothing, and
     * the image callback performs the same bind-and-render steps once the fetch succeeds.
     */
    @Override
    public void loadAd(AdViewHost adViewHost) {

        if (isEnabled) {
            //补充bindslot操作
            if (adConfig != null)
                bindSlot(adConfig.build());

            //广告展示
            renderAd(adViewHost, getAdType());
        }
    }

    /**
     * Returns the first non-empty entry of the image list and falls back to the icon URL, which
     * may itself be null or empty. For ["", "b"] it returns "b"; it returns null when adHolder is
     * null.
     */
    public String getImageUrl() {

        if (adHolder == null) {
            return null;
        }
        List<String> imagelist = adHolder.getImageList();
        if (imagelist != null && imagelist.size() > 0) {
            for (String item : imagelist) {
                if (!TextUtils.isEmpty(item)) {
                    return item;
                }
            }
        }
        return adHolder.getIconUrl();
    }

    /**
     * Keeps the given button's text in step with the ad's download state; every callback tolerates
     * a null button.
     */
    public void bindDownloadListener(final TextView button) {
        adHolder.setDownloadListener(new AdRenderer.DownloadListener2() {
            @Override
            public void appInstalled() {
                if (button != null)
                    button.setText(StringDecoder.decryptString(new byte[]{}, 163));
            }

            @Override
            public void downloadActive(int progress) {
                // The progress number sits between two fixed text pieces, so each update replaces
                // the whole label.
                if (button != null)
                    button.setText(StringDecoder.decryptString(new byte[]{}, 200) + progress + StringDecoder2.decode(new byte[]{}, 209));
            }

            @Override
            public void downloadFailed(int percent, String msg) {
                // On failure the ad's own button text is restored only when it is non-empty;
                // otherwise the last progress text stays.
                if (button != null && !TextUtils.isEmpty(adHolder.getButtonText())) {
                    button.setText(adHolder.getButtonText());
                }
            }

            @Override
            public void downloadFinished() {
                if (button != null)
                    button.setText(StringDecoder2.decode(new byte[]{}, 212));
            }
        });
    }


    /**
     * Builds a CENTER_CROP image with a fixed tag; with a null bitmap it shows a solid background
     * color instead.
     */
    public ImageView createCenterCropImage(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decryptString(new byte[]{}, 18));
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
        else
            imageView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 65)));
        return imageView;
    }

    /**
     * Any negative value becomes 1000, while zero and positive values pass through unchanged, so
     * -1 yields 1000 and 0 yields 0.
     */
    public int getDelayTime(AdInfo adParam) {
        int delayTime = adParam.getInt(StringDecoder2.decode(new byte[]{}, 17));
        if (delayTime < 0) {
            delayTime = 1000;
        }
        return delayTime;
    }

    /**
     * adParam, when present, gets onReady and normalize before anything else. For a real platform
     * id, onShown is called only when none of the four case-insensitive extra comparisons match.
     * Platform id -1 records a SHOW parameter instead. The view is then added through the host, or
     * through AdManager when the host is null.
     */
    @Override
    public void renderAd(AdViewHost adViewHost, String adType) {

        if (adParam != null) {
            adParam.onReady();
            adParam.normalize();
            //请求广告
            if (adParam.getPlatformId() != -1) {
                //以下配置项均不匹配时才请求广告
                boolean needRequest = true;
                String platform = adParam.getExtra(StringDecoder.decryptString(new byte[]{}, 113));
                if (StringDecoder2.decode(new byte[]{}, 180).equalsIgnoreCase(platform)) {
                    needRequest = false;
                }
                else if (StringDecoder.decryptString(new byte[]{}, 75).equalsIgnoreCase(adParam.getExtra(StringDecoder2.decode(new byte[]{}, 166)))) {
                    needRequest = false;
                } else if (StringDecoder.decryptString(new byte[]{}, 76).equalsIgnoreCase(adParam.getExtra(StringDecoder.decryptString(new byte[]{}, 178)))) {
                    needRequest = false;
                } else if (StringDecoder.decryptString(new byte[]{}, 54).equalsIgnoreCase(adParam.getExtra(StringDecoder2.decode(new byte[]{}, 97)))) {
                    needRequest = false;
                }
                if (needRequest) {
                    adParam.onShown();
                }
            } else {
                AdInfo.putParam(adParam.getExtra(StringDecoder2.decode(new byte[]{}, 80)), AdInfo.AdParamKind.SHOW, adParam.getContext());
            }

        }

        // Any exception from adding the view is logged and swallowed, so callers never see a
        // failure here.
        try {
            if (adViewHost != null) {
                adViewHost.addADView(NativeAdView.this, adType);
            } else {
                AdManager.getShared().addAdToView(NativeAdView.this, adType);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 202), e);
        }
    }

    /**
     * Registers the ad view and the clickable views with adHolder in two ways: once with
     * FrameLayout parameters and once with the ad view cast to ViewGroup. Each attempt has its own
     * try block, so a cast or registration failure in one still lets the other run.
     */
    @Override
    public void bindSlot(app.ads.nativead.NativeAdView builder) {

        try {
            adHolder.registerView(builder, views, (FrameLayout.LayoutParams) builder.getAdView().getLayoutParams());
        } catch (Exception e) {
            Logger.error(StringDecoder.decryptString(new byte[]{}, 169), StringDecoder.decryptString(new byte[]{}, 136), e);
        }

        try {
            adHolder.registerView((ViewGroup) builder.getAdView(), views, builder.getAdView().getLayoutParams());
        } catch (Exception e) {
            Logger.error(StringDecoder.decryptString(new byte[]{}, 125), StringDecoder2.decode(new byte[]{}, 22), e);
        }


    }

    /**
     * Fetches through the default ImageCache, and the result arrives on the callback's onBitmap or
     * onError.
     */
    public void loadImage(String imageUrl, ImageCache.ImageCallback callback) {
        ImageCache.getDefault().fetchImage(getContext(), imageUrl, callback);
    }
}
