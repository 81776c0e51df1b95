/*
 * Builds and binds one rounded ad card for a single AdInfo inside a fixed-size view. Each render
 * clears the view, recreates every child view in initViews, and then picks one of four layouts.
 * Template ads get an icon layout, either detailed or banner. Other ads get a plain text layout,
 * or a layout whose background image comes from the disk cache and is later blurred and rounded
 * off the main path. After the layout, render adds the close button, an optional clickable overlay
 * on the action button and an optional close area, then hands the card to bindView. Clicks go to
 * adCallback; image and blur results are posted back to the view before they touch any child.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdViewConfig;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.TrackingInfo;
import com.vivo.ad.ui.drawable.DrawableFactory;
import com.vivo.ad.view.AdGifImageView;
import com.vivo.ad.view.CloseAreaView;
import com.vivo.ad.view.DownloadProgressBar;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.BitmapCallback;
import com.vivo.mobilead.unified.base.view.clickable.ClickableAreaView;
import com.vivo.mobilead.unified.base.view.clickable.DelayedClickView;
import com.vivo.mobilead.unified.base.view.clickable.IndexedJumpAdLayout;
import com.vivo.mobilead.util.AdFlags;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdInfoParams;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.AppRuntime;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.imageload.LoadScheduler;
import com.vivo.mobilead.util.imageload.listener.LoadListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.io.File;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class NativeCardAdView extends BaseCardView implements S8View {
    /**
     * Root view of whichever layout render chose, replaced on every render. BlurCallback reads
     * this field when its posted task runs, not when the callback is created.
     */
    private RelativeLayout container;
    /**
     * 60dp square icon shown by the detailed and banner layouts. Its generated id lets the content
     * column sit RIGHT_OF it.
     */
    private IndexedJumpAdLayout iconImage;
    private ImageView dislikeIcon;
    /**
     * Holds dislikeIcon and, when configured, dislikeView. It is created by addCloseButton, so
     * addCloseButton must run before bindDislikeView, which reads both this layout and
     * dislikeIcon.
     */
    private RelativeLayout topRightLayout;
    private TextView titleText;
    private ImageView brandIcon;
    private TextView countText;
    private TextView descText;
    private ImageView arrowIcon;
    private TextView subtitleText;
    private TextView developerText;
    private TextView sizeText;
    private DownloadProgressBar downloadBar;
    private TextView infoText;
    private RelativeLayout actionLayout;
    /**
     * Lives inside actionLayout. Each layout adds actionLayout to its own container, so the button
     * moves with it.
     */
    private DelayedClickView actionButton;
    /**
     * Kept as a field so bindInteractionView can take an earlier overlay out of actionLayout
     * before adding a new one.
     */
    private ClickableAreaView interactionView;
    private CloseAreaView dislikeView;
    /**
     * Ad of the latest render. The click listeners read this field when they fire, so a click
     * always reports the current ad.
     */
    private AdInfo adModel;
    private String firstLabel = StringDecoder.decode(new byte[]{}, 171);
    private String secondLabel = StringDecoder.decode(new byte[]{}, 150);
    private String thirdLabel = StringDecoder.decode(new byte[]{}, 137);

    public NativeCardAdView(Context context) {
        this(context, null);
    }

    public NativeCardAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeCardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width: the smaller of 360dp and the shorter screen side, minus a 15dp margin on each side.
     * At density 3 on a 1080x2400 screen that is min(1080, 1080) - 90 = 990px. On a narrow 720px
     * screen it is 720 - 90 = 630px.
     */
    @Override
    public int getDefaultWidth() {
        return Math.min(DisplayUtils.dpToPx(getContext(), 360),
                Math.min(AppRuntime.getScreenWidth(getContext()), AppRuntime.getScreenHeight(getContext()))) - DisplayUtils.dpToPx(getContext(), 15) * 2;
    }

    /**
     * Fixed 90dp height, used for each layout's container and as the target height when the
     * background bitmap is resized.
     */
    @Override
    public int getDefaultHeight() {
        return DisplayUtils.dpToPx(getContext(), 90);
    }

    /**
     * Each call rebuilds the card from scratch. adModel is set before any listener can fire, and
     * initViews must run before a layout method, because every layout adds views that initViews
     * creates.
     */
    @Override
    public void render(AdInfo adInfo, int cardPosition) {
        this.adModel = adInfo;
        initViews(getContext());

        // Interactive, custom and native template ads use the icon layouts.
        // AdFlags.useDetailedLayout chooses the detailed one with app info and a download bar, or
        // the banner one with a rating row.
        boolean noPMP = adInfo.isInteractiveTemplate() || adInfo.isCustomTemplate() || adInfo.isNativeTemplate();
        if (noPMP) {
            if (AdFlags.useDetailedLayout(adInfo)) {
                // 详细卡片布局
                bindDetailedLayout(adInfo);
            } else {
                // 横幅样式
                bindBannerLayout(adInfo);
            }
        } else {
            // For other ads the background layout needs at least one entry in getClickUrls, since
            // it uses the first entry as its bitmap key. A null TrackingInfo, a null list or an
            // empty list falls back to the text-only layout.
            TrackingInfo nativeInfo = adInfo.getNativeInfo();
            boolean showSimpleLayout = nativeInfo == null ||
                    nativeInfo.getClickUrls() == null || nativeInfo.getClickUrls().size() <= 0;
            if (showSimpleLayout) {
                bindSimpleLayout(adInfo);
            } else {
                bindBackgroundLayout(adInfo);
            }
        }

        // Added after the layout, so the close button's container sits above the content in
        // drawing order. It must also come before bindDislikeView, which changes the icon this
        // call creates.
        addCloseButton();
        bindInteractionView(adInfo);
        bindDislikeView(adInfo);
        lastBoundView = null;

        bindView(this, adInfo);
    }

    /**
     * removeAllViews drops the previous render's children. Every child below is then a new
     * instance, so style changes a layout makes, such as the white title in bindBackgroundLayout,
     * never carry into the next render.
     */
    private void initViews(Context context) {
        removeAllViews();
        // A tap anywhere on the card builds CARD-type request params, with jump and area data for
        // the tapped view taken from NativeManager. If building them throws, an empty
        // AdRequestParams is sent instead, so the click is still reported.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adCallback != null) {
                    AdRequestParams adRequestParams;
                    try {
                        adRequestParams = AdRequestParams.create(posId, adId, token, extraFlag, false,
                                ClickRequestType.CARD).setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
                    } catch (Throwable e) {
                        adRequestParams = new AdRequestParams();
                    }
                    adCallback.onAdClick(adModel, adRequestParams);
                }
            }
        });
        // Card background: a rounded drawable with radius 16 and a color string from
        // StringDecoder.
        setBackground(DrawableFactory.createRoundDrawable(getContext(), 16, StringDecoder.decode(new byte[]{}, 75)));

        int rightMargin = DisplayUtils.dpToPx(context, 15);
        // The 15dp value is passed to the icon's constructor; the icon's own left margin is set
        // separately below.
        iconImage = new IndexedJumpAdLayout(context, rightMargin);
        // 60dp icon plus 14dp top and bottom margins gives 88dp, which fits inside the 90dp card
        // height.
        int size = DisplayUtils.dpToPx(context, 60);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        int topMargin = DisplayUtils.dpToPx(context, 14);
        layoutParams.leftMargin = DisplayUtils.dpToPx(context, 15);
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = topMargin;
        iconImage.setLayoutParams(layoutParams);
        // The generated id is what the RIGHT_OF rules in the detailed and banner layouts refer to.
        iconImage.setId(AdViewUtils.generateViewId());
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Icon taps report onAdClick with the params the icon supplies, not the CARD params built
        // by the card's own listener.
        iconImage.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdRequestParams adRequestParams) {
                if (adCallback != null) {
                    adCallback.onAdClick(adModel, adRequestParams);
                }
            }
        });

        // Title: 16dp bold black text on one line, ending in an ellipsis when too long. Every
        // layout uses it.
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText.setTextColor(Color.BLACK);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        // 8x9dp brand mark with a 3dp gap on its right. Only the banner layout's second row shows
        // it.
        brandIcon = new ImageView(context);
        LinearLayout.LayoutParams brandIconParams = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 8), DisplayUtils.dpToPx(context, 9));
        brandIconParams.rightMargin = DisplayUtils.dpToPx(context, 3);
        brandIcon.setImageDrawable(BitmapLoader.loadDrawable(context, StringDecoder.decode(new byte[]{}, 104)));
        brandIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        brandIcon.setLayoutParams(brandIconParams);

        // Banner-only count text, filled from the app's rating ratio.
        countText = new TextView(context);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        countText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 253)));
        countText.setSingleLine();
        countText.setIncludeFontPadding(false);

        // Banner-only description beside the count, drawn at 70% alpha.
        descText = new TextView(context);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        descText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 12)));
        descText.setSingleLine();
        descText.setAlpha(0.7f);
        descText.setIncludeFontPadding(false);

        // Small arrow after the banner description, offset 4.3dp to its left.
        arrowIcon = new ImageView(context);
        arrowIcon.setImageDrawable(BitmapLoader.loadDrawable(context,
                StringDecoder.decode(new byte[]{}, 248)));
        LinearLayout.LayoutParams arrowIconParams = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 7.42f), DisplayUtils.dpToPx(context, 7.4f));
        arrowIconParams.leftMargin = DisplayUtils.dpToPx(context, 4.3f);
        arrowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowIcon.setLayoutParams(arrowIconParams);

        // Subtitle at 50% alpha. bindBackgroundLayout sets it back to full alpha and makes it
        // white.
        subtitleText = new TextView(context);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subtitleText.setTextColor(Color.BLACK);
        subtitleText.setAlpha(0.5f);
        subtitleText.setSingleLine();
        subtitleText.setEllipsize(TextUtils.TruncateAt.END);

        // Developer and size texts share one row in the detailed layout, split by a 1dp line.
        developerText = new TextView(context);
        developerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        developerText.setTextColor(Color.parseColor(StringDecoder.decode(
                new byte[]{}, 228)));
        developerText.setSingleLine();
        developerText.setAlpha(0.5f);

        sizeText = new TextView(context);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        sizeText.setTextColor(Color.parseColor(
                StringDecoder.decode(new byte[]{}, 108)));
        sizeText.setSingleLine();
        sizeText.setAlpha(0.5f);

        // 9dp single-line info text in the detailed layout, cut with an ellipsis so the download
        // bar keeps its room.
        infoText = new TextView(context);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        infoText.setTextColor(Color.parseColor(
                StringDecoder.decode(new byte[]{}, 101)));
        infoText.setSingleLine();
        infoText.setEllipsize(TextUtils.TruncateAt.END);

        // Holds the action button, aligned right with a 15dp margin. The detailed and banner
        // layouts add it without new params and keep these. The simple and background layouts pass
        // their own params, which replace these.
        actionLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams actionLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        actionButton = new DelayedClickView(context);
        RelativeLayout.LayoutParams actionButtonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionButton.setLayoutParams(actionButtonParams);
        // Text and content blocks are placed LEFT_OF this id, so it must exist before any layout
        // builds its rules.
        actionLayout.setId(AdViewUtils.generateViewId());
        actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 15);
        actionLayout.setLayoutParams(actionLayoutParams);
        actionLayout.addView(actionButton);
        // The button reports widget clicks through adClickListener. bindInteractionView clears
        // this when an overlay takes over.
        actionButton.setOnAWClickListener(adClickListener);
    }

    /**
     * The 16dp dislike icon gets FrameLayout params here. Adding it to the RelativeLayout converts
     * them into RelativeLayout.LayoutParams, which is the type bindDislikeView checks for before
     * resizing it.
     */
    private void addCloseButton() {
        topRightLayout = new RelativeLayout(getContext());
        dislikeIcon = new ImageView(getContext());
        dislikeIcon.setLayoutParams(new FrameLayout.LayoutParams(
                DisplayUtils.dpToPx(getContext(), 16), DisplayUtils.dpToPx(getContext(), 16)));
        dislikeIcon.setImageDrawable(BitmapLoader.loadDrawable(getContext(),
                StringDecoder2.decode(new byte[]{}, 32)));
        dislikeIcon.setOnClickListener(closeClickListener);
        // Places the close container 8dp from the left and 2.33dp from the top of the card.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DisplayUtils.dpToPx(getContext(), 8);
        layoutParams.topMargin = DisplayUtils.dpToPx(getContext(), 2.33f);
        topRightLayout.addView(dislikeIcon);
        addView(topRightLayout, layoutParams);
    }

    /**
     * The card is a rounded frame of default size. Inside it, a 52dp-tall container is centered
     * vertically, holding a text column on the left and the action button on the right. The
     * container's background is the cached bitmap.
     */
    private void bindBackgroundLayout(AdInfo adInfo) {
        final Context context = getContext();
        FrameLayout contentLayout = new FrameLayout(context);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());
        contentLayout.setBackground(DrawableFactory.createRoundDrawable(context, 16,
                StringDecoder.decode(new byte[]{}, 93)));
        addView(contentLayout, contentParams);
        container = new RelativeLayout(context);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        // White bold text with a shadow, so it stays readable over the background image.
        titleText.setTextColor(Color.WHITE);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setShadowLayer(4f, 0f, 4f, Color.parseColor(
                StringDecoder.decode(new byte[]{}, 248)));
        subtitleText.setTextColor(Color.WHITE);
        subtitleText.setTypeface(Typeface.DEFAULT_BOLD);
        subtitleText.setShadowLayer(4f, 0f, 4f, Color.parseColor(
                StringDecoder.decode(new byte[]{}, 53)));
        subtitleText.setAlpha(1F);

        textLayout.addView(titleText);
        textLayout.addView(subtitleText);

        // The text column starts 24dp from the left and stops at the action layout, with 27dp
        // vertical margins.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = DisplayUtils.dpToPx(context, 24);
        float margin = 27;
        textParams.topMargin = DisplayUtils.dpToPx(context, margin);
        textParams.bottomMargin = DisplayUtils.dpToPx(context, margin);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        container.addView(textLayout, textParams);

        RelativeLayout.LayoutParams actionLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 15);
        container.addView(actionLayout, actionLayoutParams);
        // Each layout runs reset, refresh and then setText on the button in this same order, with
        // the current ad.
        actionButton.reset();
        actionButton.refresh();
        actionButton.setText(adInfo);

        // The title comes from the native info's getClickUrl through AdInfoParams.bindText.
        // Without native info the title stays unset.
        TrackingInfo trackingInfo = adInfo.getNativeInfo();
        if (trackingInfo != null) {
            AdInfoParams.bindText(getContext(), adInfo, titleText, trackingInfo.getClickUrl());
            List<String> imageList = trackingInfo.getClickUrls();
            if (imageList != null && !imageList.isEmpty()) {
                String imageUrl = imageList.get(0);
                // Only a bitmap already in DiskCache is used; nothing is fetched here. On a miss,
                // the container keeps no image and only the frame's rounded color shows.
                Bitmap originBitmap = DiskCache.getInstance().getBitmap(imageUrl);
                if (originBitmap != null) {
                    // The raw bitmap is shown at once. The resized copy goes to BitmapUtils.blur
                    // with radius settings 1f and 50. On success, BlurCallback later replaces this
                    // background with a rounded version.
                    container.setBackground(new BitmapDrawable(originBitmap));
                    Bitmap cornerBitmap = BitmapUtils.resize(originBitmap, getDefaultWidth(), getDefaultHeight());
                    BitmapUtils.blur(cornerBitmap, 1f, 50, new BlurCallback(context, cornerBitmap));
                }
            }
        }
        subtitleText.setText(getSubtitleText(adInfo));

        // The container is the full default width and 52dp tall, centered inside the 90dp frame.
        FrameLayout.LayoutParams rLayoutParams = new FrameLayout.LayoutParams(getDefaultWidth(), DisplayUtils.dpToPx(context, 52));
        rLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.addView(container, rLayoutParams);

        // Passes the previous cachedView back in and stores what AdViewBinder.cache2 returns for
        // this content layout.
        cachedView = AdViewBinder.cache2(getContext(), contentLayout, adInfo, cachedView, adClickListener);
    }

    /**
     * Icon on the left, the action layout on the right, and between them a column with three rows:
     * title; developer | size; info text, divider and download bar.
     */
    private void bindDetailedLayout(AdInfo adInfo) {
        final Context context = getContext();
        container = new RelativeLayout(context);
        addView(container, getDefaultWidth(), getDefaultHeight());
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.leftMargin = DisplayUtils.dpToPx(context, 10);
        contentParams.rightMargin = DisplayUtils.dpToPx(context, 11);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contentParams.addRule(RelativeLayout.RIGHT_OF, iconImage.getId());
        contentParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());

        // Second row: developer text, a 1dp by 10dp line with 7dp on each side, then the size
        // text. It is hidden for native templates or when there is no end card.
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.addView(developerText);
        View verticalLine = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 10));
        lineParams.leftMargin = DisplayUtils.dpToPx(context, 7);
        lineParams.rightMargin = DisplayUtils.dpToPx(context, 7);
        verticalLine.setLayoutParams(lineParams);
        verticalLine.setBackgroundColor(Color.parseColor(StringDecoder.decode(
                new byte[]{}, 76)));
        titleLayout.addView(verticalLine);
        titleLayout.addView(sizeText);

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // infoText has weight 1 and takes the row's spare width. The divider and the download bar
        // have weight 0.
        infoParams.weight = 1f;
        infoLayout.addView(infoText, infoParams);
        View dvider = new View(context);
        int margin = DisplayUtils.dpToPx(context, 4);
        LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 8));
        divParams.leftMargin = margin;
        divParams.rightMargin = margin;
        divParams.weight = 0;
        dvider.setBackgroundColor(Color.parseColor(StringDecoder.decode(
                new byte[]{}, 143)));
        infoLayout.addView(dvider, divParams);
        LinearLayout.LayoutParams dpbParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dpbParams.weight = 0;
        // Download progress bar styled with a color string and size 9, with its own generated id.
        downloadBar = new DownloadProgressBar(getContext());
        downloadBar.setStyle(Color.parseColor(StringDecoder2.decode(
                new byte[]{}, 154)), 9);
        downloadBar.setId(AdViewUtils.generateViewId());
        infoLayout.addView(downloadBar, dpbParams);

        contentLayout.addView(titleText);
        int margin5 = DisplayUtils.dpToPx(context, 4);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = margin5;
        contentLayout.addView(titleLayout, titleParams);

        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.topMargin = margin5;
        contentLayout.addView(infoLayout, infoLayoutParams);
        cachedView = AdViewBinder.cache2(getContext(), contentLayout, adInfo, cachedView, adClickListener);
        // Children are added in the order icon, column, button. RelativeLayout resolves the
        // RIGHT_OF and LEFT_OF rules by id, whatever the order.
        container.addView(iconImage);
        container.addView(contentLayout, contentParams);
        container.addView(actionLayout);
        // The icon loads asynchronously from the URL AdInfoHelper.getAdDescription returns; see
        // loadImageInto.
        loadImageInto(iconImage, AdInfoHelper.getAdDescription(adInfo));
        AdAppInfo appInfo = adInfo.getEndCard();
        if (appInfo != null) {
            // Native templates hide the developer/size row and keep the title, info text and size
            // text unset here.
            if (adInfo.isNativeTemplate()) {
                titleLayout.setVisibility(View.GONE);
            } else {
                // The developer text is a StringDecoder prefix plus getDescription2, then cut to
                // its first 8 characters, prefix included. A 12-character result therefore shows
                // only 8. When getDescription2 is empty, the text is left unset.
                if (!TextUtils.isEmpty(appInfo.getDescription2())) {
                    String subStr = appInfo.getDescription2();
                    subStr = StringDecoder.decode(new byte[]{}, 140) + subStr;
                    subStr = subStr.length() > 8 ? subStr.substring(0, 8) : subStr;
                    developerText.setText(subStr);
                }
                // Integer division by 1024, then at least 1. A value of 5,000,000 becomes 4882,
                // and 500 becomes 0 and then 1. A unit suffix from StringDecoder is appended.
                int k = (int) (appInfo.getExpireTime2() / 1024L);
                k = k > 0 ? k : 1;
                String byteText = k + StringDecoder.decode(new byte[]{}, 5);
                sizeText.setText(byteText);
                infoText.setText(appInfo.getDownloadUrl());
                AdInfoParams.bindText(getContext(), adInfo, titleText, appInfo.getTitle());
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        // cardPosition here is the inherited field, not render's parameter of the same name.
        downloadBar.bindAd(adInfo, cardPosition);

        actionButton.reset();
        actionButton.refresh();
        actionButton.setText(adInfo);
    }

    /**
     * Text-only layout with no icon: title and subtitle on the left, the action button on the
     * right, in a container of default size.
     */
    private void bindSimpleLayout(AdInfo adInfo) {
        final Context context = getContext();
        container = new RelativeLayout(context);
        addView(container, getDefaultWidth(), getDefaultHeight());
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.addView(titleText);
        textLayout.addView(subtitleText);

        // cache2 is called before the texts are filled in; it receives the same textLayout
        // instance the texts are set on later.
        cachedView = AdViewBinder.cache2(getContext(), textLayout, adInfo, cachedView, adClickListener);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = DisplayUtils.dpToPx(context, 24);
        float margin = 27;
        textParams.topMargin = DisplayUtils.dpToPx(context, margin);
        textParams.bottomMargin = DisplayUtils.dpToPx(context, margin);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        container.addView(textLayout, textParams);

        // New params replace those from initViews, keeping the button centered vertically and 15dp
        // from the right.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = DisplayUtils.dpToPx(context, 15);
        container.addView(actionLayout, layoutParams);

        // As in the background layout, the title comes from getClickUrl and is left unset when
        // there is no native info.
        TrackingInfo trackingInfo = adInfo.getNativeInfo();
        if (trackingInfo != null) {
            AdInfoParams.bindText(getContext(), adInfo, titleText, trackingInfo.getClickUrl());
        }
        subtitleText.setText(getSubtitleText(adInfo));
        actionButton.reset();
        actionButton.refresh();
        actionButton.setText(adInfo);
    }

    /**
     * Same frame as the detailed layout, but with three rows: title; brand icon, count, divider,
     * description and arrow; subtitle. There is no download bar.
     */
    private void bindBannerLayout(AdInfo adInfo) {
        final Context context = getContext();
        container = new RelativeLayout(context);
        addView(container, getDefaultWidth(), getDefaultHeight());
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.leftMargin = DisplayUtils.dpToPx(context, 10);
        contentParams.rightMargin = DisplayUtils.dpToPx(context, 11);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contentParams.addRule(RelativeLayout.RIGHT_OF, iconImage.getId());
        contentParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.addView(brandIcon);
        titleLayout.addView(countText);
        // 1dp by 8dp divider at 70% alpha, nudged down 0.33dp with 7dp on each side.
        View verticalLine = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 8));
        lineParams.leftMargin = DisplayUtils.dpToPx(context, 7);
        lineParams.rightMargin = DisplayUtils.dpToPx(context, 7);
        lineParams.topMargin = DisplayUtils.dpToPx(context, 0.33f);
        verticalLine.setLayoutParams(lineParams);
        verticalLine.setBackgroundColor(Color.parseColor(StringDecoder.decode(
                new byte[]{}, 54)));
        verticalLine.setAlpha(0.7f);
        titleLayout.addView(verticalLine);
        titleLayout.addView(descText);
        titleLayout.addView(arrowIcon);

        contentLayout.addView(titleText);
        int margin5 = DisplayUtils.dpToPx(context, 4);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = margin5;
        contentLayout.addView(titleLayout, titleParams);

        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.topMargin = margin5;
        contentLayout.addView(subtitleText, infoLayoutParams);
        cachedView = AdViewBinder.cache2(getContext(), contentLayout, adInfo, cachedView, adClickListener);

        container.addView(iconImage);
        container.addView(contentLayout, contentParams);
        container.addView(actionLayout);
        loadImageInto(iconImage, AdInfoHelper.getAdDescription(adInfo));
        TrackingInfo trackingInfo = adInfo.getNativeInfo();
        if (trackingInfo != null) {
            AdInfoParams.bindText(getContext(), adInfo, titleText, trackingInfo.getClickUrl());
        }
        // Like the detailed layout, the second row is hidden for native templates or when there is
        // no end card.
        AdAppInfo appInfo = adInfo.getEndCard();
        if (appInfo != null) {
            if (adInfo.isNativeTemplate()) {
                titleLayout.setVisibility(View.GONE);
            } else {
                // The count shows getRatio through String.valueOf, for example 4.5 becomes "4.5".
                countText.setText(String.valueOf(appInfo.getRatio()));
                descText.setText(getDescriptionText(appInfo));
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        subtitleText.setText(getSubtitleText(adInfo));
        actionButton.reset();
        actionButton.refresh();
        actionButton.setText(adInfo);
    }

    /**
     * Shared by the action button, the interaction overlay and every cache2 call. It reports
     * onWidgetClick, unlike the card and icon listeners, which report onAdClick.
     */
    private final ADWidgetClickListener adClickListener = new ADWidgetClickListener() {
        @Override
        public void onClick(View view, AdRequestParams adRequestParams) {
            if (adCallback != null) {
                adCallback.onWidgetClick(adModel, adRequestParams);
            }
        }
    };
    /**
     * Used by the dislike icon and, when configured, by the close area view. It only calls
     * onAdClose.
     */
    private final OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adCallback != null) {
                adCallback.onAdClose();
            }
        }
    };

    /**
     * Does nothing when buildAdEntity returns null. Otherwise it binds the ad to the button with a
     * fixed 1 and, when the config has margins, adds a ClickableAreaView above the button.
     */
    private void bindInteractionView(AdInfo adInfo) {
        AdViewConfig adViewConfig = adInfo.buildAdEntity();
        if (adViewConfig != null) {
            if (interactionView != null) {
                actionLayout.removeView(interactionView);
            }
            actionButton.bindAd(adInfo, 1);
            // 绑定view 映射关系
            if (adViewConfig.hasMargins()) {
                interactionView = new ClickableAreaView(getContext());
                // The button's listener is cleared once the overlay handles clicks, so one tap is
                // not reported twice.
                actionButton.setOnAWClickListener(null);
                interactionView.setOnADWidgetClickListener(adClickListener);
                interactionView.setDataToView(adViewConfig);
                // Added after the button, so it draws on top and receives touches first.
                actionLayout.addView(interactionView);
            }
        }
    }

    /**
     * Does nothing when getAdSource returns null. Otherwise it resizes and centers the dislike
     * icon from the config, with 16dp used by default.
     */
    private void bindDislikeView(AdInfo adInfo) {
        AdViewConfig adViewConfig = adInfo.getAdSource();
        if (adViewConfig != null) {
            dislikeView = new CloseAreaView(getContext());
            ViewGroup.LayoutParams dislikeViewParams = dislikeIcon.getLayoutParams();
            dislikeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            // This check passes after addCloseButton has run, because adding the icon to
            // topRightLayout converted its params to the RelativeLayout type.
            if (dislikeViewParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams dislikeParams = (RelativeLayout.LayoutParams) dislikeViewParams;
                dislikeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                dislikeParams.width = adViewConfig.toHeightPxOrDefault(getContext(), 16);
                dislikeParams.height = adViewConfig.toWidthPxOrDefault(getContext(), 16);
                dislikeIcon.setLayoutParams(dislikeParams);
            }
            // 绑定view 映射关系
            if (adViewConfig.hasMargins()) {
                // With margins, the icon's own listener is removed and the CloseAreaView alone
                // reports closes. Without margins, the icon keeps closeClickListener and the new
                // CloseAreaView is never added.
                dislikeIcon.setOnClickListener(null);
                dislikeView.setDataToView(adViewConfig);
                dislikeView.setOnClickListener(closeClickListener);
                topRightLayout.addView(dislikeView);
            }
        }
    }

    /**
     * Clears a same-size ARGB_4444 canvas to transparent and draws an anti-aliased rounded
     * rectangle. It then draws the source with SRC_IN, so source pixels appear only inside that
     * rectangle and the corners stay transparent.
     */
    private Bitmap roundCorners(Bitmap source, float cornerRadius) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        final RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // SRC_IN keeps each source pixel only where the mask already has alpha. Drawing the mask
        // first is what makes this work.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rectF, paint);
        return output;
    }

    /**
     * A null appInfo or an empty summary gives a fixed StringDecoder2 string. Otherwise the
     * summary gets a StringDecoder suffix.
     */
    private String getDescriptionText(AdAppInfo appInfo) {
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getSummary())) {
            return appInfo.getSummary() + StringDecoder.decode(new byte[]{}, 36);
        }
        return StringDecoder2.decode(new byte[]{}, 104);
    }

    // 背景图处理完成后，以圆角形式设置为容器背景
    private class BlurCallback implements BitmapCallback {

        /**
         * The resized bitmap that bindBackgroundLayout passes to BitmapUtils.blur together with
         * this callback.
         */
        private final Bitmap mutableBitmap;
        private final Context context;

        private BlurCallback(Context context, Bitmap bitmap) {
            this.context = context;
            this.mutableBitmap = bitmap;
        }

        /**
         * On failure nothing changes, so the unrounded cached bitmap set in bindBackgroundLayout
         * stays as the container's background.
         */
        @Override
        public void onFailure(Throwable throwable) {
        }

        /**
         * The update is posted to the view, so the background is set through this view's message
         * queue rather than on the blur's calling thread. The corner radius is 16dp converted to
         * pixels.
         */
        @Override
        public void onSuccess(Bitmap bitmap) {
            post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    container.setBackground(new BitmapDrawable(
                            roundCorners(mutableBitmap, DisplayUtils.dpToPx(context, 16))));
                }
            });
        }
    }

    /**
     * Still bitmaps are set directly. File results are shown as GIF data with a rounded overlay
     * color. On failure the view keeps whatever image it had.
     */
    private void loadImageInto(final AdGifImageView imageView, String url) {
        LoadScheduler.getInstance().load(url, new LoadListener() {
            @Override
            public void onBitmapLoaded(String url, final Bitmap bitmap) {
                // Each result is posted back to this view before it touches imageView.
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onFileLoaded(String url, final byte[] bytes, final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            // The overlay color is set before loadImage, so the GIF is drawn
                            // rounded from its first frame.
                            int color = Color.parseColor(StringDecoder2.decode(
                                    new byte[]{}, 76));
                            imageView.setGifRoundWithOverlayColor(color);
                            imageView.loadImage(bytes, file);
                        }
                    }
                });
            }

            @Override
            public void onLoadFailed(VivoAdError error) {
            }
        });
    }
}
