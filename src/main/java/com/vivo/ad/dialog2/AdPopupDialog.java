/*
 * Builds the body of an ad popup dialog. A fixed-width root holds a media area that shows one of
 * two things: a card with icon, title, description, rating and action button, or a full background
 * image. Either can carry shake and interaction overlays. initMediaView creates the views and
 * wires click handling up front. initAdLayout then dereferences those views, picks which are
 * visible and fills them from the listener and ad data, so initMediaView must run first. Clicks
 * reach the click handler from tagged views or through the two onAdClick callbacks, and dismiss
 * reports the recorded touch or shake distance before tracking.
 */
package com.vivo.ad.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.DisplayConfig;
import com.vivo.ad.view.InteractionView;
import com.vivo.ad.view.RatingView;
import com.vivo.ad.view.ShakeView;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.AreaAdView;
import com.vivo.mobilead.unified.base.view.clickable.ClickableAdLayout;
import com.vivo.mobilead.unified.base.view.clickable.DelayedClickView;
import com.vivo.mobilead.unified.base.view.clickable.IndexedJumpAdLayout;
import com.vivo.mobilead.unified.base.view.clickable.JumpAdView;
import com.vivo.mobilead.unified.base.view.clickable.TouchAdWidget;
import com.vivo.mobilead.unified.base.view.interact.AdViewIdHelper;
import com.vivo.mobilead.unified.base.view.interact.AdWidgetListener;
import com.vivo.mobilead.util.AdFlags;
import com.vivo.mobilead.util.AdInfoParams;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.imageload.LoadScheduler;
import com.vivo.mobilead.util.imageload.listener.LoadListener;
import com.vivo.mobilead.util.track.AdTrackHelper;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.io.File;

import app.adhelper.view.AdViewHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdPopupDialog extends AdDialog implements DialogInterface.OnShowListener, AdWidgetListener {

    /**
     * Fills anchorView and holds every card-mode view (adImage, the optional media shake view and
     * contentLayout2), so one visibility change shows or hides the whole card.
     */
    private TouchAdWidget mediaContainer;
    private AreaAdView adImage;
    public JumpAdView mediaFrame;
    public IndexedJumpAdLayout gifIcon;
    public TextView titleText;
    public TextView descText;
    public DelayedClickView actionButton2;
    public AreaAdView backgroundImage;
    private RatingView ratingView2;
    private LinearLayout contentLayout2;
    /**
     * Created only in initAdLayout's background-image branch for banner-type rewards; dismiss
     * reads its distance in preference to mediaShakeView's.
     */
    private ShakeView backgroundShakeView;
    /**
     * Created in initMediaView only for banner-type rewards and laid over adImage with a copy of
     * the image's layout params.
     */
    private ShakeView mediaShakeView;
    /**
     * Reassigned each time an InteractionView is built, so dismiss reads touch data from the one
     * created last.
     */
    private InteractionView interactionView;
    /**
     * Interaction view placed in the card column when type is 1; initAdLayout takes it out again
     * for material type 20.
     */
    private View guideView;

    /**
     * Sets the width to 260dp, or 276dp when the detailed layout flag is set, with the height
     * wrapping content. The inherited rootLayout becomes the dialog's content view.
     */
    public AdPopupDialog(Context context, AdInfo adData, AdAppInfo adItem, DialogListener listener, String adId, ADWidgetClickListener clickHandler, AdListener adRequestCallback, int type) {
        super(context, adData, adItem, listener, adId, clickHandler, adRequestCallback, type);
        int width = DisplayUtils.dpToPx(getContext(), 260.0F);
        if (AdFlags.useDetailedLayout(adData)) {
            width = DisplayUtils.dpToPx(getContext(), 276.0F);
        }
        setContentView(rootLayout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the rounded fill used behind anchorView. The eight radius values give the x and y
     * radius for each of the four corners, all 3.33dp. Passing null for the inner arguments makes
     * it a solid shape, not a ring.
     */
    private Drawable createRoundBackground(int color) {
        int radius = DisplayUtils.dpToPx(getContext(), 3.33F);
        RoundRectShape rr = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
        ShapeDrawable bg = new ShapeDrawable(rr);
        bg.getPaint().setColor(color);
        bg.getPaint().setStyle(Paint.Style.FILL);
        return bg;
    }

    /**
     * Shows or hides nameView and tagView together. Both exist only after addInfoSection has run,
     * so the null checks skip them otherwise.
     */
    private void setFirstRowVisibility(int visibility) {
        if (nameView != null) {
            nameView.setVisibility(visibility);
        }
        if (tagView != null) {
            tagView.setVisibility(visibility);
        }
    }

    /**
     * Shows or hides labelView, created by addSizeSection, and priceView, created by addTitleRow.
     * The null checks cover the case where those builders never ran.
     */
    private void setSecondRowVisibility(int visibility) {
        if (labelView != null) {
            labelView.setVisibility(visibility);
        }
        if (priceView != null) {
            priceView.setVisibility(visibility);
        }
    }

    /**
     * Builds a shake view whose distance threshold comes from the reward's display config, or 10
     * when there is no config. adData.getReward() is not null-checked here, so both callers first
     * confirm that the reward exists and is banner type.
     */
    private ShakeView createShakeView() {
        ShakeView shakeView2 = new ShakeView(getContext());
        DisplayConfig displayConfig = adData.getReward().getConfig();
        if (displayConfig != null) {
            shakeView2.setDistanceThreshold(displayConfig.getBaseSizeB());
        } else {
            shakeView2.setDistanceThreshold(10.0F);
        }
        return shakeView2;
    }

    /**
     * Creates every view up front and sets click tags; initAdLayout later decides visibility and
     * content. anchorView and adImage share the 266.67dp height, so the image fills the anchor
     * vertically.
     */
    @Override
    public void initMediaView() {
        int defaultHeight = DisplayUtils.dpToPx(getContext(), 266.67F);

        // anchorView spans the full width at a fixed height and stacks its children:
        // mediaContainer first, backgroundImage added later and drawn above it.
        anchorView = new TouchAdWidget(getContext());
        LinearLayout.LayoutParams anchorViewParams = new LinearLayout.LayoutParams(-1, defaultHeight);
        anchorView.setLayoutParams(anchorViewParams);
        anchorView.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 182)));
        contentLayout.addView(anchorView);

        mediaContainer = new TouchAdWidget(getContext());
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(-1, -1);
        mediaContainer.setLayoutParams(imageParams);
        anchorView.addView(mediaContainer);

        adImage = new AreaAdView(getContext(), DisplayUtils.dpToPx(getContext(), 3.33F));
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams adImageParams = new RelativeLayout.LayoutParams(-1, DisplayUtils.dpToPx(getContext(), 266.67F));
        adImage.setLayoutParams(adImageParams);
        mediaContainer.addView(adImage);

        // Adds the shake overlay only for banner-type rewards. It copies adImageParams, so it
        // covers exactly the image area.
        if (adData != null && adData.getReward() != null && adData.getReward().isBannerType()) {
            mediaShakeView = createShakeView();
            mediaContainer.addView(mediaShakeView, new RelativeLayout.LayoutParams(adImageParams));
        }

        // A vertical, horizontally centred column added after adImage, so it draws over the image.
        // Its children, in order: mediaFrame, titleText, optional title row, descText,
        // ratingView2, optional guide view, optional info section, actionButton2, optional size
        // section.
        contentLayout2 = new LinearLayout(getContext());
        contentLayout2.setOrientation(LinearLayout.VERTICAL);
        contentLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams layerParams = new RelativeLayout.LayoutParams(-1, -1);
        contentLayout2.setLayoutParams(layerParams);
        mediaContainer.addView(contentLayout2);

        // Added to anchorView after mediaContainer, so it sits on top. initAdLayout makes exactly
        // one of the two visible.
        backgroundImage = new AreaAdView(getContext(), DisplayUtils.dpToPx(getContext(), 3.33F));
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams backgroundImageParams = new RelativeLayout.LayoutParams(-1, -1);
        backgroundImage.setLayoutParams(backgroundImageParams);
        anchorView.addView(backgroundImage);

        // A 106.67dp strip holding the centred app icon and, for type 1, an interaction view.
        mediaFrame = new JumpAdView(getContext());
        mediaFrame.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(getContext(), 106.67F)));
        mediaFrame.setBackgroundDrawable(BitmapLoader.loadDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 77)));

        // A 65.33dp square icon, centred in mediaFrame by CENTER_IN_PARENT.
        gifIcon = new IndexedJumpAdLayout(getContext(), DisplayUtils.dpToPx(getContext(), 11.0F));
        int iconWidth = DisplayUtils.dpToPx(getContext(), 65.33F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gifIcon.setLayoutParams(layoutParams);
        mediaFrame.addView(gifIcon);
        if (type == 1) {
            interactionView = new InteractionView(getContext(), adData, clickHandler, this);
            View interactionRootView = interactionView.getView();
            if (interactionRootView != null) {
                mediaFrame.addView(interactionRootView);
            }
        }
        contentLayout2.addView(mediaFrame);

        titleText = new TextView(getContext());
        titleText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 210)));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33F);
        titleText.setSingleLine();
        titleText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(-1, -2);
        // 200 / 10 gives a 20dp top margin; the bottom margin is 7dp.
        titleTextParams.setMargins(0, DisplayUtils.dpToPx(getContext(), 200 / 10.f), 0, DisplayUtils.dpToPx(getContext(), 7.0F));
        titleText.setLayoutParams(titleTextParams);
        contentLayout2.addView(titleText);

        // Called at this point so the title row lands directly after titleText in the column
        // order.
        if (AdFlags.useDetailedLayout(adData)) {
            addTitleRow();
        }

        descText = new TextView(getContext());
        descText.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 39)));
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67F);
        descText.setSingleLine();
        descText.setGravity(Gravity.CENTER);
        descText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        contentLayout2.addView(descText);

        ratingView2 = new RatingView(getContext());
        LinearLayout.LayoutParams ratingParams2 = new LinearLayout.LayoutParams(-2, -2);
        // 200 / 40 gives a 5dp top margin; initAdLayout replaces it with 14dp or 9dp when the
        // rating is shown.
        ratingParams2.setMargins(0, DisplayUtils.dpToPx(getContext(), 200 / 40.f), 0, 0);
        contentLayout2.addView(ratingView2, ratingParams2);

        // For type 1, a second InteractionView is built and its view becomes guideView.
        // resolveViewId picks a view id inside anchorView. If that view is found, it gets tag 8
        // and the image's full size with a 56.33dp bottom margin.
        if (type == 1) {
            interactionView = new InteractionView(getContext(), adData, clickHandler, this);
            guideView = interactionView.getView();
            if (guideView != null) {
                contentLayout2.addView(guideView);
                int currentId = AdViewIdHelper.resolveViewId(this, -1, adData, getContext(),
                        anchorView, interactionView);
                View root = anchorView.findViewById(currentId);
                if (root != null) {
                    root.setTag(8);
                    RelativeLayout.LayoutParams mediaContainerParam = new RelativeLayout.LayoutParams(adImageParams);
                    mediaContainerParam.bottomMargin = DisplayUtils.dpToPx(getContext(), 56.33F);
                    root.setLayoutParams(mediaContainerParam);
                }
            }
        }

        if (AdFlags.useDetailedLayout(adData)) {
            addInfoSection();
        }

        // The action button receives the whole ad data for its text, a 6dp top margin and centred
        // gravity. It gets tag 9, unlike the tag 8 set on the media views, and reports to the same
        // click handler.
        actionButton2 = new DelayedClickView(getContext());
        AdViewHelper.setInterstitialView(actionButton2);
        actionButton2.initStyle();
        actionButton2.setText(adData);
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(-2, -2);
        actionParams.setMargins(0, DisplayUtils.dpToPx(getContext(), 6.0F), 0, 0);
        actionParams.gravity = Gravity.CENTER;
        actionButton2.setLayoutParams(actionParams);
        contentLayout2.addView(actionButton2);

        if (AdFlags.useDetailedLayout(adData)) {
            addSizeSection();
        }
        actionButton2.setTag(9);
        actionButton2.setOnAWClickListener(clickHandler);

        // 区域8
        if (AdTypeChecker.isTypeEightBlocked(adData)) {
            if (mediaContainer != null) {
                mediaContainer.setTag(8);
                mediaContainer.setOnADWidgetClickListener(clickHandler);
            }
            if (adImage != null) {
                adImage.setTag(8);
                adImage.setOnADWidgetClickListener(clickHandler);
            }
            if (backgroundImage != null) {
                backgroundImage.setTag(8);
                backgroundImage.setOnADWidgetClickListener(clickHandler);
            }
            if (backgroundShakeView != null) {
                backgroundShakeView.setTag(8);
                backgroundShakeView.setOnADWidgetClickListener(clickHandler);
            }
            if (mediaShakeView != null) {
                mediaShakeView.setTag(8);
                mediaShakeView.setOnADWidgetClickListener(clickHandler);
            }
            if (mediaFrame != null && mediaFrame != null) {
                mediaFrame.setTag(8);
                mediaFrame.setOnADWidgetClickListener(clickHandler);
            }
            if (gifIcon != null) {
                gifIcon.setTag(8);
                gifIcon.setOnADWidgetClickListener(clickHandler);
            }
        }
    }

    /**
     * Builds the info section: a horizontal first row of nameView, descView and buttonText, with
     * tagView below it. All four are inherited fields that initAdLayout's image branch fills. The
     * whole section is tagged 8 and forwards clicks to the click handler. It is only called when
     * the detailed layout flag holds.
     */
    private void addInfoSection() {
        ClickableAdLayout infoLayout = new ClickableAdLayout(getContext());
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-2, -2);
        infoLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout firstRow = new LinearLayout(getContext());
        firstRow.setOrientation(LinearLayout.HORIZONTAL);

        nameView = new TextView(getContext());
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 42)));
        // 200 / 200 gives a 1dp shadow radius and a 1dp downward offset. The other three text
        // views in this section get the same shadow geometry.
        nameView.setShadowLayer(DisplayUtils.dpToPx(getContext(), 200 / 200f), 0, DisplayUtils.dpToPx(getContext(), 200 / 200f), Color.parseColor(StringDecoder.decryptString(new byte[]{}, 187)));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-2, -2);
        nameParams.rightMargin = DisplayUtils.dpToPx(getContext(), 3.0F);
        firstRow.addView(nameView, nameParams);

        descView = new TextView(getContext());
        descView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 241)));
        descView.setShadowLayer(DisplayUtils.dpToPx(getContext(), 200 / 200f), 0, DisplayUtils.dpToPx(getContext(), 200 / 200f), Color.parseColor(StringDecoder.decryptString(new byte[]{}, 83)));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        descView.setSingleLine();
        descView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(-2, -2);
        descParams.rightMargin = DisplayUtils.dpToPx(getContext(), 3.0F);
        firstRow.addView(descView, descParams);

        buttonText = new TextView(getContext());
        buttonText.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 31)));
        buttonText.setShadowLayer(DisplayUtils.dpToPx(getContext(), 200 / 200f), 0, DisplayUtils.dpToPx(getContext(), 200 / 200f), Color.parseColor(StringDecoder.decryptString(new byte[]{}, 209)));
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        buttonText.setSingleLine();
        buttonText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        firstRow.addView(buttonText);

        tagView = new TextView(getContext());
        tagView.setGravity(Gravity.CENTER);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        tagView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 208)));
        tagView.setShadowLayer(DisplayUtils.dpToPx(getContext(), 200 / 200f), 0, DisplayUtils.dpToPx(getContext(), 200 / 200f), Color.parseColor(StringDecoder.decryptString(new byte[]{}, 72)));

        infoLayout.addView(firstRow);
        infoLayout.addView(tagView);

        infoLayout.setTag(8);
        infoLayout.setOnADWidgetClickListener(clickHandler);

        contentLayout2.addView(infoLayout, infoParams);
    }

    /**
     * Builds a title row of priceView and ratingView, both with 20dp text (200 / 10) and 10dp
     * margins above and below (200 / 20). initAdLayout fills both views when the material type is
     * 20 and the detailed layout is active.
     */
    private void addTitleRow() {
        ClickableAdLayout titleLayout = new ClickableAdLayout(getContext());
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        priceView = new TextView(getContext());
        priceView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 107)));
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 200 / 10.f);
        priceView.setSingleLine();
        priceView.setEllipsize(TextUtils.TruncateAt.END);
        int paddingRight = DisplayUtils.dpToPx(getContext(), 3.0F);
        priceView.setPadding(0, 0, paddingRight, 0);
        priceView.setGravity(Gravity.CENTER);
        titleLayout.addView(priceView);

        ratingView = new TextView(getContext());
        ratingView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 151)));
        ratingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 200 / 10.f);
        ratingView.setSingleLine();
        ratingView.setEllipsize(TextUtils.TruncateAt.END);
        ratingView.setGravity(Gravity.CENTER);
        titleLayout.addView(ratingView);

        titleLayout.setTag(8);
        titleLayout.setOnADWidgetClickListener(clickHandler);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        int margin = DisplayUtils.dpToPx(getContext(), 200 / 20.f);
        titleParams.bottomMargin = margin;
        titleParams.topMargin = margin;
        contentLayout2.addView(titleLayout, titleParams);
    }

    /**
     * Builds the size section: labelView and extraView side by side, centred, with a 13dp top
     * margin and a 10dp bottom margin (200 / 20). The section is tagged 8 and forwards clicks like
     * the other detailed sections.
     */
    private void addSizeSection() {
        ClickableAdLayout sizeLayout = new ClickableAdLayout(getContext());
        sizeLayout.setOrientation(LinearLayout.HORIZONTAL);

        labelView = new TextView(getContext());
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        labelView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 61)));
        LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        timeLayoutParams.gravity = Gravity.CENTER;
        timeLayoutParams.topMargin = DisplayUtils.dpToPx(getContext(), 13.0F);
        timeLayoutParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 200 / 20.f);
        sizeLayout.addView(labelView);

        extraView = new TextView(getContext());
        extraView.setEllipsize(TextUtils.TruncateAt.END);
        extraView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        extraView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 140)));
        sizeLayout.addView(extraView);

        sizeLayout.setTag(8);
        sizeLayout.setOnADWidgetClickListener(clickHandler);
        contentLayout2.addView(sizeLayout, timeLayoutParams);
    }

    /**
     * Chooses the mode and fills views from the listener. It dereferences views from initMediaView
     * without null checks, so initMediaView must already have run. Without a listener it returns
     * at once and the layout stays as initMediaView built it.
     */
    @Override
    public void initAdLayout() {
        if (listener == null) {
            return;
        }
        updateLayout();
        // Card, template and mixed layouts use card mode: a white rounded background,
        // mediaContainer shown and backgroundImage hidden. Any other layout falls to the
        // background-image branch.
        if (listener.isCardLayout() || listener.isTemplateLayout() || listener.isMixedLayout()) {
            anchorView.setBackgroundDrawable(createRoundBackground(Color.WHITE));
            mediaContainer.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);
            // Material type 20 shows the icon, title, description and rating; any other material
            // type shows the single ad image instead.
            if (listener.getMaterialType() == 20) {
                mediaFrame.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                adImage.setVisibility(View.GONE);
                // A non-GIF icon is set directly from the listener's bitmap. A GIF icon is fetched
                // by URL, and only the file callback acts on the result.
                if (!listener.isGifIcon()) {
                    gifIcon.setImageBitmap(listener.getIconBitmap());
                } else {
                    LoadScheduler.getInstance().load(listener.getIconUrl(), new LoadListener() {

                        @Override
                        public void onBitmapLoaded(String url, Bitmap bitmap) {
                        }

                        @Override
                        public void onLoadFailed(VivoAdError error) {
                        }

                        @Override
                        public void onFileLoaded(String url, final byte[] gif, final File gifFile) {
                            // post queues the work on the view's message queue, so gifIcon is
                            // changed on the UI thread whatever thread delivered the file.
                            gifIcon.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    gifIcon.setGifRoundWithOverlayColor(Color.WHITE);
                                    gifIcon.loadImage(gif, gifFile);
                                }
                            });
                        }
                    });
                }
                AdInfoParams.bindText(getContext(), adData, titleText, listener.getTitle());
                descText.setText(listener.getDescription());

                // The rating shows only when the ratio is above 0 and the summary is non-empty. A
                // ratio of 4.5 with a summary shows it; a ratio of 0 leaves the row invisible but
                // still taking space.
                float rating = adItem.getRatio();
                if (rating > 0 && !TextUtils.isEmpty(adItem.getSummary())) {
                    ratingView2.setDownloadStr(adItem.getSummary() + StringDecoder2.decode(new byte[]{}, 59));
                    ratingView2.setRating(rating);
                    // Orientation 1 is portrait, which gets a 14dp top margin; any other
                    // orientation gets 9dp.
                    int orientation = getContext().getResources().getConfiguration().orientation;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ratingView2.getLayoutParams();
                    if (orientation == 1) {
                        layoutParams.setMargins(0, DisplayUtils.dpToPx(getContext(), 14.0F), 0, 0);
                    } else {
                        layoutParams.setMargins(0, DisplayUtils.dpToPx(getContext(), 9.0F), 0, 0);
                    }
                    ratingView2.setLayoutParams(layoutParams);
                    ratingView2.setVisibility(View.VISIBLE);
                } else {
                    ratingView2.setVisibility(View.INVISIBLE); // 隐藏时占位
                }
                // tagView is non-null only if addInfoSection ran, that is, if the detailed flag
                // held at creation. The local adItem is the end card and shadows the field. The
                // title and rating are hidden, and the title row's priceView and ratingView take
                // the end card's title and extra text.
                if (AdFlags.useDetailedLayout(adData) && tagView != null) {
                    AdAppInfo adItem = adData.getEndCard();
                    ratingView2.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    priceView.setMaxLines(1);
                    priceView.setMaxEms(6);
                    priceView.setEllipsize(TextUtils.TruncateAt.END);

                    AdInfoParams.bindText(getContext(), adData, priceView, adItem.getTitle());

                    ratingView.setMaxLines(1);
                    ratingView.setEllipsize(TextUtils.TruncateAt.END);
                    ratingView.setText(StringDecoder.decryptString(new byte[]{}, 37) + adItem.getExtra());

                    // labelView joins the end card's download URL value, a separator, the expire
                    // value divided by 1024 (5120 gives 5) and a suffix. Afterwards nameView and
                    // tagView are hidden.
                    labelView.setText(adData.getEndCard().getDownloadUrl() + StringDecoder.decryptString(new byte[]{}, 175) + adData.getEndCard().getExpireTime2() / 1024 + StringDecoder2.decode(new byte[]{}, 116));
                    setFirstRowVisibility(View.GONE);
                }
                // For material type 20, the guide view added in initMediaView is removed from the
                // column. indexOfChild guards the removal, because guideView may be null or not
                // attached.
                if (type == 1 && contentLayout2.indexOfChild(guideView) >= 0) {
                    contentLayout2.removeView(guideView);
                }
            } else {
                // Image mode hides the text views and the rating. adImage, and any media shake
                // view, show the listener's image.
                mediaFrame.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                descText.setVisibility(View.GONE);
                ratingView2.setVisibility(View.GONE);
                adImage.setVisibility(View.VISIBLE);

                adImage.setImageBitmap(listener.getImageBitmap());
                if (mediaShakeView != null) {
                    mediaShakeView.setImageBitmap(listener.getImageBitmap());
                }
                // layoutParams2 changes contentLayout2 from filling the container to wrap size,
                // pinned to the bottom centre of mediaContainer over the image.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                // 200 / 25 gives 8dp above and 23.33dp below. These margins apply to actionButton2
                // only when the detailed layout is off.
                layoutParams.setMargins(0, DisplayUtils.dpToPx(getContext(), 200 / 25.f), 0, DisplayUtils.dpToPx(getContext(), 23.33F));
                layoutParams.gravity = Gravity.CENTER;
                // The detailed layout fills the info section from the end card. The name is capped
                // at 7 ems, the extra text gets a prefix, and the expire value divided by 1024
                // gets a suffix. tagView takes the download URL value. labelView and priceView are
                // then hidden.
                if (AdFlags.useDetailedLayout(adData)) {
                    AdAppInfo adItem = adData.getEndCard();
                    nameView.setMaxLines(1);
                    nameView.setMaxEms(7);
                    nameView.setEllipsize(TextUtils.TruncateAt.END);
                    AdInfoParams.bindText(getContext(), adData, nameView, adItem.getTitle()); // 标题
                    descView.setMaxLines(1);
                    descView.setEllipsize(TextUtils.TruncateAt.END);
                    descView.setText(StringDecoder2.decode(new byte[]{}, 149) + adItem.getExtra());

                    buttonText.setText((adItem.getExpireTime2() /1024) + StringDecoder2.decode(new byte[]{}, 169));
                    tagView.setText(adItem.getDownloadUrl());
                    setSecondRowVisibility(View.GONE);
                } else {
                    actionButton2.setLayoutParams(layoutParams);
                }

                contentLayout2.setLayoutParams(layoutParams2);
            }
            // Button mode 6 hides the action button in both material branches.
            if (6 == listener.getButtonMode()) {
                actionButton2.setVisibility(View.GONE);
            }
        } else {
            // Background-image mode hides mediaContainer and everything in it. backgroundImage
            // shows the listener's image on a rounded background.
            anchorView.setBackgroundDrawable(createRoundBackground(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 0))));
            mediaContainer.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.VISIBLE);
            backgroundImage.setImageBitmap(listener.getImageBitmap());
            // For banner-type rewards, a new shake view is placed over backgroundImage using its
            // layout params. The null check below then gives it the same image.
            if (adData != null && adData.getReward() != null && adData.getReward().isBannerType()) {
                backgroundShakeView = createShakeView();
                anchorView.addView(backgroundShakeView, backgroundImage.getLayoutParams());
            }
            if (backgroundShakeView != null) {
                backgroundShakeView.setImageBitmap(listener.getImageBitmap());
            }
            // For type 1, the interaction view is added only when its layout params are
            // RelativeLayout params, and it is pinned to the bottom. The view that resolveViewId
            // finds gets tag 8 and a copy of backgroundImage's full-size params.
            if (type == 1) {
                interactionView = new InteractionView(getContext(), adData, clickHandler, this);
                View root = interactionView.getView();
                if (root != null && root.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    anchorView.addView(root);
                    int currentId = AdViewIdHelper.resolveViewId(this, -1, adData, getContext(),
                            anchorView, interactionView);
                    View realView = anchorView.findViewById(currentId);
                    if (realView != null) {
                        realView.setTag(8);
                        realView.setLayoutParams(new RelativeLayout.LayoutParams(backgroundImage.getLayoutParams()));
                    }
                }
            }
        }
        // Passes the current titleView, mediaContainer, the ad data and the click handler to
        // AdViewBinder, and stores the returned view back into titleView.
        titleView = AdViewBinder.cache2(getContext(), mediaContainer, adData, titleView, clickHandler);
    }

    /**
     * Calls the base dismiss first, then gathers touch data. The down position and move distance
     * come from the last interaction view, or stay 0 each when there is none.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        double downPointX = 0;
        double downPointY = 0;
        double moveDistance = 0;
        if (interactionView != null) {
            downPointX = interactionView.getDownX();
            downPointY = interactionView.getDownY();
            moveDistance = interactionView.getMoveDistance();
        }

        // For banner-type rewards, the shake distance replaces the move distance.
        // backgroundShakeView wins over mediaShakeView when both exist.
        if (adData != null && adData.getReward() != null && adData.getReward().isBannerType()) {
            if (backgroundShakeView != null) {
                moveDistance = backgroundShakeView.getDistance();
            } else if (mediaShakeView != null) {
                moveDistance = mediaShakeView.getDistance();
            }
        }
        // The location report is sent before the track call, using the values gathered above.
        AdReporter2.reportAdLocation(adData, adId, downPointX, downPointY, moveDistance);

        AdTrackHelper.track(adData);
    }

    /**
     * Handles a click that has a view: the x and y fields are set to -999 and the offsets to 0.
     * The click is marked as a user click with trigger type 2 and the normal click type, then
     * forwarded with the view. Null params are forwarded unchanged. Nothing happens when there is
     * no click handler.
     */
    @Override
    public void onAdClick(View view, AdRequestParams requestParams) {
        if (clickHandler != null) {
            if (requestParams != null) {
                requestParams.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setOffsetX(0.0).setOffsetY(0.0).setUserClick(true).setTriggerType(2).setClickType(ClickRequestType.CLICK_TYPE_NOR);
            }
            clickHandler.onClick(view, requestParams);
        }
    }

    /**
     * Works like the view overload, with three differences: trigger type 3 and the other click
     * type, offsets left untouched, and a null view passed to the handler. Null params are
     * forwarded as they are.
     */
    @Override
    public void onAdClick(AdRequestParams requestParams) {
        if (clickHandler != null) {
            if (requestParams != null) {
                requestParams.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setUserClick(true).setTriggerType(3).setClickType(ClickRequestType.CLICK_TYPE_OTHER);
            }
            clickHandler.onClick(null, requestParams);
        }
    }
}
