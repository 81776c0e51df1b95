/*
 * Shows a native image ad. initAdView inflates a root layout that holds a zoomable media frame and
 * a logo. It also inflates a separate content layout with title, description, button and icon
 * views, and registers ids with a builder kept in adConfig. The image reaches the media frame in
 * one of two ways: setBitmap copies the bitmap into cachedBitmap and stacks a cropped fill, a
 * drawable overlay and a fitted image, or fillMedia loads getImageUrl asynchronously when no
 * bitmap is passed. show recycles cachedBitmap after the base class shows the view.
 */
package ad.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.bjhcrmj.vivo.R;
import com.widget.ZoomFrameLayout;

import ad.manager.AdInfo;
import app.ads.nativead.NativeAdContent;
import app.ads.nativead.NativeAdView.Builder;
import ad.view.base.NativeAdView;
import app.imagecache.ImageCache;
import app.util.Logger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ImageAdView extends NativeAdView {
    private static final String TAG = ImageAdView.class.getSimpleName();
    /**
     * 根布局
     */
    private View rootView;
    /**
     * Inflated separately from rootView in initAdView and never added to it here; callers reach it
     * only through getContentLayout.
     */
    private RelativeLayout contentLayout;
    private ZoomFrameLayout mediaView;
    private ImageView imageView;
    private android.view.View.OnClickListener clickListener;
    private ImageView adLogoView;
    /**
     * Holds the mutable RGB_565 copy made in setBitmap, or the bitmap delivered by the async load
     * in fillMedia; show recycles it and sets it back to null.
     */
    private Bitmap cachedBitmap;

    public ImageAdView(@NonNull Context context, NativeAdContent adInfo) {
        super(context, adInfo);
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 59);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // This fitted image is added after fillMedia's views, so it draws above the cropped fill
        // and the drawable overlay.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.a8c);
        // The content layout's icon view shows the same bitmap, unless addAdView's Glide load
        // later replaces it.
        this.imageView.setImageBitmap(bitmap);
        int maxWidth = bitmap.getWidth();
        int maxHeight = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        // A bitmap under 150 px on either side keeps its own pixel size, centered, instead of
        // filling the frame. For example, a 120×300 bitmap gets 120×300 params, while a 400×300
        // bitmap keeps MATCH_PARENT on both sides.
        if (maxWidth < 150 || maxHeight < 150) {
            params.width = maxWidth;
            params.height = maxHeight;
        }
        // fillMedia draws this copy, and show later recycles it, so the recycle in show acts on
        // the copy rather than on the caller's bitmap.
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillMedia(mediaView, cachedBitmap);
        mediaView.addView(imageView, params);
    }

    @Override
    public void addAdView(View adView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        mediaView.addView(adView, lp);
        // The icon is fetched only when a URL is present. Glide loads it asynchronously into the
        // content layout's icon view.
        if (!TextUtils.isEmpty(adHolder.getIconUrl())) {
            Glide.with(adView.getContext()).load(adHolder.getIconUrl()).into(imageView);
        }
    }

    @Override
    public void show() {
        Logger.log(TAG, StringDecoder.decode(new byte[]{}, 134) + adParam.getId());
        super.show();
        // Recycling happens after super.show() has run. Clearing the field afterwards means a
        // second show finds null and skips the recycle.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public boolean isAdReady() {
        // Always reports ready, because the image is supplied separately through setBitmap or
        // fillMedia's load.
        return true;
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    @Override
    public void initAdView() {

        // Must run before setBitmap, addAdView and fillMedia, which all use the views looked up
        // here.
        rootView = View.inflate(getContext(), R.layout.qd1, null);
        Builder builder = new Builder(rootView);
        builder.setRatingId(R.id.elu);
        // The builder is stored in adConfig before the id setters below, which go on mutating it
        // through that field. The mapping is title as body, description as media, button as icon,
        // and the media frame as rating.
        adConfig = builder;
        mediaView = rootView.findViewById(R.id.elu);
        adLogoView = rootView.findViewById(R.id.ad_logo);
        contentLayout = (RelativeLayout)View.inflate(getContext(), R.layout.mr5, null);
        TextView titleView = contentLayout.findViewById(R.id.tv_tittle);
        imageView = contentLayout.findViewById(R.id.jlz);
        adConfig.setBodyId(R.id.tv_tittle);
        TextView textView = contentLayout.findViewById(R.id.tv_desc);
        adConfig.setMediaId(R.id.tv_desc);
        TextView actionButton = contentLayout.findViewById(R.id.tv_btn);
        adConfig.setIconId(R.id.tv_btn);
        adConfig.setRatingId(R.id.elu);
        titleView.setText(adHolder.getTitle());
        textView.setText(adHolder.getDesc());
        actionButton.setText(adHolder.getButtonText());

        // Title, description and button go into the inherited views list; the icon and media frame
        // do not.
        views.add(titleView);
        views.add(textView);
        views.add(actionButton);
        // The logo is replaced only when the ad supplies one; otherwise the inflated layout's
        // default stays.
        if (adHolder.getAdLogo() != null) {
            adLogoView.setImageBitmap(adHolder.getAdLogo());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        // Only rootView is attached to this view; contentLayout stays detached.
        addView(rootView, params);

    }

    /**
     * With a bitmap, the CENTER_CROP image and the FIT_XY drawable overlay are added at once.
     * Without one, an empty URL just paints a background color. A non-empty URL adds an empty
     * cropped image plus the same overlay, and the image is filled in when the load completes.
     */
    private void fillMedia(ZoomFrameLayout mediaFrame, Bitmap cachedBitmap) {


        if (cachedBitmap != null) {
            final int intrinsicWidth = cachedBitmap.getWidth();
            final int intrinsicHeight = cachedBitmap.getHeight();
            ImageView imageView = createCenterCropImage(getContext(), cachedBitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaFrame.addView(imageView, lp);

            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.ctb);
            mediaFrame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String detailedImage = getImageUrl();
            if (TextUtils.isEmpty(detailedImage)) {
                mediaFrame.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 90)));
            } else {
                final ImageView mediaImage = createCenterCropImage(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                params.gravity = Gravity.CENTER;
                mediaFrame.addView(mediaImage, params);

                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.ctb);
                mediaFrame.addView(imageView, new FrameLayout.LayoutParams(-1, -1));

                loadImage(detailedImage, new ImageCache.ImageCallback() {
                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
                        // Skips the update when adParam has become null by the time the load
                        // finishes.
                        if (getOwnerCallback(ImageAdView.this) == null) {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 144));
                            return;
                        }
                        // A null bitmap is handled like a failure and gets a fallback background
                        // color.
                        if (bitmap == null) {
                            Logger.logInfo(getLogTag(), StringDecoder.decode(new byte[]{}, 153));
                            mediaFrame.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 142)));
                        } else {
                            Logger.logInfo(getLogTag(), StringDecoder.decode(new byte[]{}, 218));
                            // Storing the loaded bitmap in cachedBitmap means a later show
                            // recycles it as well.
                            setCachedBitmap(ImageAdView.this, bitmap);
                            mediaImage.setImageBitmap(getCachedBitmap(ImageAdView.this));
                        }
                    }

                    @Override
                    public void onError(String url, String msg) {

                        if (getCallback(ImageAdView.this) == null) {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 40), StringDecoder2.decode(new byte[]{}, 123));
                            return;
                        }
                        Logger.logInfo(getLogTag(), StringDecoder2.decode(new byte[]{}, 141) + msg);
                        mediaFrame.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 118)));
                    }
                });
            }

        }
        Logger.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 117));
    }


    /**
     * These static accessors let the anonymous image callback read and write this instance's
     * fields. getCallback and getOwnerCallback both return adParam.
     */
    public static Bitmap getCachedBitmap(ImageAdView i) {
        return i.cachedBitmap;
    }

    public static AdInfo getCallback(ImageAdView imageAdView) {
        return imageAdView.adParam;
    }

    public static Bitmap setCachedBitmap(ImageAdView imageAdView, Bitmap bitmap) {
        return imageAdView.cachedBitmap = bitmap;
    }

    public static AdInfo getOwnerCallback(ImageAdView a) {
        return a.adParam;
    }

    public static String getLogTag() {
        return TAG;
    }
}
