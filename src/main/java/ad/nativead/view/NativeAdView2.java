/*
 * A bottom-anchored banner ad whose media area is 16:9 relative to the banner height, with the
 * call-to-action text animated. initAdView builds the layout and fills the title, description and
 * button text from the ad content. Media then comes from setBitmap (a bitmap) or addAdView (a
 * ready view). Both first lay a blurred-style background, a center-cropped image under a mask,
 * fetching it by URL when no bitmap is given. bigBitmap is shared by setBitmap, the image-load
 * callback and show, which recycles it once the ad is dismissed.
 */
package ad.nativead.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.app.vivo.R;
import com.widget.ZoomFrameLayout;

import app.ui.widget.ViewUtils;
import app.imagecache.ImageCache;
import app.util.Logger;
import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.ads.nativead.NativeAdContent;
import app.ads.nativead.NativeAdView.Builder;
import app.ads.nativead.AdRenderer.DownloadListener2;
import ad.view.base.NativeAdView;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class NativeAdView2 extends NativeAdView {

    public ViewGroup rootContainer;
    public RelativeLayout footerLayout;
    public TextView ctaView;
    public ZoomFrameLayout mediaContainer;
    public LinearLayout ctaLayout;
    /**
     * Background copy of the media bitmap; show recycles it and sets it to null, so it must never
     * be the bitmap a visible ImageView still shows.
     */
    public Bitmap bigBitmap;
    /**
     * Banner height in dp. It sets both the view height in isAdReady and the media width in
     * initAdView.
     */
    public static int bannerHeight = 100;
    static {
        StringDecoder.decryptString(new byte[]{}, 134);
    }

    public NativeAdView2(@NonNull Context context, NativeAdContent adItem) {
        super(context,adItem);
    }

    @Override
    public boolean isAdReady() {
        // Fixes the view to full width and bannerHeight dp tall. For example, 100 dp at density 2
        // gives 200 px. It never reports not-ready.
        int paramsHeight = ViewUtils.dpToPx(getContext(),bannerHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1,paramsHeight);
        setLayoutParams(params);
        return true;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ad_image);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

		ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(-1,-1);
        ((FrameLayout.LayoutParams) params).gravity = 17;

        // Only square bitmaps under 150 px keep their own size; since width equals height, the two
        // tests reduce to width < 150. A 100x100 image stays 100x100 and centered, while 100x120
        // or 200x200 fills the container.
        if (width == height && (width < 150 || height < 150)){
            params.width = width;
            params.height = height;
        }

        // The background uses a mutable RGB_565 copy, so recycling bigBitmap in show leaves the
        // foreground bitmap intact. The background is added before the foreground image so the
        // image draws on top.
        bigBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        loadBackground(mediaContainer,bigBitmap);
        mediaContainer.addView(imageView, params);
        addBrandViews(ctaLayout);
    }

    /**
     * Adds a center-cropped image and a full-size mask to parent2. With a bitmap this happens at
     * once. Otherwise it uses an empty placeholder filled when the URL loads. If loading fails or
     * there is no URL, it sets a plain background color instead.
     */
    public final void loadBackground(final FrameLayout parent2, Bitmap bitmap) {
        if (bitmap != null){
            ViewGroup.LayoutParams imageParams = new FrameLayout.LayoutParams(-1,-1);
            parent2.addView(createCenterCropImage(getContext(), bitmap),imageParams);
            ImageView ccfg = new ImageView(getContext());
            ccfg.setScaleType(ImageView.ScaleType.FIT_XY);
            ccfg.setImageResource(R.drawable.image_mask);
            parent2.addView(ccfg,new FrameLayout.LayoutParams(-1,-1));
        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)){

				// The placeholder and mask are added now, not in the callback, so they stay
				// beneath the media view the caller adds right after this returns.
				final ImageView ccog = createCenterCropImage(getContext(), null);
				parent2.addView(ccog,new FrameLayout.LayoutParams(-1,-1));
				ImageView ccfg = new ImageView(getContext());
				ccfg.setScaleType(ImageView.ScaleType.FIT_XY);
				ccfg.setImageResource(R.drawable.image_mask);
				parent2.addView(ccfg,new FrameLayout.LayoutParams(-1,-1));

                loadImage(imageUrl, new ImageCache.ImageCallback() {
                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
						// Loaded results are applied only while adParam is still set; otherwise
						// the callback just logs.
						if (getAdHolder(NativeAdView2.this) == null) {
							Logger.error(StringDecoder.decryptString(new byte[]{}, 211), StringDecoder.decryptString(new byte[]{}, 219));
						} else {
							if (bitmap == null) {
								Logger.debug(StringDecoder.decryptString(new byte[]{}, 226), StringDecoder.decryptString(new byte[]{}, 58));
								parent2.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 39)));
							} else {
								Logger.debug(StringDecoder2.decode(new byte[]{}, 113), StringDecoder.decryptString(new byte[]{}, 27));
								// Storing the loaded bitmap in bigBitmap means show recycles it
								// too.
								setBigBitmap(NativeAdView2.this, bitmap);
								ccog.setImageBitmap(getBigBitmap(NativeAdView2.this));
							}
						}
					}

                    @Override
                    public void onError(String method, String msg) {
                        if (getAdInfoHolder(NativeAdView2.this) == null){
                            Logger.error(StringDecoder.decryptString(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 207));
                        } else {
                            Logger.debug(StringDecoder2.decode(new byte[]{}, 74), StringDecoder.decryptString(new byte[]{}, 13) + msg);
							parent2.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 253)));
                        }
                    }
                });
            } else {
                parent2.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 141)));
            }
        }
		Logger.debug(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 158));
    }

    @Override
    public String getAdType() {
        return StringDecoder.decryptString(new byte[]{}, 25);
    }

    @Override
    public void addAdView(View view) {
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(-1,-1);
        // When adHolder has no big bitmap, loadBackground falls back to loading by image URL.
        loadBackground(mediaContainer, adHolder.getBigBitmap());
        mediaContainer.addView(view, params);
        addBrandViews(ctaLayout);
    }

    /**
     * These four accessors all return adHolder; the anonymous download listener reaches the ad
     * content through them.
     */
    public static NativeAdContent getAdItem(NativeAdView2 holder) {
        return holder.adHolder;
    }

    public static NativeAdContent getAdInfoSource(NativeAdView2 holder) {
        return holder.adHolder;
    }

    public static NativeAdContent getAdBase(NativeAdView2 holder) {
        return holder.adHolder;
    }

    public static NativeAdContent getAdSourceView(NativeAdView2 holder) {
        return holder.adHolder;
    }

    @Override
	public void bindDownloadListener(final TextView textView){
		// Progress is ignored. A failure restores the ad's own button text, while finish and
		// install show fixed labels. Each update happens only when the ad has non-empty button
		// text and textView is non-null.
		adHolder.setDownloadListener(new DownloadListener2() {
			@Override
			public void downloadActive(int progress) {}

			@Override
			public void downloadFailed(int id, String msg) {
				if (!TextUtils.isEmpty(getAdBase(NativeAdView2.this).getButtonText())) {
					if (textView != null) {
						textView.setText(getAdSourceView(NativeAdView2.this).getButtonText());
					}
				}
			}

			@Override
			public void downloadFinished() {
				if (!TextUtils.isEmpty(getAdItem(NativeAdView2.this).getButtonText())) {
					if (textView != null) {
						textView.setText(StringDecoder2.decode(new byte[]{}, 179));
					}
				}
			}

			@Override
			public void appInstalled() {
				if (!TextUtils.isEmpty(getAdInfoSource(NativeAdView2.this).getButtonText())) {
					if (textView != null) {
						textView.setText(StringDecoder.decryptString(new byte[]{}, 44));
					}
				}
			}
		});
	}

    @Override
    public void show() {
        super.show();
        // The isRecycled check and the reset to null make repeated show calls (for example from
        // the close button) recycle at most once.
        if (bigBitmap != null && !bigBitmap.isRecycled()){
            bigBitmap.recycle();
            bigBitmap = null;
        }
    }

    /**
     * getAdHolder and getAdInfoHolder both expose adParam to the image callbacks.
     */
    public static AdInfo getAdHolder(NativeAdView2 view) {
        return view.adParam;
    }

    public static AdInfo getAdInfoHolder(NativeAdView2 view) {
        return view.adParam;
    }

    public static Bitmap setBigBitmap(NativeAdView2 view, Bitmap bitmap) {
        view.bigBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBigBitmap(NativeAdView2 view) {
        return view.bigBitmap;
    }

    @Override
    public void renderAd(AdViewHost host, String type) {
        super.renderAd(host, type);
        AnimatorSet as = new AnimatorSet();
		// Thirteen keyframes swing the property 0, 15, 0, -15 and back to 0, so each cycle starts
		// and ends at rest. The set's 1000 ms duration applies to this child, giving about 83 ms
		// per step.
		Animator ani01 = ObjectAnimator.ofFloat(ctaView, StringDecoder2.decode(new byte[]{}, 143), 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        ((ObjectAnimator) ani01).setRepeatCount(-1);
        as.setDuration(1000L);
        as.play(ani01);
        animator = as;
        as.start();
    }

    @Override
    public void initAdView() {
        // Inflated with no parent so the match_parent width, wrap_content height and bottom
        // gravity given to addView take effect.
        rootContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.native_banner_layout, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1,-2);
		((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM;
        addView(rootContainer,layoutParams);
		footerLayout = findViewById(R.id.footer_layout);
		ctaView = findViewById(R.id.cta_button);
        TextView titleView = findViewById(R.id.title_text);
        TextView tailView = findViewById(R.id.desc_text);
        mediaContainer = findViewById(R.id.media_container);
        ImageView closeView = findViewById(R.id.close_view);
        ctaLayout = new LinearLayout(this.getContext());
        ctaLayout.setOrientation(LinearLayout.HORIZONTAL);
        ctaLayout.setId(R.id.brand_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2,-2);
        // Rules 11 and 12 are ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM, pinning the brand row to
        // the footer's bottom-right corner.
        params.addRule(11);
        params.addRule(12);
        footerLayout.addView(ctaLayout, params);
        // Registers the inflated view ids under the builder's roles and keeps the builder in
        // adConfig for the base class.
        Builder builder = new Builder(rootContainer);
        builder.setIconId(R.id.cta_button);
        builder.setRatingId(R.id.media_container);
        builder.setCallToActionId(R.id.brand_layout);
        builder.setBodyId(R.id.title_text);
        builder.setMediaId(R.id.desc_text);
        adConfig = builder;
        ViewGroup.LayoutParams scrParams = mediaContainer.getLayoutParams();
        // Multiplying before dividing keeps precision. At 200 px banner height the width is
        // 16*200/9 = 355 px.
        scrParams.width = 16 * ViewUtils.dpToPx(this.getContext(),bannerHeight) / 9;
        mediaContainer.setLayoutParams(scrParams);
        // Only the footer, media, button and title go into views; the description and close button
        // are left out.
        views.add(footerLayout);
        views.add(mediaContainer);
        views.add(ctaView);
        views.add(titleView);
        String tail = "";
        if (!TextUtils.isEmpty(adHolder.getDesc())){
            tail = adHolder.getDesc();
        }

        if (!TextUtils.isEmpty(tail)){
            tailView.setText(tail);
        } else {
            // 4 is View.INVISIBLE, so the empty description still keeps its space in the layout.
            tailView.setVisibility(4);
        }
        String buttonText = adHolder.getButtonText();
        if (!TextUtils.isEmpty(buttonText)){
            ctaView.setText(buttonText);
        } else {
            ctaView.setText(StringDecoder2.decode(new byte[]{}, 69));
        }
        // A fixed title is used unless the ad supplies a non-empty one.
        String safeTitle = StringDecoder2.decode(new byte[]{}, 224);
        if (!TextUtils.isEmpty(adHolder.getTitle())){
            safeTitle = adHolder.getTitle();
        }
        titleView.setText(safeTitle);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		closeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				show();
			}
		});
		// Bound after ctaView has its text, so a failed download restores the same label shown at
		// start.
		bindDownloadListener(ctaView);
    }
}
