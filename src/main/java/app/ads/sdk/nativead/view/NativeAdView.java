/*
 * Builds a native ad view in one of several templates, chosen by the style of the ad parameters.
 * initAdView stores that style in templateType. Styles 9, 10 and 11 get a bare FrameLayout holding
 * the ad's media view and a close icon. Other styles inflate the text template and fill the title,
 * description, action button and an optional app-info row. Either way the view joins the shared
 * activeAds list and gets its click listeners. bindAd then calls isAdReady, which sizes the view
 * per template, and either calls loadAd or binds the slot and starts the button pulse in renderAd.
 * setBitmap or addAdView draw media through loadBackground, and show removes the view from
 * activeAds and recycles the cached bitmap.
 */
package app.ads.sdk.nativead.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.bjhcrmj.vivo.R;
import com.widget.ZoomFrameLayout;

import app.ui.widget.ViewUtils;
import app.imagecache.ImageCache;
import app.util.Logger;
import ad.manager.AdViewHost;
import app.ads.nativead.AdRenderer;
import app.ads.nativead.NativeAdContent;
import app.ads.nativead.NativeAdView.Builder;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * Native ad view.
 *
 * Templates 9/10/11 show only the media view; the other templates inflate the text layout.
 */
public class NativeAdView extends ad.view.base.NativeAdView {
    /**
     * App-info row views, looked up only by initAdViews when the ad has a non-empty name;
     * otherwise they stay null.
     */
    public TextView appNameText;
    public TextView companyText;
    public TextView versionText;
    public TextView privacyText;
    public TextView permissionText;
    public TextView introduceText;
    public LinearLayout actionLayout;
    /**
     * Set only by initTemplateViews, so in templates 9, 10 and 11 these stay null; actionButton is
     * mix_tv_btn1 for template 4 and mix_tv_btn otherwise.
     */
    public TextView titleText, descText, actionButton;
    /**
     * Holds the RGB_565 copy made in setBitmap or the bitmap returned by a network load; show
     * recycles it and clears the field.
     */
    public Bitmap cachedBitmap;

    public ViewGroup rootLayout;
    public ImageView closeImage;
    public ZoomFrameLayout mediaContainer;
    /**
     * Copied from adParam.getStyle() in initAdView; initTemplateViews and isAdReady read it, so
     * initAdView must run before them.
     */
    public int templateType;
    /**
     * Pixel height computed by isAdReady and applied to this view's layout params.
     */
    public int height;
    /**
     * One list shared by every instance: initAdView adds the view and show removes it;
     * ArrayList.remove drops only the first matching entry.
     */
    public static final java.util.List<NativeAdView> activeAds = new java.util.ArrayList<>();

    public NativeAdView(Context context, NativeAdContent adData) {
        super(context, adData);
        StringDecoder.decryptString(new byte[]{}, 26);
    }

    /**
     * Check if ad is ready
     * Applies the line counts and the view height of the current templateType
     * 
     * @return whether ad is ready
     */
    @Override
    public boolean isAdReady() {
        // Defaults cover templates that set neither value: template 11 keeps 100 dp and returns
        // false, and template 2 keeps 100 dp.
        boolean ready = false;
        int heightDp = 100;
        // Per template: 1 gives 2 description lines at 80 dp; 2 gives 2 lines at 100 dp; 3 gives 3
        // lines at 120 dp; 4 gives 3 lines at 150 dp; 9, 10 and 11 give 50, 80 and 100 dp and
        // return false.
        switch(this.templateType) {
            case 1:
                this.descText.setLines(2);
                heightDp = 80;
                ready = true;
                break;
            case 2:
                this.descText.setLines(2);
                ready = true;
                break;
            case 3:
                this.descText.setLines(3);
                heightDp = 120;
                ready = true;
                break;
            case 4:
                this.descText.setLines(3);
                heightDp = 150;
                ready = true;
                break;
            case 9:
                heightDp = 50;
                break;
            case 10:
                heightDp = 80;
                break;
            case 11:
                break;
            default:
                // Reached only for styles outside 9–11, which initAdView sends through
                // initTemplateViews, so titleText and descText exist here.
                this.titleText.setLines(1);
                this.descText.setLines(1);
                heightDp = 50;
                ready = true;
                break;
        }

        this.height = ViewUtils.dpToPx(this.getContext(), heightDp);
        // -1 is MATCH_PARENT, so the width fills the parent while the height is fixed to the
        // template value; any earlier params are replaced.
        this.setLayoutParams(new FrameLayout.LayoutParams(-1, this.height));

        return ready;
    }

    /**
     * Get ad type
     * 
     * @return ad type
     */
    @Override
    public String getAdType() {
        // Returns a fixed string from StringDecoder2, which bindAd passes on to renderAd.
        return StringDecoder2.decode(new byte[]{}, 54);
    }

    @Override
    public void initAdView() {
        this.templateType = this.adParam.getStyle();
        // Styles 9, 10 and 11 build only the media layout; every other value inflates the text
        // template and then tries the app-info row.
        switch(this.templateType) {
            case 9:
            case 10:
            case 11:
                this.initMediaViews();
                break;
            default:
                this.initTemplateViews();
                this.initAdViews();
        }

        activeAds.add(this);
        // Runs after both layouts; it checks closeImage and actionButton for null because the
        // media layout never sets the button.
        this.bindClickListeners();
    }

    /**
     * 初始化模板视图
     * 根据templateType处理不同的模板变体
     */
    public final void initTemplateViews() {
        // Inflated without a parent so nothing is attached yet; the next line adds it with
        // match-parent params.
        this.rootLayout = (ViewGroup)LayoutInflater.from(this.getContext()).inflate(R.layout.native_ad_template, (ViewGroup)null);
        this.addView(this.rootLayout, new FrameLayout.LayoutParams(-1, -1));
        this.titleText = (TextView)this.findViewById(R.id.mix_tv_tittle);
        this.descText = (TextView)this.findViewById(R.id.mix_tv_desc);
        this.closeImage = (ImageView)this.findViewById(R.id.mix_img_close);
        // Keeps the close icon drawn above siblings in its parent.
        this.closeImage.bringToFront();
        this.actionLayout = (LinearLayout)this.findViewById(R.id.mix_action_layout);
        this.mediaContainer = (ZoomFrameLayout)this.findViewById(R.id.mix_media_container);
        View titleLayout = this.findViewById(R.id.mix_title_layout);
        // The builder wraps the root, with the media container as rating id and the action layout
        // as call-to-action id; bindAd later builds it from adConfig.
        Builder builder = new Builder(this.rootLayout);
        builder.setRatingId(R.id.mix_media_container);
        builder.setCallToActionId(R.id.mix_action_layout);
        this.adConfig = builder;
        // Default button label from StringDecoder, replaced by the holder's button text when that
        // is non-empty.
        String btnStr = StringDecoder.decryptString(new byte[]{}, 129);
        if (!TextUtils.isEmpty(this.adHolder.getButtonText())) {
            btnStr = this.adHolder.getButtonText();
        }

        if (!TextUtils.isEmpty(this.adHolder.getTitle())) {
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(this.adHolder.getTitle());
        } else {
            this.titleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.adHolder.getDesc())) {
            this.descText.setVisibility(View.VISIBLE);
            this.descText.setText(this.adHolder.getDesc());
        } else {
            this.descText.setVisibility(View.GONE);
        }

        // An empty title is made visible again with a fixed fallback text, so the title row is
        // always shown, while an empty description stays hidden.
        if (TextUtils.isEmpty(this.adHolder.getTitle())) {
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(StringDecoder.decryptString(new byte[]{}, 142));
        }

        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        // Template 4 uses the second button and stretches the title layout to MATCH_PARENT (-1);
        // others use WRAP_CONTENT (-2). The chosen button id is also registered as the builder's
        // icon id.
        if (this.templateType == 4) {
            this.actionButton = (TextView)this.findViewById(R.id.mix_tv_btn1);
            builder.setIconId(R.id.mix_tv_btn1);
            layoutParams.width = -1;
        } else {
            this.actionButton = (TextView)this.findViewById(R.id.mix_tv_btn);
            builder.setIconId(R.id.mix_tv_btn);
            layoutParams.width = -2;
        }

        this.actionButton.setVisibility(View.VISIBLE);
        this.actionButton.setText(btnStr);
        // The params were changed in place; setting them again makes the view lay out with the new
        // width.
        titleLayout.setLayoutParams(layoutParams);
        String bidderName = this.adParam.getSource();
        if (!TextUtils.isEmpty(bidderName)) {
            String matchName;
            // Only when the ad source equals a fixed string does the close icon get rule 11,
            // RelativeLayout.ALIGN_PARENT_RIGHT, pinning it to the right edge.
            if ((matchName = StringDecoder.decryptString(new byte[]{}, 2)).equals(bidderName)) {
                RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams)this.closeImage.getLayoutParams();
                closeParams.addRule(11, this.closeImage.getId());
            }
        }

    }

    /**
     * 初始化广告视图
     */
    public final void initAdViews() {
        // Any Throwable here, such as a missing view in the inflated layout, is printed and
        // logged, and the template still shows without the info row.
        try {
            String adName = this.adHolder.getAdName();
            // The info row appears only for a named ad; company and version are shown as returned,
            // even when empty.
            if (!TextUtils.isEmpty(adName)) {
                RelativeLayout infoLayout = (RelativeLayout)this.findViewById(R.id.ad_info_layout);
                this.appNameText = (TextView)this.findViewById(R.id.ad_app_name);
                this.companyText = (TextView)this.findViewById(R.id.ad_company);
                this.versionText = (TextView)this.findViewById(R.id.ad_app_version);
                this.privacyText = (TextView)this.findViewById(R.id.ad_privacy);
                this.permissionText = (TextView)this.findViewById(R.id.ad_permission);
                this.introduceText = (TextView)this.findViewById(R.id.ad_introduce);
                infoLayout.setVisibility(View.VISIBLE);
                String company = this.adHolder.getAdCompany();
                String version = this.adHolder.getAdVersion();
                this.appNameText.setText(adName);
                this.companyText.setText(company);
                this.versionText.setText(version);
                StringBuilder logMessage = new StringBuilder();
                // Logs the name, company and version joined by fixed separator strings.
                Logger.warn(StringDecoder.decryptString(new byte[]{}, 232), logMessage.append(StringDecoder.decryptString(new byte[]{}, 193)).append(adName).append(StringDecoder2.decode(new byte[]{}, 126)).append(company).append(StringDecoder.decryptString(new byte[]{}, 90)).append(version).toString());
                this.privacyText.setText(StringDecoder2.decode(new byte[]{}, 125));
                // Each of the three links reports its own target to the holder through the
                // handlers below.
                this.privacyText.setOnClickListener(view -> this.onPrivacyClick(view));
                this.permissionText.setText(StringDecoder2.decode(new byte[]{}, 174));
                this.permissionText.setOnClickListener(view -> this.onPermissionClick(view));
                this.introduceText.setText(StringDecoder2.decode(new byte[]{}, 110));
                this.introduceText.setOnClickListener(view -> this.onIntroduceClick(view));
            } else {
                Logger.warn(StringDecoder2.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 233));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(StringDecoder2.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 54) + e);
        }

    }

    /**
     * 隐私点击处理
     */
    private void onPrivacyClick(View view) {
        // Forwards the click with the PRIVACY target and the clicked view; adHolder decides what
        // happens next.
        this.adHolder.onViewClick(AdRenderer.ClickArea.Target.PRIVACY, view);
    }

    /**
     * 权限点击处理
     */
    private void onPermissionClick(View view) {
        // Same as the privacy handler, with the PERMISSION target.
        this.adHolder.onViewClick(AdRenderer.ClickArea.Target.PERMISSION, view);
    }

    /**
     * 详情点击处理
     */
    private void onIntroduceClick(View view) {
        // Same as the privacy handler, with the INTRODUCE target.
        this.adHolder.onViewClick(AdRenderer.ClickArea.Target.INTRODUCE, view);
    }

    /**
     * 初始化媒体视图
     * 支持媒体广告模板 (9, 10, 11)
     */
    public final void initMediaViews() {
        // A plain FrameLayout replaces the inflated template, so titleText, descText,
        // actionButton, mediaContainer and actionLayout stay null in these templates.
        this.rootLayout = new FrameLayout(this.getContext());
        this.addView(this.rootLayout, new FrameLayout.LayoutParams(-1, -1));
        Builder builder = new Builder(this.rootLayout);
        builder.setRatingId(R.id.mix_media_container);
        this.adConfig = builder;
        // 18 dp in pixels, used as the close icon's side length and, halved, as the media's left
        // and top offset.
        int margin = ViewUtils.dpToPx(this.getContext(), 18.0F);
        if (this.adHolder.getMediaView() != null) {
            View mediaView = this.adHolder.getMediaView();
            try {
                // A View can have only one parent, and addView throws if it still has one, so the
                // media view is detached first; failures are only printed.
                if (mediaView.getParent() != null) {
                    ((ViewGroup)mediaView.getParent()).removeView(mediaView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            FrameLayout layout = new FrameLayout(this.getContext());
            // The wrapper takes the mix_media_container id so the builder's rating id resolves
            // inside this root.
            layout.setId(R.id.mix_media_container);
            FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(-1, -1);
            // 51 is Gravity.TOP | Gravity.LEFT (48 + 3).
            mediaParams.gravity = 51;
            mediaParams.leftMargin = margin / 2;
            mediaParams.topMargin = margin / 2;
            layout.addView(mediaView);
            this.rootLayout.addView(layout, mediaParams);
        }

        // Added after the media, so the close icon is drawn on top at the same top-left corner.
        this.closeImage = new ImageView(this.getContext());
        this.closeImage.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin, margin);
        layoutParams.gravity = 51;
        this.rootLayout.addView(this.closeImage, layoutParams);
    }

    /**
     * 添加广告视图
     */
    @Override
    public void addAdView(View adView) {
        // Uses mediaContainer and actionLayout, which only the text template sets; the ratio is
        // fixed at 1.6 instead of being taken from a bitmap as in setBitmap.
        this.mediaContainer.setAspectRatio(1.6F);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.rightMargin = ViewUtils.dpToPx(this.getContext(), 4.0F);
        // 17 is Gravity.CENTER; the ad view fills the width, wraps its height and keeps a 4 dp
        // right margin.
        layoutParams.gravity = 17;
        // The background layers are added first, so the ad view added next is drawn above them.
        this.loadBackground(this.mediaContainer, this.adHolder.getBigBitmap());
        this.mediaContainer.addView(adView, layoutParams);
        Logger.debug(StringDecoder.decryptString(new byte[]{}, 241), StringDecoder.decryptString(new byte[]{}, 71));
        this.addBrandViews(this.actionLayout);
    }

    /**
     * 初始化点击监听器
     */
    public final void bindClickListeners() {
        // Tapping close calls show, which here also deregisters the view and recycles the cached
        // bitmap.
        if (this.closeImage != null) {
            this.closeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NativeAdView.this.show();
                }
            });
        }

        // An empty listener still makes the whole view clickable, so taps that no child handles
        // are consumed here.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        if (this.actionButton != null) {
            this.bindDownloadListener(this.actionButton);
        }

    }

    /**
     * 设置位图
     * 设置媒体内容的主要位图
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView introImageIcon;
        (introImageIcon = new ImageView(this.getContext())).setScaleType(ImageView.ScaleType.CENTER_CROP);
        introImageIcon.setImageBitmap(bitmap);
        introImageIcon.setId(R.id.mix_img_content);
        // Sets the container ratio from the bitmap; a 1280×720 bitmap gives 1280 / 720 ≈ 1.78.
        float ratio = (float)bitmap.getWidth() / bitmap.getHeight();
        this.mediaContainer.setAspectRatio(ratio);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        // The new ImageView keeps the original bitmap, while the mutable RGB_565 copy goes to
        // cachedBitmap and the background; show recycles only the copy.
        bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        this.cachedBitmap = bitmap;
        this.loadBackground(this.mediaContainer, bitmap);
        // Added after loadBackground's image and overlay layers, so the content image sits on top.
        this.mediaContainer.addView(introImageIcon, layoutParams);
        int count = this.mediaContainer.getChildCount();
        Logger.debug(StringDecoder.decryptString(new byte[]{}, 208), StringDecoder.decryptString(new byte[]{}, 254) + count);
        this.addBrandViews(this.actionLayout);
    }

    /**
     * 加载背景
     * 支持本地位图和网络URL
     */
    public final void loadBackground(ZoomFrameLayout bgContainer, Bitmap bgBitmap) {
        // With a bitmap, a centre-cropped image is added and the media_overlay drawable is
        // stretched over it with FIT_XY.
        if (bgBitmap != null) {
            ((Logger)null).debug(((StringDecoder2)null).decode(new byte[]{}, 48), ((StringDecoder)null).decryptString(new byte[]{}, 27));
            int bitmapW = bgBitmap.getWidth();
            int bitmapH = bgBitmap.getHeight();
            ImageView bgImageView = this.createCenterCropImage(this.getContext(), bgBitmap);
            bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bgContainer.addView(bgImageView, new FrameLayout.LayoutParams(-1, -1));
            ImageView overlayView = new ImageView(this.getContext());
            overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayView.setImageResource(R.drawable.media_overlay);
            bgContainer.addView(overlayView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            // Without a bitmap, a non-empty URL gets an empty placeholder and overlay at once, and
            // the placeholder is filled when loadImage calls back.
            String imageUrl = this.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ((Logger)null).debug(((StringDecoder2)null).decode(new byte[]{}, 185), ((StringDecoder2)null).decode(new byte[]{}, 138));
                ImageView introImageIcon = this.createCenterCropImage(this.getContext(), (Bitmap)null);
                FrameLayout.LayoutParams introIconParams = new FrameLayout.LayoutParams(-1, -1);
                introIconParams.gravity = 17;
                bgContainer.addView(introImageIcon, introIconParams);
                ImageView introIconTarget = new ImageView(this.getContext());
                introIconTarget.setScaleType(ImageView.ScaleType.FIT_XY);
                introIconTarget.setImageResource(R.drawable.media_overlay);
                bgContainer.addView(introIconTarget, new FrameLayout.LayoutParams(-1, -1));
                // Load network bitmap
                this.loadImage(imageUrl, new ImageCache.ImageCallback() {
                    @Override
                    public void onBitmap(String url, Bitmap result) {
                        // If adParam is null when the callback runs, only a warning is logged and
                        // no view is touched.
                        if (NativeAdView.this.adParam == null) {
                            ((Logger)null).warn(((StringDecoder)null).decryptString(new byte[]{}, 86), ((StringDecoder)null).decryptString(new byte[]{}, 78));
                        } else {
                            if (result != null) {
                                ((Logger)null).error(((StringDecoder2)null).decode(new byte[]{}, 129), ((StringDecoder)null).decryptString(new byte[]{}, 171));
                                // Storing the result in cachedBitmap means show recycles it later.
                                NativeAdView.this.cachedBitmap = result;
                                introImageIcon.setImageBitmap(NativeAdView.this.cachedBitmap);
                            } else {
                                ((Logger)null).error(((StringDecoder2)null).decode(new byte[]{}, 228), ((StringDecoder2)null).decode(new byte[]{}, 13));
                                // A null result leaves the placeholder empty and colours the
                                // container instead; Color.parseColor throws
                                // IllegalArgumentException on text it cannot parse.
                                bgContainer.setBackgroundColor(Color.parseColor(((StringDecoder2)null).decode(new byte[]{}, 51)));
                            }

                        }
                    }

                    @Override
                    public void onError(String url, String message) {
                        if (NativeAdView.this.adParam == null) {
                            ((Logger)null).warn(((StringDecoder2)null).decode(new byte[]{}, 130), ((StringDecoder2)null).decode(new byte[]{}, 9));
                        } else {
                            ((Logger)null).error(((StringDecoder)null).decryptString(new byte[]{}, 47), ((StringDecoder)null).decryptString(new byte[]{}, 72) + message);
                            // A load error gets the same colour fallback as a null result and logs
                            // the error message.
                            bgContainer.setBackgroundColor(Color.parseColor(((StringDecoder)null).decryptString(new byte[]{}, 36)));
                        }
                    }
                });
            } else {
                ((Logger)null).debug(((StringDecoder)null).decryptString(new byte[]{}, 173), ((StringDecoder)null).decryptString(new byte[]{}, 182));
                // With neither a bitmap nor a URL, no image views are added and only a background
                // colour is set.
                bgContainer.setBackgroundColor(Color.parseColor(((StringDecoder2)null).decode(new byte[]{}, 127)));
            }

        }

        ((Logger)null).error(((StringDecoder)null).decryptString(new byte[]{}, 249),
                ((StringDecoder2)null).decode(new byte[]{}, 151));
    }

    /**
     * Runs the base handling, then recycles the cached bitmap
     */
    @Override
    public void show() {
        // Base handling runs first; the isRecycled check and the nulling of the field make a
        // second call skip recycling.
        super.show();
        activeAds.remove(this);
        if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }

    }

    /**
     * Render ad to host
     * Starts animation if button exists
     * 
     * @param adHost ad host
     * @param type ad type
     */
    @Override
    public void renderAd(AdViewHost adHost, String type) {
        // Base rendering runs first; the pulse is added only when a text template set the action
        // button.
        super.renderAd(adHost, type);
        if (null != this.actionButton) {
            AnimatorSet animatorSet = new AnimatorSet();
            String propertyName = StringDecoder2.decode(new byte[]{}, 74);
            // Each animator moves its property, named by a fixed string, from 1.0 to 0.8 and back
            // to 1.0.
            ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(this.actionButton, propertyName, new float[]{1.0F, 0.8F, 1.0F});
            propertyName = StringDecoder.decryptString(new byte[]{}, 29);
            ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(this.actionButton, propertyName, new float[]{1.0F, 0.8F, 1.0F});
            // -1 is ValueAnimator.INFINITE, so both animators repeat until cancelled.
            firstAnimator.setRepeatCount(-1);
            secondAnimator.setRepeatCount(-1);
            // AnimatorSet.setDuration gives each child 1000 ms, so one pulse lasts a second; the
            // set is kept in animator.
            animatorSet.setDuration(1000L);
            animatorSet.play(firstAnimator).with(secondAnimator);
            this.animator = animatorSet;
            animatorSet.start();
        }

    }

    /**
     * 绑定广告
     */
    @Override
    public void bindAd(AdViewHost host) {
        // A view that already has a parent is not bound again; the attempt is logged and reported
        // through adParam.
        if (this.getParent() != null) {
            Logger.warn(StringDecoder.decryptString(new byte[]{}, 30), StringDecoder.decryptString(new byte[]{}, 21) + this);
            this.adParam.report(StringDecoder.decryptString(new byte[]{}, 66), StringDecoder.decryptString(new byte[]{}, 122), "", "");
        } else {
            // isAdReady also sets the height and line counts, so it must run before either branch;
            // templates 9, 10 and 11 return false and take the render path.
            if (this.isAdReady()) {
                this.loadAd(host);
            } else {
                this.isEnabled = true;
                // adConfig is set by initTemplateViews or initMediaViews, so it is null only if
                // initAdView never ran.
                Builder builder = this.adConfig;
                if (builder != null) {
                    this.bindSlot(builder.build());
                }

                this.renderAd(host, this.getAdType());
            }

        }
    }
}
