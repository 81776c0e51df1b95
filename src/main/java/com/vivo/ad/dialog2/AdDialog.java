/*
 * Base for a dialog built in code. The constructor builds a fixed-width root with an optional
 * column of three tags, a close frame, a media area supplied by the subclass and a round action
 * button, then attaches a BannerView. initContent runs first (which calls initMediaView), then
 * initAdLayout, then setupBanner. setupBanner adds the banner to anchorView, so a subclass must
 * provide that view by then. Tapping a tag records selectedIndex and opens an AdDetailDialog on
 * that tab. setLayoutState together with the screen orientation decides whether the action button
 * or the close frame shows, and how far down the tags sit.
 */
package com.vivo.ad.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.dialog.BannerView;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.AdDetailDialog;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.wrapper.WeakShowListener;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.TouchAdWidget;
import com.vivo.mobilead.util.AdFlags;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.AppRuntime;
import com.vivo.mobilead.util.DisplayUtils;

import app.adhelper.view.AdViewHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public abstract class AdDialog extends Dialog implements DialogInterface.OnShowListener {

    /**
     * updateLayout reads 0 or 1; any other value makes updateLayout change nothing.
     */
    private int layoutState = 0;
    public TextView tagView;
    public TextView labelView;
    public TextView buttonText;
    private FrameLayout iconFrame;
    private Button iconButton;
    public Button actionButton;
    public RelativeLayout rootLayout;
    public LinearLayout contentLayout;
    public TextView nameView;
    public TextView titleView;
    public TextView descView;
    public TextView ratingView;
    public TextView priceView;
    public BannerView bannerView;
    public TextView extraView;
    public int type;
    public TouchAdWidget anchorView;
    public AdInfo adData;
    public AdAppInfo adItem;
    public DialogListener listener;
    public String adId;
    public ADWidgetClickListener clickHandler;
    public AdListener adListener;
    /**
     * Tab index passed to AdDetailDialog.show. The first, second and third tag set it to 0, 1 and
     * 2.
     */
    public int selectedIndex;

    /**
     * Top margins in dp for the tag column: 20 in the collapsed arrangement and 45 when only the
     * close frame shows.
     */
    private float collapsedMargin = 20;
    private LinearLayout tagLayout;
    private float expandedMargin = 45;

    public AdDialog(Context context, AdInfo adData, AdAppInfo appInfo, DialogListener listener, String adId, ADWidgetClickListener clickHandler, AdListener adListener, int type) {
        super(context, android.R.style.Theme_Dialog);
        this.type = type;
        this.adListener = adListener;
        this.adData = adData;
        this.adId = adId;
        this.adItem = appInfo;
        this.listener = listener;
        this.clickHandler = clickHandler;
        // Taps outside the dialog do not dismiss it; it closes only through the close frame or the
        // action button.
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
        }

        // A transparent window background, so only the views built here are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Remove the non-transparent background dialog and make the background transparent
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // Must come before any content view is set, because Android rejects window features
        // requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Order matters: initContent creates rootLayout and contentLayout, which initAdLayout and
        // the later steps build on.
        initContent();
        initAdLayout();
        setupBanner(adData, context);
    }

    public static void reload(AdDialog adDialog) {
        adDialog.showAdDialog();
    }

    /**
     * Builds a 16 dp wide column of three tags and adds it to rootLayout, so it must run after
     * rootLayout exists. Its top margin is 20 dp in portrait and 10 dp in landscape.
     */
    private View createTagLayout() {


        /*计算好布局的参数*/
        int marginStart = DisplayUtils.dpToPx(getContext(), 20);
        //如果是横屏
        if (Configuration.ORIENTATION_LANDSCAPE == DisplayUtils.getOrientation(getContext())) {
            marginStart = DisplayUtils.dpToPx(getContext(), 10);
        }
        RelativeLayout.LayoutParams columnsLp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 16), ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayout = new LinearLayout(getContext());
        tagLayout.setOrientation(LinearLayout.VERTICAL);
        columnsLp.topMargin = marginStart;
        tagLayout.setLayoutParams(columnsLp);
        tagLayout.setId(AdViewUtils.generateViewId());


        final float tagRadius = DisplayUtils.dpToPx(getContext(), 3);
        // GradientDrawable radii come as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. With a 3 dp radius, {r,r,0,0,0,0,r,r} rounds only the two left corners.
        float[] leftTagRadius = {tagRadius, tagRadius, 0, 0, 0, 0, tagRadius, tagRadius};
        int paddingPx = DisplayUtils.dpToPx(getContext(), 3);

        TextView tvTag1 = new TextView(getContext());
        tvTag1.setText(StringDecoder.decryptString(new byte[]{}, 203));
        tvTag1.setId(AdViewUtils.generateViewId());
        tvTag1.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 58)));
        tvTag1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tvTag1.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        tvTag1.setBackground(createBackground(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 111)), leftTagRadius));
        // The first tag has no top margin; the second and third are spaced 4 dp below the one
        // above.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvTag2 = new TextView(getContext());
        tvTag2.setText(StringDecoder.decryptString(new byte[]{}, 135));
        tvTag2.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 21)));
        tvTag2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tvTag2.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        tvTag2.setBackground(createBackground(Color.parseColor(StringDecoder2.decode(new byte[]{}, 30)), leftTagRadius));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.topMargin = DisplayUtils.dpToPx(getContext(), 4);

        TextView tvTag3 = new TextView(getContext());
        tvTag3.setText(StringDecoder2.decode(new byte[]{}, 95));
        tvTag3.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 153)));
        tvTag3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tvTag3.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        // 设置圆角
        tvTag3.setBackground(createBackground(Color.parseColor(StringDecoder2.decode(new byte[]{}, 53)), leftTagRadius));
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.topMargin = DisplayUtils.dpToPx(getContext(), 4);


        tagLayout.addView(tvTag1, params);
        tagLayout.addView(tvTag2, params2);
        tagLayout.addView(tvTag3, params3);

        rootLayout.addView(tagLayout);

        // Each tag reports the display through AdReporter2 and then opens the detail dialog on its
        // own tab. The order matters: selectedIndex is set before reload so that show receives the
        // right index.
        tvTag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 1;
                AdReporter2.reportAdDisplay(adData, adId);
                reload(AdDialog.this);
            }
        });
        tvTag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 0;
                AdReporter2.reportAdDisplay(adData, adId);
                reload(AdDialog.this);
            }
        });
        tvTag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 2;
                AdReporter2.reportAdDisplay(adData, adId);
                reload(AdDialog.this);
            }
        });

        return tagLayout;
    }

    /**
     * Lays out the dialog body. contentLayout is 266.67 dp wide, its height follows its children,
     * and its children are stacked in the order they are added: close frame, media, action button.
     */
    private void initContent() {
        //create ->  根布局 RelativeLayout"
        rootLayout = new RelativeLayout(getContext());

        // 宽度固定，高度由子布局决定
		int dialogWidth = DisplayUtils.dpToPx(getContext(), 266.67f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 创建 contentLayout，垂直排列
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Only ads for which AdFlags.hasEndCard is true get the tag column. The RIGHT_OF rule then
        // places the content column beside it.
        if (AdFlags.hasEndCard(adData)) {
            View tag = createTagLayout();
            params.addRule(RelativeLayout.ALIGN_LEFT);
            params.addRule(RelativeLayout.ALIGN_TOP);
            params.addRule(RelativeLayout.RIGHT_OF, tag.getId());
        }
        rootLayout.addView(contentLayout, params);

        initCloseButton();
        // 由子类实现
        initMediaView();
        // action Button
        initActionButton();

    }

    public abstract void initMediaView();


    /**
     * Opens the detail dialog on the tab in selectedIndex. The dialog's show and dismiss events
     * are forwarded to notifyAdVisible as true and false.
     */
    private void showAdDialog() {
        AdDetailDialog adDetailDialog = new AdDetailDialog(getContext(), adData, adId);
        adDetailDialog.setListener(new AdDetailDialog.AdDetailListener() {
            @Override
            public void dismiss() {
                notifyAdVisible(false);
            }

            @Override
            public void onShow() {
                notifyAdVisible(true);
            }
        });
        adDetailDialog.show(selectedIndex);
    }

    public abstract void initAdLayout();

    /**
     * The action button is a 33 dp square image button, centered 27 dp below the media area, and
     * tapping it dismisses the dialog.
     */
    public void initActionButton() {
        actionButton = new Button(getContext());
        actionButton.setBackgroundDrawable(BitmapLoader.loadDrawable(getContext(),
                StringDecoder2.decode(new byte[]{}, 126)));
        int buttonSundFebruary = DisplayUtils.dpToPx(getContext(), 33);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSundFebruary, buttonSundFebruary);
        params.topMargin = DisplayUtils.dpToPx(getContext(), 27);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        actionButton.setLayoutParams(params);
        contentLayout.addView(actionButton);
        AdViewHelper.initAdActivity(actionButton, this);
        actionButton.setOnClickListener(dismissClickListener);
    }

    /**
     * Shared by the action button and the close frame, so both close the dialog the same way.
     */
    public View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };


    /**
     * A 25 dp right-aligned frame holds a 15.33 dp icon. Because the icon is not clickable, taps
     * on it reach the frame, which dismisses the dialog.
     */
    public void initCloseButton() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DisplayUtils.dpToPx(getContext(), 15.33f),
                DisplayUtils.dpToPx(getContext(), 15.33f));
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        iconButton = new Button(getContext());
        iconButton.setClickable(false);
        iconButton.setBackgroundDrawable(BitmapLoader.loadDrawable(getContext(),
                StringDecoder.decryptString(new byte[]{}, 15)));
        iconButton.setLayoutParams(params);
        LinearLayout.LayoutParams frameparams = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(getContext(), 25),
                DisplayUtils.dpToPx(getContext(), 25));
        frameparams.gravity = Gravity.RIGHT;
        iconFrame = new FrameLayout(getContext());
        iconFrame.setLayoutParams(frameparams);
        iconFrame.addView(iconButton);
        contentLayout.addView(iconFrame);
        iconFrame.setOnClickListener(dismissClickListener);
    }

    /**
     * State 0 in portrait shows the action button, hides the close frame and puts the tags at 20
     * dp. State 0 in landscape shows only the close frame and puts the tags at 45 dp. State 1
     * always shows the button, with a 27 dp top margin in portrait or 13 dp in landscape, and puts
     * the tags at 20 dp. Fresh params are built on each call so that no margin from an earlier
     * call carries over.
     */
    public void updateLayout() {
        int buttonSizeJanuary = DisplayUtils.dpToPx(getContext(), 33);
        LinearLayout.LayoutParams actionButtonParams = new LinearLayout.LayoutParams(
                buttonSizeJanuary, buttonSizeJanuary);

        int orientation = DisplayUtils.getOrientation(getContext());

        if (layoutState == 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                actionButtonParams.topMargin = DisplayUtils.dpToPx(getContext(), 27);
                actionButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
                actionButton.setLayoutParams(actionButtonParams);
                actionButton.setVisibility(View.VISIBLE);
                iconFrame.setVisibility(View.GONE);
                setTagMargin(collapsedMargin);
            } else {
                iconFrame.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                setTagMargin(expandedMargin);
            }
        } else if (layoutState == 1) {
            actionButton.setVisibility(View.VISIBLE);
            iconFrame.setVisibility(View.GONE);

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                actionButtonParams.topMargin = DisplayUtils.dpToPx(getContext(), 27);
            } else {
                actionButtonParams.topMargin = DisplayUtils.dpToPx(getContext(), 13);
            }

            actionButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
            actionButton.setLayoutParams(actionButtonParams);
            setTagMargin(collapsedMargin);
        }
    }

    /**
     * Reports the anchor's screen bounds by adding the second array's values to the top-left. For
     * example, leftTop {100,200} with {50,30} gives (100,200,150,230). Nothing is reported unless
     * both arrays have at least two entries.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (positionListener != null && anchorView != null) {
            int[] leftTop = AppRuntime.getViewLocationOnScreen(anchorView);
            int[] widthAndHeight = AppRuntime.getViewVisibleRightBottom(this.anchorView);
            if (leftTop != null && leftTop.length > 1 && widthAndHeight != null && widthAndHeight.length > 1) {
                positionListener.updatePosition(dialog, leftTop[0], leftTop[1], leftTop[0] + widthAndHeight[0], leftTop[1] + widthAndHeight[1]);
            }
        }
    }

    public PositionListener positionListener;
    private OnDismissListener dismissListener;
    private OnShowListener showListener;

    /**
     * Builds a fresh builder each time. The first call builds the banner and adds it to
     * anchorView, aligned right. Later calls update the existing banner instead, so the listener
     * setters take effect without adding a second banner. During the constructor, both listeners
     * are still null.
     */
    public void setupBanner(AdInfo adItem, Context context) {
        BannerView.BannerBuilder banner = new BannerView.BannerBuilder(
                context,
                adItem,
                adId);
        banner.setShowListener(showListener);
        banner.setDismissListener(dismissListener);
        if (bannerView == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bannerView = banner.build();
            bannerView.setId(AdViewUtils.generateViewId());
            anchorView.addView(bannerView, layoutParams);
        } else {
            bannerView.update(banner);
        }

    }

    /**
     * Overridable hook; it does nothing here.
     */
    public void onAdShowChanged(boolean visible) {

    }

    /**
     * Called with true when the detail dialog shows and false when it is dismissed. It does
     * nothing here, so subclasses override it.
     */
    public void notifyAdVisible(boolean visible) {

    }

    /**
     * Re-runs setupBanner so that the existing banner receives the new listener.
     */
    public void setDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
        setupBanner(adData, getContext());
    }

    public void setShowListener(OnShowListener listener) {
        this.showListener = listener;
        setupBanner(adData, getContext());
    }

    /**
     * Applies the new state immediately through updateLayout.
     */
    public void setLayoutState(int state) {
        this.layoutState = state;
        updateLayout();
    }

    /**
     * Also installs the show listener, which routes the dialog's show event to onShow, where the
     * position is reported.
     */
    public void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
        setOnShowListener(new WeakShowListener<>(this));
    }


    /**
     * Receives the shown dialog and the anchor's left, top, right and bottom screen coordinates,
     * as computed in onShow.
     */
    public interface PositionListener {
        void updatePosition(
                DialogInterface anchor,
                int anchorLeft,
                int anchorTop,
                int anchorRight,
                int anchorBottom);
    }

    /**
     * A solid shape in the given color. radius needs eight values, in the corner order used by
     * createTagLayout.
     */
    public Drawable createBackground(int color, float[] radius) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadii(radius);
        return background;
    }

    /**
     * Converts the margin from dp. It does nothing without an end card or before the tag column
     * exists, because only then is there a column to move.
     */
    public void setTagMargin(float margin) {
        if (!AdFlags.hasEndCard(adData)) {
            return;
        }
        if (tagLayout != null) {
            RelativeLayout.LayoutParams columnsLp = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
            columnsLp.topMargin = DisplayUtils.dpToPx(getContext(), margin);
            tagLayout.setLayoutParams(columnsLp);
        }
    }
}
