/*
 * Shows a native ad as a centered popup whose layout follows the ad parameter's style. initAdView
 * inflates the layout, passes view ids to a Builder kept in adConfig, fills title, description and
 * button text from adHolder, and binds the listeners. The media arrives through addAdView as a
 * ready view or through setBitmap as a bitmap; either way fillBackground first puts a backdrop
 * into imageContainer, then the media goes in, then actionRow goes in at the bottom-right.
 * renderAd reveals the close view and starts a looping pulse on the button, and show() runs the
 * base show and then recycles the kept bitmap.
 */
package ad.nativead.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jh.bjhcrmj.vivo.R;
import com.widget.ZoomFrameLayout;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.imagecache.ImageCache;
import app.util.Logger;
import ad.manager.AdViewHost;
import app.ads.nativead.AdRenderer.DownloadListener2;
import app.ads.nativead.NativeAdContent;
import app.ads.nativead.NativeAdView.Builder;
import ad.view.base.NativeAdView;

public class PopupAdView extends NativeAdView {
    /**
     * Hidden at the end of initAdView and made visible only by renderAd, at once or after a delay;
     * a click on it calls show().
     */
    public ImageView closeView;

    public View rootView;
    public int layoutId;
    /**
     * After inflateLayout this is always 16 or 17; formatCode only changes text when it is 16.
     */
    public int screenType;

    public TextView actionButton;

    public ZoomFrameLayout imageContainer;
    /**
     * Created in code rather than found in the layout; initAdView makes it horizontal and gives it
     * the call-to-action id, and addAdView or setBitmap places it in imageContainer.
     */
    public LinearLayout actionRow;
    public TextView titleView;
    public TextView descView;
    /**
     * Holds either the RGB_565 copy made in setBitmap or the bitmap loaded in fillBackground;
     * show() recycles it and clears the field.
     */
    public Bitmap bigBitmap;

    public PopupAdView(@NonNull Context context, @NonNull NativeAdContent adModel) {
        super(context, adModel);
    }


    @Override
    public boolean isAdReady() {
        // Always returns true; as a side effect the popup is made to fill its parent, centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }


    @Override
    public String getAdType() {
        return StringDecoder.decryptString(new byte[]{}, 122);
    }

    @Override
    public void addAdView(View adView) {
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        // The 1.6 ratio is set on the container before any child is added, and the same value is
        // logged.
        imageContainer.setAspectRatio(1.6f);
        Logger.log(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 233) + 1.6f);

        // The backdrop is added first because a FrameLayout draws children in the order they were
        // added, so the ad view and the action row appear above it.
        fillBackground(imageContainer, adHolder.getBigBitmap());
        if (adView instanceof ConstraintLayout) {
            // A ConstraintLayout keeps the layout params it already has, or gets the container's
            // defaults; any other view is forced to fill the container, centered.
            imageContainer.addView(adView);
        } else {
            imageContainer.addView(adView, imageParams);
        }


        FrameLayout.LayoutParams parames = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parames.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(actionRow, parames);
        addBrandViews(actionRow);
    }

    @Override
    public void setBitmap(Bitmap res) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(res);
        imageView.setId(R.id.a8c);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;

        // res must be non-null here; the backdrop uses a mutable RGB_565 copy, while the
        // FIT_CENTER view shows the original bitmap.
        bigBitmap = res.copy(Bitmap.Config.RGB_565, true);
        fillBackground(imageContainer, bigBitmap);

        imageContainer.addView(imageView, imageParams);

        FrameLayout.LayoutParams parames = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parames.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(actionRow, parames);
        addBrandViews(actionRow);

    }

    public final void fillBackground(ZoomFrameLayout container, Bitmap bitmap) {
        // There are three cases: a given bitmap is drawn at once; with no bitmap but an image URL,
        // empty views are added now and filled when the load returns; with neither, only a
        // background color is set.
        if (bitmap != null) {
            ImageView imageView = createCenterCropImage(getContext(), bitmap);

            FrameLayout.LayoutParams coverLayoutParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

            // The ctb overlay is added after the image so that it draws on top of it.
            container.addView(imageView, coverLayoutParams);
            ImageView coverImageView = new ImageView(getContext());
            coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            coverImageView.setImageResource(R.drawable.ctb);

            FrameLayout.LayoutParams colorLayoutParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

            container.addView(coverImageView, colorLayoutParams);

        } else {
            final String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                final ImageView imageView = createCenterCropImage(getContext(), null);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

                container.addView(imageView, layoutParams);

                ImageView coverImageView = new ImageView(getContext());
                coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                coverImageView.setImageResource(R.drawable.ctb);

                FrameLayout.LayoutParams coverLP = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

                container.addView(coverImageView, coverLP);
                loadImage(url, new ImageCache.ImageCallback() {
                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
                        // If adParam is null by the time the callback runs, it only logs and
                        // leaves the views alone.
                        if (adParam == null) {
                            Logger.logError(StringDecoder.decryptString(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 51));
                            return;
                        }
                        // A load that returns no bitmap falls back to a plain background color on
                        // the container, and the overlay stays in place.
                        if (bitmap == null) {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 32), StringDecoder.decryptString(new byte[]{}, 36));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 6)));
                            return;
                        }
                        Logger.log(StringDecoder2.decode(new byte[]{}, 192),StringDecoder.decryptString(new byte[]{}, 74));
                        // The loaded bitmap is kept in bigBitmap, so it is the one show() recycles
                        // later.
                        bigBitmap=bitmap;
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String url, String error) {
                       if (adParam == null) {
                            Logger.logError(StringDecoder2.decode(new byte[]{}, 196), StringDecoder.decryptString(new byte[]{}, 135));
                            return;
                        }

                        Logger.log(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 237) + error);
                        container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 32)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 135)));
            }
        }
        // This log runs after every branch; in the URL case that is before the image has loaded.
        Logger.log(StringDecoder.decryptString(new byte[]{}, 233), StringDecoder.decryptString(new byte[]{}, 227));

    }


    // On screen type 16, a four-character text gets a separator inserted in the middle.
    public final String formatCode(String str) {
        // For example, on screen type 16 "ABCD" becomes "AB", the separator, then "CD". Text of 3
        // or 5 characters, null or empty text, or any text on type 17 comes back unchanged.
        if (!TextUtils.isEmpty(str) && str.length() == 4 && screenType == 16) {
            str = str.substring(0, 2) + StringDecoder.decryptString(new byte[]{}, 101) + str.substring(2);
        }
        return str;
    }


    @Override
    public void show() {
        // The base show runs before the bitmap is recycled; the isRecycled check and the nulling
        // let repeat calls skip the recycle.
        super.show();
        if (bigBitmap != null && !bigBitmap.isRecycled()) {
            bigBitmap.recycle();
            bigBitmap = null;
        }
    }

    @Override
    public void initAdView() {
        // This must run first: it sets rootView, which the Builder and the listeners use, and
        // screenType, which formatCode reads.
        inflateLayout();
        Builder builder = new Builder(rootView);
        // These ids are views that the fields below also hold: tkh is actionButton, n2s is
        // imageContainer, gg1 is descView and title_text is titleView. joc is the id that
        // actionRow receives at the end of this block.
        builder.setIconId(R.id.tkh);
        builder.setRatingId(R.id.n2s);
        builder.setCallToActionId(R.id.joc);
        builder.setBodyId(R.id.title_text);
        builder.setMediaId(R.id.gg1);
        adConfig = builder;

        // findViewById searches the content that inflateLayout added to this view.
        closeView = findViewById(R.id.close_view);
        actionRow = new LinearLayout(getContext());
        titleView = findViewById(R.id.title_text);
        imageContainer = findViewById(R.id.n2s);
        descView = findViewById(R.id.gg1);
        actionButton = findViewById(R.id.tkh);
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        actionRow.setId(R.id.joc);

        // titleView is added to this list only when the layout contains it.
        views.add(rootView);
        views.add(imageContainer);
        views.add(actionButton);

        String desc = "";
        if (!TextUtils.isEmpty(adHolder.getDesc())) {
            desc = adHolder.getDesc();
        }
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        } else {
            // INVISIBLE rather than GONE, so the empty description still takes up its space in the
            // layout.
            descView.setVisibility(View.INVISIBLE);
        }
        // Both branches pass the text through formatCode, so the fallback label is split on type
        // 16 just like the ad's own text.
        String buttonText = adHolder.getButtonText();

        if (!TextUtils.isEmpty(buttonText)) {
            buttonText = formatCode(buttonText);
        } else {
            buttonText = StringDecoder.decryptString(new byte[]{}, 133);
            buttonText = formatCode(buttonText);
        }
        actionButton.setText(buttonText);
        if (titleView != null) {
            String title;
            if (!TextUtils.isEmpty(adHolder.getTitle())) {
                title = adHolder.getTitle();
            } else {
                title = StringDecoder.decryptString(new byte[]{}, 40);
            }
            titleView.setText(title);
            views.add(titleView);
        }
        bindListeners(actionButton);
        // Stays hidden until renderAd runs.
        closeView.setVisibility(INVISIBLE);
    }

    public final void bindListeners(TextView call_to_action) {

        // An empty listener still marks the popup clickable, so taps on it are consumed here
        // rather than reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Button text changes only when the ad has its own button text and a button exists: a
        // fixed label on finish and on install, and the ad's own text again on failure. Progress
        // updates are ignored.
        adHolder.setDownloadListener(new DownloadListener2() {
            @Override
            public void downloadActive(int progress) {

            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(adHolder.getButtonText()) && call_to_action != null) {
                    call_to_action.setText(formatCode(StringDecoder.decryptString(new byte[]{}, 99)));
                }
            }

            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(adHolder.getButtonText()) && call_to_action != null) {
                    call_to_action.setText(formatCode(StringDecoder.decryptString(new byte[]{}, 156)));
                }
            }

            @Override
            public void downloadFailed(int progress, String message) {
                if (!TextUtils.isEmpty(adHolder.getButtonText()) && call_to_action != null) {
                    call_to_action.setText(formatCode(adHolder.getButtonText()));
                }
            }
        });

        // Stretch the inner content to the root's size until it fills the root.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The cast needs rootView's params to be FrameLayout.LayoutParams, and the layout
                // must contain the h3m view.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();

                int rootWidth = rootView.getWidth();
                int rootHeight = rootView.getHeight();
                View innershow = rootView.findViewById(R.id.h3m);

                int innerShowWidth = innershow.getWidth();
                int innerShowHeight = innershow.getHeight();
                // For example, with a 1080x1920 root and a 1080x800 inner view, the height is
                // short, so 1080x1920 is applied. On the next layout pass both sizes match, and
                // the listener removes itself.
                if (innerShowWidth >= rootWidth && innerShowHeight >= rootHeight) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                lp.width = rootWidth;
                lp.height = rootHeight;
                innershow.setLayoutParams(lp);
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through show(), so the bitmap is recycled when the popup is closed.
                PopupAdView.this.show();
            }
        });
    }


    @Override
    public void renderAd(AdViewHost adViewHost, String status) {
        super.renderAd(adViewHost, status);

        // The delay is in milliseconds, since postDelayed takes milliseconds; zero or a negative
        // value shows the close view at once.
        int showDelay = getDelayTime(adParam);
        if (showDelay > 0) {
            // A Handler made with no arguments uses the calling thread's looper, so renderAd must
            // run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(VISIBLE);
                }
            }, showDelay);
        } else {
            closeView.setVisibility(VISIBLE);
        }

        // The layout must contain btn_layout, or the animators get a null target.
        View button = rootView.findViewById(R.id.btn_layout);
        AnimatorSet scale = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(button, StringDecoder2.decode(new byte[]{}, 199), 1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(button, StringDecoder.decryptString(new byte[]{}, 42), 1.0f, 0.8f, 1.0f);

        // A repeat count of -1 is ValueAnimator.INFINITE, so each cycle of 1.0 to 0.8 to 1.0 loops
        // until the animation is stopped.
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);

        // The set's duration overrides its children's, so each scale cycle takes 1000 ms.
        scale.setDuration(1000);

        scale.play(scaleX).with(scaleY);//两个动画同时开始

        // The set is kept in the inherited animator field so that other code can reach the running
        // animation.
        animator = scale;

        scale.start();
    }


    public final void inflateLayout() {
        screenType = adParam.getStyle();
        // Style 17 uses msh and 16 uses nia. Any other style, for example 5, is forced to 16 with
        // nia, and an error is reported through adParam.
        if (screenType == 17) {
            layoutId = R.layout.msh;
        } else if (screenType == 16) {
            layoutId = R.layout.nia;
        } else {
            screenType = 16;
            adParam.reportError(StringDecoder2.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 92));
            layoutId = R.layout.nia;
        }

        FrameLayout.LayoutParams parames = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parames.gravity = Gravity.CENTER;
        // The layout is inflated with a null parent, so its root's own layout params are dropped;
        // the params built here, full width and wrap-content height, centered, are used instead.
        addView(LayoutInflater.from(getContext()).inflate(layoutId, null), parames);
        String mask = StringDecoder.decryptString(new byte[]{}, 41);
        // The color applies to the whole popup, behind the inflated content.
        setBackgroundColor(Color.parseColor(mask));

        // This lookup must come after addView, because findViewById only searches views already
        // attached as children.
        rootView = findViewById(R.id.pwu);
    }


}
