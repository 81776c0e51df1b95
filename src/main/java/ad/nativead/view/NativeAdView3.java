/*
 * Renders one native ad in a template layout chosen by the ad's style, sizes and positions it on
 * screen, and reveals its close control after a delay. initAdView picks the layout through
 * resolveLayoutId, records the display size, inflates the template, binds text, icon and app-info
 * views, and registers view ids with a Builder. isAdReady then reads integer extras from adParam
 * to compute adWidth, adHeight and the margins, adjusts them per template, applies them and
 * reports them. Media arrives through setBitmap or addAdView, and both stack a background and an
 * overlay under it through applyBackground. isAdReady reads screenWidth, screenHeight,
 * templateType and the child views that initAdView fills, so before initAdView they are zero or
 * null.
 */
package ad.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.app.vivo.R;
import com.common.sdk.tools.device.DeviceUtil;
import com.widget.ZoomFrameLayout;

import app.sdk.core2.SdkManager;
import app.imagecache.ImageCache;
import app.util.IntPair;
import app.util.Logger;
import app.core.toast.AdReleaser;
import app.ui.widget.ViewUtils;
import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.AdViewHost;
import app.ads.nativead.AdRenderer;
import app.ads.nativead.NativeAdContent;
import ad.view.base.NativeAdView;
import app.ads.nativead.NativeAdView.Builder;
import app.weighted.WeightedPicker;
import app.crypto.strings.codec.impl.StringCipher;
import app.crypto.strings.StringDecoder;

/**
 * A FrameLayout-style ad view whose state is shared across its lifecycle methods through the
 * public fields below.
 */
public class NativeAdView3 extends NativeAdView {

    public ImageView closeView;
    /**
     * Holds 0 to 6 after resolveLayoutId, because any other style is coerced to 0; isAdReady
     * branches on it.
     */
    public int templateType;
    public TextView titleText;
    public TextView descText;
    public ZoomFrameLayout adContainer;
    public LinearLayout adLayout;
    public TextView buttonText;
    public ImageView iconView;
    public int layoutResId;
    public ViewGroup rootView;
    /**
     * Pixel size taken from the default display's metrics in initAdView. It is kept apart from the
     * window size that isAdReady asks DeviceUtil for.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Holds either the RGB_565 copy made in setBitmap or the bitmap loaded in applyBackground;
     * show recycles it and sets it to null.
     */
    public Bitmap mainBitmap;
    public Bitmap iconBitmap;
    /**
     * Starts as the left extra and is overwritten when the width is shrunk to fit, or set to 0 for
     * template 1.
     */
    public int marginLeft;
    public int marginTop;
    public TextView appNameText;
    public TextView companyText;
    public TextView versionText;
    public TextView permissionText;
    public TextView privacyText;
    public TextView introduceText;
    /**
     * adWidth and adHeight are equal except in template 1, which uses the screen size, and
     * template 3, which uses a 4:3 height.
     */
    public int adWidth;
    public int adHeight;

    public NativeAdView3(@NonNull Context context, @NonNull NativeAdContent adContent) {
        super(context, adContent);
    }

    /**
     * Returns true once the layout params are computed and applied. It returns false when adTop
     * lies beyond the screen height, and also when any step throws.
     */
    @Override
    public boolean isAdReady() {
        try {
            Logger.logError(StringDecoder.decode(new byte[]{}, 250),
                    StringCipher.decode(new byte[]{}, 18) + adParam.getId());

            // Window size in pixels. It feeds the fallback square size and the per-percent
            // densities used by the layout listener.
            IntPair result = DeviceUtil.getScreenSize(AdManager.getShared().getApplication());

            int windowWidth = result.getFirst();
            int windowHeight = result.getSecond();

            // Integer.parseInt throws NumberFormatException on a missing or non-numeric extra, and
            // the outer catch turns that into a false result.
            int templateSize = Integer.parseInt(adParam.getExtra(StringDecoder.decode(new byte[]{}, 45)));
            int bannerSize = Integer.parseInt(adParam.getExtra(StringDecoder.decode(new byte[]{}, 92)));


            boolean isTransparent = false;
            // Only when either value is zero does AdReleaser decide isTransparent. The flag only
            // picks which window side sizes the fallback square below.
            if (templateSize == 0 || bannerSize == 0)
                isTransparent = AdReleaser.shouldRelease(SdkManager.getInstance().getContext());

            String gridSize = adParam.getExtra(StringCipher.decode(new byte[]{}, 253));
            // Picks a pair of position percentages from the grid extra. The layout listener treats
            // -1 on an axis as unset.
            Pair<Integer, Integer> percent = WeightedPicker.pick(gridSize);


            int x = percent.first;
            int y = percent.second;


            // One percent of the window in pixels, for example 1080 / 100 = 10.8 horizontally.
            float densityX = windowWidth / 100f;
            float densityY = windowHeight / 100f;

            int formatImgX = Integer.parseInt(adParam.getExtra(StringDecoder.decode(new byte[]{}, 85)));
            int formatImgY = Integer.parseInt(adParam.getExtra(StringDecoder.decode(new byte[]{}, 19)));

            // A zero width here leads into the fallback sizing branch below.
            adWidth = Integer.parseInt(adParam.getExtra(StringDecoder.decode(new byte[]{}, 142)));
            int adLeft = Integer.parseInt(adParam.getExtra(StringDecoder.decode(new byte[]{}, 62)));
            marginLeft = adLeft;
            int adTop = Integer.parseInt(adParam.getExtra(StringDecoder.decode(new byte[]{}, 74)));
            marginTop = adTop;

            // Example with screenHeight 1920, screenWidth 1080, adTop 1000 and adWidth 1200: 2200
            // > 1920, so adWidth becomes 920 and marginLeft becomes (1080 - 920) / 2 = 80.
            if (adWidth + adTop > screenHeight) {
                // 超出屏幕高度时缩小宽度并水平居中
                adWidth = screenHeight - adTop;
                marginLeft = (screenWidth - adWidth) / 2;

            } else {
                // When adTop alone exceeds the screen height, the view reports an error, sets
                // isEnabled to false and returns it.
                if (adTop > screenHeight) {
                    adParam.reportError(StringCipher.decode(new byte[]{}, 129),
                            StringDecoder.decode(new byte[]{}, 239),
                            "", "");
                    isEnabled = false;
                    return isEnabled;
                }
            }

            // 宽高相同
            adHeight = adWidth;

            ViewGroup.LayoutParams layoutParams = null;

            // A nonzero size gives a fixed square. A zero size gives a window-sized square plus a
            // listener that recenters the view at the picked percentages once its real size is
            // known.
            if (adWidth != 0 && adHeight != 0) {

                layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);

            } else {
                if (isTransparent) {
                    layoutParams = new FrameLayout.LayoutParams(windowWidth, windowWidth);
                } else {
                    layoutParams = new FrameLayout.LayoutParams(windowHeight, windowHeight);
                }

                // 尺寸变化时按百分比位置重新计算边距
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // The last measured size, so that layouts which keep the same size return
                    // early. Without it, each setLayoutParams below would trigger another pass
                    // that recomputes the same margins.
                    public int lastHeight = 0;
                    public int lastWidth = 0;
                    public int topMargin;
                    // These live on the listener and persist between calls. When neither platform
                    // check matches, they keep their previous values, starting at 0.
                    public int leftMargin;

                    @Override
                    public void onGlobalLayout() {
                        if (lastHeight == getHeight() && lastWidth == getWidth()) {
                            return;
                        }

                        // Local copies, so that the -1 defaults are substituted per call without
                        // changing the captured x and y.
                        int localX = x;
                        int localY = y;

                        lastHeight = getHeight();
                        lastWidth = getWidth();

                        Logger.logDebug(StringCipher.decode(new byte[]{}, 235), StringCipher.decode(new byte[]{}, 159)
                                + getAdParamForLog(NativeAdView3.this).getPlatform() + this);
                        Logger.logDebug(StringCipher.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 5) + windowWidth);
                        Logger.logDebug(StringCipher.decode(new byte[]{}, 88), StringCipher.decode(new byte[]{}, 199) + windowHeight);
                        Logger.logDebug(StringCipher.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 123) + localX);
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 45), StringCipher.decode(new byte[]{}, 204) + localY);
                        Logger.logDebug(StringCipher.decode(new byte[]{}, 175), StringCipher.decode(new byte[]{}, 141) + lastWidth);
                        Logger.logDebug(StringCipher.decode(new byte[]{}, 134), StringCipher.decode(new byte[]{}, 29) + lastHeight);

                        // With both axes unset, the position depends on which of two platform
                        // strings adParam reports, and a portrait window swaps the axes. Example
                        // for the first platform in portrait at 1080x1920 with a 500x500 view: top
                        // = 20 * 19.2 - 250 = 134 and left = 50 * 10.8 - 250 = 290.
                        if (localX == -1 && localY == -1) {
                            if (StringCipher.decode(new byte[]{}, 200).equals(getAdParamForPrimaryCheck(NativeAdView3.this).getPlatform())) {
                                int percentageTop = 50;
                                int percentageLeft = 20;
                                if (windowHeight > windowWidth) {
                                    percentageTop = 20;
                                    percentageLeft = 50;
                                }
                                topMargin = (int) (percentageTop * densityY);
                                leftMargin = (int) (percentageLeft * densityX);

                                topMargin = topMargin - (lastHeight / 2);
                                leftMargin = leftMargin - (lastWidth / 2);

                            } else if (StringCipher.decode(new byte[]{}, 131).equals(getAdParamForSecondaryCheck(NativeAdView3.this).getPlatform())) {
                                int percentageTop = 50;
                                int percentageLeft = 80;
                                if (windowHeight > windowWidth) {
                                    percentageTop = 80;
                                    percentageLeft = 50;
                                }

                                topMargin = (int) (percentageTop * densityY);
                                leftMargin = (int) (percentageLeft * densityX);

                                topMargin = topMargin - (lastHeight / 2);
                                leftMargin = leftMargin - (lastWidth / 2);
                            }
                        } else {
                            // A single unset axis defaults to 50, the center of that axis.
                            if (localX == -1) {
                                localX = 50;
                            }

                            if (localY == -1) {
                                localY = 50;
                            }
                            // y counts from the bottom. Example with y = 25, a 1920 px window and
                            // a 400 px view: 75 * 19.2 = 1440, and 1440 - 200 = 1240.
                            topMargin = (int) ((100 - localY) * densityY);
                            leftMargin = (int) (localX * densityX);

                            topMargin = topMargin - (lastHeight / 2);
                            leftMargin = leftMargin - (lastWidth / 2);
                        }

                        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        // Only FrameLayout params carry these margins; any other params are passed
                        // back to setLayoutParams unchanged.
                        if (layoutParams instanceof FrameLayout.LayoutParams) {
                            ((FrameLayout.LayoutParams) layoutParams).topMargin = topMargin;
                            ((FrameLayout.LayoutParams) layoutParams).leftMargin = leftMargin;
                        }
                        setLayoutParams(layoutParams);

                    }
                });
            }

            ((FrameLayout.LayoutParams) layoutParams).topMargin = marginTop;
            ((FrameLayout.LayoutParams) layoutParams).leftMargin = marginLeft;

            // Templates 4 to 6 size the call-to-action button from adWidth and scale the text from
            // the button height. The later FrameLayout casts are safe because layoutParams was
            // created as FrameLayout params above.
            if (templateType > 3 && templateType < 7) {
                int w = 0;
                int h = 0;

                // The button starts from its XML width and height. Case 5 changes only the height,
                // so it keeps the XML width.
                ViewGroup.LayoutParams buttonLayoutParams = buttonText.getLayoutParams();
                w = buttonLayoutParams.width;
                h = buttonLayoutParams.height;
                switch (templateType) {
                    case 4:
                        // Example with adWidth 700: w = 2100 / 7 = 300 and h = 1200 / 9 = 133,
                        // both in integer division.
                        w = adWidth * 3 / 7;
                        h = w * 4 / 9;
                        break;
                    case 5:
                        h = adHeight / 6;
                        break;
                    case 6:
                        try {
                            // Pushes the media container down by one twentieth of the height. A
                            // failed cast is caught here so that button sizing still runs.
                            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                            layoutParams2.topMargin = adHeight / 20;
                            adContainer.setLayoutParams(layoutParams2);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        w = adWidth * 3 / 7;
                        h = w * 4 / 9;
                        break;

                }
                // The height only shrinks toward h and never grows beyond the XML value.
                if (buttonLayoutParams.height > h) {
                    buttonLayoutParams.height = h;
                }

                buttonLayoutParams.width = w;

                // Integer division happens before dpToPx: a 100 px height passes 40. The button
                // text is capped at 18, the description uses the value uncapped, and the title
                // uses it plus 5.
                float textSize = ViewUtils.dpToPx(getContext(), buttonLayoutParams.height * 2 / 5);

                buttonText.setTextSize(textSize > 18 ? 18 : textSize);
                buttonText.setLayoutParams(buttonLayoutParams);

                descText.setTextSize(textSize);

                TextView textView = rootView.findViewById(R.id.title_text);
                if (null != textView) {
                    textView.setTextSize(textSize + 5);
                }

            } else {
                // Template 1 fills its parent with zero margins and locks the media container to
                // 16:9. adWidth and adHeight are reported as the full screen.
                if (templateType == 1) {

                    ((FrameLayout.LayoutParams) layoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((FrameLayout.LayoutParams) layoutParams).height = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((FrameLayout.LayoutParams) layoutParams).topMargin = 0;
                    ((FrameLayout.LayoutParams) layoutParams).leftMargin = 0;
                    adWidth = screenWidth;
                    adHeight = screenHeight;
                    marginLeft = 0;
                    marginTop = 0;
                    adContainer.setAspectRatio(16 / 9.f);
                } else {
                    // Template 2 keeps the square computed above.
                    if (templateType == 2) {
                        // 模版2不调整尺寸
                    } else {
                        // Template 3 uses a 4:3 height and scales text against a 720 px reference.
                        // Example with adWidth 720: height 540, title 40 px, description 33 px,
                        // button 360 x 132.
                        if (templateType == 3) {

                            ((FrameLayout.LayoutParams) layoutParams).height = ((FrameLayout.LayoutParams) layoutParams).width * 3 / 4;
                            adHeight = ((FrameLayout.LayoutParams) layoutParams).height;

                            if (null != titleText) {
                                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * adWidth / 720);
                            }

                            if (null != descText) {
                                descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * adWidth / 720);
                            }

                            if (null != buttonText) {
                                ViewGroup.LayoutParams buttonLayoutParams = buttonText.getLayoutParams();
                                buttonLayoutParams.width = adWidth / 2;
                                buttonLayoutParams.height = adWidth * 110 / 598;

                                buttonText.setTextSize(ViewUtils.dpToPx(getContext(), 110f * adWidth / 598f) * 4 / 10);
                                buttonText.setLayoutParams(buttonLayoutParams);
                            }

                            // Glide loads the animated border drawable into a view that the
                            // template inflated.
                            ImageView msgGifView = rootView.findViewById(R.id.gif_border_view);
                            Glide.with(getContext())
                                    .load(R.drawable.native_msg_gif_border)
                                    .into(msgGifView);
                        } else {

                            // Template 0, which is also the default, scales its text and a square
                            // icon against 720 px. With adWidth 720 the icon is 54 px per side.
                            if (null != titleText) {
                                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 30 / 720);
                            }

                            if (null != descText) {
                                descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                            }

                            if (null != iconView) {
                                ViewGroup.LayoutParams iconLayoutParams = iconView.getLayoutParams();
                                iconLayoutParams.height = iconLayoutParams.width = adWidth * 18 * 3 / 720;
                                iconView.setLayoutParams(iconLayoutParams);
                            }

                            if (null != buttonText) {
                                ViewGroup.LayoutParams buttonLayoutParams = buttonText.getLayoutParams();
                                buttonLayoutParams.width = adWidth / 2;
                                buttonLayoutParams.height = adWidth * 110 / 598;

                                buttonText.setTextSize(ViewUtils.dpToPx(getContext(), adWidth * 110f / 598f) * 4 / 10);
                                buttonText.setLayoutParams(buttonLayoutParams);
                            }

                            ImageView msgGifView = rootView.findViewById(R.id.gif_border_view);
                            Glide.with(getContext())
                                    .load(R.drawable.native_msg_gif_border)
                                    .into(msgGifView);
                        }
                    }
                }
            }

            ((FrameLayout.LayoutParams) layoutParams).topMargin = marginTop;
            ((FrameLayout.LayoutParams) layoutParams).leftMargin = marginLeft;

            // The margins are set again because template 1 reset them. setLayoutParams then
            // applies the final size and position.
            setLayoutParams(layoutParams);

            // Reports the final width, height and margins.
            adParam.report(StringDecoder.decode(new byte[]{}, 113), adWidth + "");
            adParam.report(StringCipher.decode(new byte[]{}, 64), "" + adHeight);
            adParam.report(StringCipher.decode(new byte[]{}, 219), "" + marginLeft);
            adParam.report(StringCipher.decode(new byte[]{}, 231), "" + marginTop);

            return true;


        } catch (Exception e) {
            // Any exception, from parsing, a missing view or a cast, is reported and logged, and
            // the view is treated as not ready.
            adParam.reportError(StringDecoder.decode(new byte[]{}, 176),
                    StringCipher.decode(new byte[]{}, 44),
                    "", "");
            Logger.logException(StringDecoder.decode(new byte[]{}, 105),
                    StringCipher.decode(new byte[]{}, 81) + adParam.getId() + StringCipher.decode(new byte[]{}, 109), e);
            return false;
        }
    }


    /**
     * Maps the ad style to its template layout, and style 0 to 6 keep their own layout. Any other
     * value falls back to template 0 and also resets templateType, so later branches see 0.
     */
    public final void resolveLayoutId() {
        templateType = adParam.getStyle();
        switch (templateType) {
            case 0:
                layoutResId = R.layout.native_template_0;
                break;
            case 1:
                layoutResId = R.layout.native_template_1;
                break;
            case 2:
                layoutResId = R.layout.native_template_2;
                break;
            case 3:
                layoutResId = R.layout.native_template_3;
                break;
            case 4:
                layoutResId = R.layout.native_template_4;
                break;
            case 5:
                layoutResId = R.layout.native_template_5;
                break;
            case 6:
                layoutResId = R.layout.native_template_6;
                break;
            default:
                templateType = 0;
                layoutResId = R.layout.native_template_0;

        }
    }

    /**
     * These static accessors read or write fields through an explicit instance for the anonymous
     * callbacks. Every getAdParamFor variant returns the same adParam.
     */
    public static Bitmap setIconBitmap(NativeAdView3 c, Bitmap value) {
        c.iconBitmap = value;
        return value;
    }

    public static ImageView getIconView(NativeAdView3 c) {
        return c.iconView;
    }

    public static AdInfo getAdParamForPrimaryCheck(NativeAdView3 c) {
        return c.adParam;
    }

    public static AdInfo getAdParamForBitmap(NativeAdView3 c) {
        return c.adParam;
    }

    public static Bitmap getIconBitmap(NativeAdView3 c) {
        return c.iconBitmap;
    }

    public static Bitmap setMainBitmap(NativeAdView3 c, Bitmap mainBitmap) {
        c.mainBitmap = mainBitmap;
        return mainBitmap;
    }

    public static AdInfo getAdParamForIcon(NativeAdView3 c) {
        return c.adParam;
    }

    /**
     * Adds the bitmap as a FIT_CENTER image over the background. Background views are added first,
     * so in the FrameLayout the logo draws on top of them.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView logoView = new ImageView(getContext());
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setImageBitmap(bitmap);
        logoView.setId(R.id.main_image_view);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        //宽或高小于150时按原尺寸显示
        if (width < 150f || height < 150f) {
            layoutParams.width = width;
            layoutParams.height = height;
        }

        Logger.logError(StringDecoder.decode(new byte[]{}, 195), StringCipher.decode(new byte[]{}, 172) + templateType
                + StringCipher.decode(new byte[]{}, 194) + adContainer.getDebugInfo());
        // mainBitmap is a separate mutable copy, so recycling it in show leaves the caller's
        // bitmap alone. If the copy returns null, applyBackground falls back to the image URL.
        mainBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        applyBackground(adContainer, mainBitmap);

        adContainer.addView(logoView, layoutParams);
        addBrandViews(adLayout);
    }

    public static Bitmap getMainBitmap(NativeAdView3 c) {
        return c.mainBitmap;
    }

    @Override
    public String getAdType() {
        return StringCipher.decode(new byte[]{}, 93);
    }

    /**
     * Builds the view tree in a fixed order: resolveLayoutId must precede inflation, and rootView
     * must exist before bindAdInfo and the findViewById calls.
     */
    @Override
    public void initAdView() {
        resolveLayoutId();

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(StringCipher.decode(new byte[]{}, 231));
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        // Inflating with no parent drops the root's XML layout params. The root is added at the
        // end with match_parent and centered instead.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        closeView = rootView.findViewById(R.id.close_view);

        adContainer = rootView.findViewById(R.id.ad_container);
        descText = rootView.findViewById(R.id.desc_text);
        buttonText = rootView.findViewById(R.id.action_button);
        iconView = rootView.findViewById(R.id.icon_view);
        titleText = rootView.findViewById(R.id.title_text);
        adLayout = rootView.findViewById(R.id.brand_layout);
        View labelNativeAd = rootView.findViewById(R.id.native_ad_label);

        bindAdInfo();


        // The Builder records which child ids hold the media, the ad-choices area, the icon, the
        // title, the body and the call to action.
        Builder builder = new Builder(rootView);
        builder.setMediaId(R.id.ad_container);
        builder.setAdChoicesId(R.id.brand_layout);
        adConfig = builder;

        if (null != iconView) {
            builder.setIconId(iconView.getId());
        }

        adContainer.setScaleMode(1);
        // views collects the label, the media container and later the button.
        views.add(labelNativeAd);
        views.add(adContainer);

        // The icon loads only when an icon view and a URL both exist. The callback skips the views
        // when adParam is null by the time it fires.
        if (null != iconView && !TextUtils.isEmpty(adHolder.getIconUrl())) {
            loadImage(adHolder.getIconUrl(), new ImageCache.ImageCallback() {
                @Override
                public void onBitmap(String url2, Bitmap bitmap) {
                    if (getAdParamForIcon(NativeAdView3.this) == null) {
                        Logger.logInfo(StringCipher.decode(new byte[]{}, 184),
                                StringCipher.decode(new byte[]{}, 196));
                        return;
                    }

                    setIconBitmap(NativeAdView3.this, bitmap);
                    getIconView(NativeAdView3.this).setImageBitmap(getIconBitmap(NativeAdView3.this));
                }

                @Override
                public void onError(String link, String error) {

                }
            });
        }


        // An empty title gets a fixed fallback string, while an empty description stays empty.
        String title = "";
        if (!TextUtils.isEmpty(adHolder.getTitle())) {
            title = adHolder.getTitle();
        } else {
            title = StringDecoder.decode(new byte[]{}, 28);
        }

        String desc = "";
        if (!TextUtils.isEmpty(adHolder.getDesc())) {
            desc = adHolder.getDesc();
        }

        String startApp = "";
        if (!TextUtils.isEmpty(adHolder.getButtonText())) {
            startApp = adHolder.getButtonText();
        } else {
            startApp = StringDecoder.decode(new byte[]{}, 153);
        }


        if (null != titleText) {
            titleText.setText(title);
            builder.setTitleId(titleText.getId());
        }

        // The description view shows the description when there is one and otherwise the title.
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(desc)) {
                title = desc;
            }

            if (null != descText) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(title);
                builder.setBodyId(descText.getId());
            }
        }

        if (null != buttonText) {
            views.add(buttonText);
            buttonText.setText(startApp);
            builder.setCallToActionId(R.id.action_button);
        }

        // The close control stays invisible until renderAd reveals it.
        closeView.setVisibility(View.INVISIBLE);

        bindClickListeners();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);
    }

    public static AdInfo getAdParamForSecondaryCheck(NativeAdView3 c) {
        return c.adParam;
    }


    /**
     * The empty root listener makes the whole view clickable, so taps on non-interactive areas
     * stop here instead of reaching views behind it.
     */
    public final void bindClickListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消费点击事件
            }
        });

        // Clicking close runs show(), which calls the base show and then recycles mainBitmap.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeAdView3.this.show();
            }
        });
        if (null != buttonText) {
            bindDownloadListener(buttonText);
        }
    }

    /**
     * The null and isRecycled checks ensure mainBitmap is recycled at most once, even if show runs
     * again.
     */
    @Override
    public void show() {
        Logger.logInfo(StringCipher.decode(new byte[]{}, 0),
                StringCipher.decode(new byte[]{}, 218) + adParam.getId());
        super.show();

        if (null != mainBitmap && !mainBitmap.isRecycled()) {
            mainBitmap.recycle();
            mainBitmap = null;
        }
    }

    public static AdInfo getAdParamForLog(NativeAdView3 c) {
        return c.adParam;
    }

    /**
     * After the base render, the close control appears after getDelayTime milliseconds, or at once
     * when the delay is zero or negative. new Handler() posts to the calling thread's looper.
     */
    @Override
    public void renderAd(AdViewHost adViewHost, String preId) {
        super.renderAd(adViewHost, preId);

        int delayDigit = getDelayTime(adParam);
        if (delayDigit > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCloseView(NativeAdView3.this).setVisibility(View.VISIBLE);
                }
            }, delayDigit);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    public static ImageView getCloseView(NativeAdView3 c){
        return c.closeView;
    }

    public static AdInfo getAdParamForError(NativeAdView3 c) {
        return c.adParam;
    }

    /**
     * Each of the three info-label handlers forwards its click to adHolder with its own target.
     */
    private void onPermissionClick(View v) {
        adHolder.onViewClick(AdRenderer.ClickArea.Target.PERMISSION, v);
    }

    private void onPrivacyClick(View v) {
        adHolder.onViewClick(AdRenderer.ClickArea.Target.PRIVACY, v);
    }

    private void onIntroduceClick(View v) {
        adHolder.onViewClick(AdRenderer.ClickArea.Target.INTRODUCE, v);
    }

    /**
     * Stacks a center-cropped background and a stretched overlay, both filling targetLayout. The
     * overlay is added second, so it draws above the background.
     */
    public final void applyBackground(ZoomFrameLayout targetLayout, Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();   // 原始图片宽度
            int height = bitmap.getHeight(); // 原始图片高度

            // 创建目标 ImageView
            ImageView backgroundImageView = createCenterCropImage(getContext(), bitmap);

            backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // 添加背景到 targetLayout
            targetLayout.addView(backgroundImageView,
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );

            // 叠加覆盖图
            ImageView overlayView = new ImageView(getContext());
            overlayView.setScaleType(ImageView.ScaleType.FIT_XY); // 拉伸填充
            overlayView.setImageResource(R.drawable.image_overlay);

            targetLayout.addView(overlayView,
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
        } else {
            // With no bitmap, a non-empty image URL adds an empty background and the overlay at
            // once, then fills the background when loading finishes. With no URL, only a
            // background color is set.
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageView backgroundImageView = createCenterCropImage(getContext(), null);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                layoutParams.gravity = Gravity.CENTER;

                // 添加背景到 targetLayout
                targetLayout.addView(backgroundImageView, layoutParams);

                // 叠加覆盖图
                ImageView overlayView = new ImageView(getContext());
                overlayView.setScaleType(ImageView.ScaleType.FIT_XY); // 拉伸填充
                overlayView.setImageResource(R.drawable.image_overlay);

                targetLayout.addView(overlayView,
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        )
                );

                loadImage(url, new ImageCache.ImageCallback() {
                    @Override
                    public void onError(String l, String errorMessage) {
                        if (getAdParamForError(NativeAdView3.this) == null) {
                            Logger.logInfo(StringDecoder.decode(new byte[]{}, 10),
                                    StringDecoder.decode(new byte[]{}, 207));
                            return;
                        }

                        Logger.logError(StringCipher.decode(new byte[]{}, 161), StringCipher.decode(new byte[]{}, 86) + errorMessage);
                        // A failed load leaves the empty background in place and colors
                        // targetLayout instead.
                        targetLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 33)));
                    }

                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {

                        if (getAdParamForBitmap(NativeAdView3.this) == null) {
                            Logger.logInfo(StringDecoder.decode(new byte[]{}, 192),
                                    StringDecoder.decode(new byte[]{}, 209));
                            return;
                        }

                        if (bitmap != null) {
                            Logger.logError(StringCipher.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 191));
                            // The loaded bitmap becomes mainBitmap, so show recycles it later.
                            setMainBitmap(NativeAdView3.this, bitmap);

                            backgroundImageView.setImageBitmap(getMainBitmap(NativeAdView3.this));

                        } else {
                            Logger.logError(StringCipher.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 173));
                            targetLayout.setBackgroundColor(Color.parseColor(StringCipher.decode(new byte[]{}, 118)));
                        }
                    }
                });

            } else {
                targetLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 90)));
            }
        }
        Logger.logError(StringCipher.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 59));

    }

    /**
     * The ad view is matched to the width and wraps its height, centered. The background is added
     * before it so that it draws on top.
     */
    @Override
    public void addAdView(View v) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;

        applyBackground(adContainer, adHolder.getBigBitmap());
        adContainer.addView(v, layoutParams);
        addBrandViews(adLayout);
    }

    /**
     * Fills the app-info block only when the ad has an app name. Templates without these ids
     * return null views, and the resulting exception is caught and logged here, so initAdView
     * continues.
     */
    public final void bindAdInfo() {
        try {
            String appName = adHolder.getAdName();
            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout rlPermission = rootView.findViewById(R.id.app_info_layout);
                appNameText = rootView.findViewById(R.id.ad_app_name);
                companyText = rootView.findViewById(R.id.ad_company);
                versionText = rootView.findViewById(R.id.ad_app_version);
                privacyText = rootView.findViewById(R.id.ad_privacy);
                permissionText = rootView.findViewById(R.id.ad_permission);
                introduceText = rootView.findViewById(R.id.ad_introduce);
                // The info block is made visible only in this branch, so ads without an app name
                // keep it in its XML visibility.
                rlPermission.setVisibility(View.VISIBLE);

                String company = adHolder.getAdCompany();
                String version = adHolder.getAdVersion();

                appNameText.setText(appName);
                companyText.setText(company);
                versionText.setText(version);

                Logger.logInfo(StringDecoder.decode(new byte[]{}, 13), StringCipher.decode(new byte[]{}, 200) + appName
                        + StringDecoder.decode(new byte[]{}, 194) + company
                        + StringDecoder.decode(new byte[]{}, 169) + version);


                // Each of the three labels gets fixed text and a listener that forwards to the
                // matching click handler.
                privacyText.setText(StringDecoder.decode(new byte[]{}, 238));
                privacyText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPrivacyClick(v);
                    }
                });

                permissionText.setText(StringDecoder.decode(new byte[]{}, 207));
                permissionText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPermissionClick(v);
                    }
                });

                introduceText.setText(StringDecoder.decode(new byte[]{}, 174));
                introduceText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onIntroduceClick(v);
                    }
                });
            } else {
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 231));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.logError(StringDecoder.decode(new byte[]{}, 53), StringCipher.decode(new byte[]{}, 73) + throwable);
        }
    }
}
