/*
 * Builds an ad card: a rounded vertical container holding an app icon, a row with name, version
 * and size, a colored one-line title, an action button and, once data is bound, a permission/info
 * widget. The constructors run initViews, which creates the container and adds the children in
 * their on-screen order. setAdData then loads the icon off the UI thread, fills the texts from the
 * end-card data, styles the button, may replace the title text, binds the permission widget and
 * appends it. The last ACTION_UP coordinates, caught in onInterceptTouchEvent, feed the click
 * requests for the icon and the container. setLayoutOrientation triggers a layout whose onLayout
 * sets the container width and title size.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdAsset;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.ui.drawable.DrawableFactory;
import com.vivo.ad.view.AdActionListener;
import com.vivo.ad.view.AdDetailDialog.AdDetailListener;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.AdInfoWidget;
import com.vivo.mobilead.unified.base.view.clickable.ClickableFrameAdView;
import com.vivo.mobilead.unified.base.view.clickable.LinearContainerView;
import com.vivo.mobilead.unified.base.view.clickable.RangeClickView;
import com.vivo.mobilead.util.AdFlags;
import com.vivo.mobilead.util.AdInfoParams;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.imageload.listener.LoadListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.imageload.LoadScheduler;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.io.File;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * Card view whose children all live in the single container. Click events are reported through the
 * listener set by setBtnClick.
 */
public class AdCardLayout extends LinearLayout {

    private RangeClickView imageView;
    private TextView nameView;
    private TextView versionView;
    private TextView sizeView;
    private TextView titleView;
    private ClickableFrameAdView actionButton;
    /**
     * Stays null until setAdData. The click handlers read it at click time, so they always see the
     * latest bound ad.
     */
    private AdInfo adData = null;
    private AdActionListener btnClickListener;
    private LinearLayout infoLayout;
    private LinearContainerView container=null;
    /**
     * Title text. setAdData replaces it with the first bid asset's non-empty value, and
     * updateTitle may replace it again when the end card's package is installed.
     */
    private String descText= StringDecoder.decryptString(new byte[]{}, 70);
    /**
     * Read in onLayout. 0 gives a full-width container and an 18dip title. 1 gives a 233dp
     * container and a 16dip title. Any other value leaves the current width and size unchanged.
     */
    private int orientation= 0;
    /**
     * updateTitle appends this to the title if it is absent and colors its first two characters on
     * their own.
     */
    private String highlightSuffix=StringDecoder2.decode(new byte[]{}, 194);
    /**
     * These four fields are set from the last ACTION_UP seen in onInterceptTouchEvent. That runs
     * while the up event is dispatched, before a child handles it, so the icon and container click
     * listeners read current values.
     */
    public int upRawX;
    public int upRawY;
    public int upX;
    public int upY;
    /**
     * Created in initViews but added to the container only by setAdData.
     */
    private AdInfoWidget permissionView;
    private AdDetailListener permissionListener;
    public AdCardLayout(@NonNull Context context) {
        this(context, null);
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener removes itself on its first pre-draw, so view info is collected once for
        // each attach. Removing it again on detach covers a view that was detached before it was
        // ever drawn.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
       super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the up event's coordinates are kept. Returning the default result leaves
        // interception as LinearLayout would do it.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            upRawX = (int) ev.getRawX();
            upRawY = (int) ev.getRawY();
            upX = (int) ev.getX();
            upY = (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The width written here is used at the next measure pass. setLayoutOrientation requests
        // the layout that runs this code.
        if (container != null) {
            if (container.getLayoutParams() instanceof LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
                if (orientation == 0) {
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else if (orientation == 1) {
                    layoutParams.width = DisplayUtils.dpToPx(getContext(), 233f);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            }
        }

    }

    /**
     * Runs just before the first frame after attach, when the name view, button and container have
     * been measured. It collects their info together with the current name text. Returning true
     * lets the frame draw.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(this);
            AdInfoParams.collectViewInfo(getContext(), adData, nameView, String.valueOf(nameView.getText()), actionButton, container);
            return true;
        }
    };

    public AdCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binds an ad to the card. The icon arrives asynchronously, while texts, button style, title
     * and permission widget are set right away.
     */
    public void setAdData(final AdInfo adData) {
         this.adData = adData;
        if (imageView != null) {
            // Load callbacks are posted to this view's message queue, so the image views are
            // touched on the UI thread. A bitmap is set directly. Bytes or a file go through
            // loadImage after the overlay color is set. On failure the icon stays empty.
            LoadScheduler.getInstance().load(AdInfoUtils.getAppIconUrl(adData), new LoadListener() {
                @Override
                public void onBitmapLoaded(String url, final Bitmap bm) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (null != bm) {
                                imageView.setImageBitmap(bm);
                            }
                        }
                    });
                }

                @Override
                public void onFileLoaded(String url, final byte[] b, final File f) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (null != b || null != f) {
                                imageView.setGifRoundWithOverlayColor(ColorUtils.parseColor(StringDecoder.decryptString(new byte[]{}, 225)));
                                imageView.loadImage(b, f);
                            }
                        }
                    });
                }

                @Override
                public void onLoadFailed(VivoAdError error) {
                }
            });
        }

        // Any exception in this block is caught and ignored, so the button, title and permission
        // setup below still run. The size uses integer division by 1024, for example 5242880 /
        // 1024 = 5120, followed by the unit suffix.
        if (AdFlags.hasEndCard(adData)) {
            try{
                AdAppInfo appInfo=adData.getEndCard();
                if(appInfo!=null){
                    nameView.setText(appInfo.getTitle());
                    versionView.setText(StringDecoder.decryptString(new byte[]{}, 177) + appInfo.getExtra());
                    sizeView.setText( (appInfo.getExpireTime2() / 1024L)+ StringDecoder.decryptString(new byte[]{}, 147));
                }
            }catch (Exception e){
            }
        }
        actionButton.setText(adData);
        actionButton.updateStyle();
        actionButton.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 54)));
        // With no button color in the ad, a gradient from two fixed colors is used. Otherwise a
        // round drawable in the ad's color is used. Both get the same 30f value.
        if(TextUtils.isEmpty(AdInfoUtils.getButtonBgColor(adData))){
            actionButton.setBackground(DrawableFactory.createGradientDrawable(getContext(),30f, StringDecoder.decryptString(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 245)));
        }else {
            actionButton.setBackground(DrawableFactory.createRoundDrawable(getContext(),30f, AdInfoUtils.getButtonBgColor(adData)));
        }
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        actionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Only the first bid asset is read. Its non-empty value becomes the title, and updateTitle
        // re-renders it, which may override it again for an installed package.
        if(adData!=null&&adData.getBidInfo()!=null&&adData.getBidInfo().getEntries()!=null){
            List<AdAsset> assets=adData.getBidInfo().getEntries();
            if(assets!=null&&assets.size()>0){
                AdAsset asset2=assets.get(0);
                if(asset2!=null&&asset2.getValue()!=null&&!asset2.getValue().isEmpty()){
                    descText=asset2.getValue();
                    updateTitle();
                }
            }
        }
        // The permission widget is bound with true in portrait and false in any other orientation.
        if(DisplayUtils.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT){
            permissionView.bind(adData,true,"");
        }else {
            permissionView.bind(adData,false,"");
        }

        // Added after the action button, so it appears last in the container: full width,
        // centered, with a 13dp bottom margin.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER;
        layoutParams.bottomMargin=DisplayUtils.dpToPx(getContext(),13);
       container.addView(permissionView,layoutParams);


    }

    public void setBtnClick(AdActionListener btnClick){
        this.btnClickListener=btnClick;
    }

    /**
     * A layout is requested only when the value changes, so repeating the same orientation costs
     * nothing.
     */
    public void setLayoutOrientation(int orientation){
        if(this.orientation!=orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }
    /**
     * The listener is kept in a field and also forwarded at once. permissionView already exists
     * after construction.
     */
    public void setPermissionDialogListener(AdDetailListener listener) {
        permissionListener=listener;
        if(permissionView !=null){
            permissionView.setPermissionDialogListener(listener);
        }
    }
    public AdCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    /**
     * The container must exist before the init methods run, since each of them adds to it. Their
     * call order fixes the vertical order: icon, info row, title, button. The card gets a
     * generated id and 15dp padding, and the container gets a rounded background with 16f.
     */
    private void initViews() {
        setId(AdViewUtils.generateViewId());
        container =new LinearContainerView(getContext());
        // Result is not used
        DisplayUtils.dpToPx(getContext(), 199.33333f);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
       int margin= DisplayUtils.dpToPx(getContext(), 15);
        this.setPadding(margin,margin,margin,margin);
        this.container.setLayoutParams(params);
        this.container.setOrientation(VERTICAL);
        this.container.setBackground(DrawableFactory.createRoundDrawable(getContext(),16f, StringDecoder.decryptString(new byte[]{}, 67)));
        addView(container);
        initImage();
        initInfoViews(getContext());
        initTitle();
        initActionButton();
        // A tap anywhere on the container body reports onAdClick with 4. The request carries the
        // recorded up coordinates, jump handler and area. If building it throws, an empty
        // AdRequestParams is sent instead.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btnClickListener!=null&& AdTypeChecker.isClickable(adData)){
                    AdRequestParams adRequestParams = new AdRequestParams();
                    try {
                        adRequestParams = AdRequestParams.create(upRawX, upRawY,
                                upX, upY, false, ClickRequestType.CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                    } catch (Exception e) {
                    }
                    btnClickListener.onAdClick(adData,adRequestParams, 4);
                }
            }
        });
        // Built last, but attached to the container only in setAdData.
        permissionView = new AdInfoWidget(getContext());
    }

    /**
     * A 41.33dp-tall, full-width button with 15dp side margins and 10dp vertical margins. Its
     * click params come from the button's own listener and are forwarded as onButtonClick with 3.
     * This requires a bound ad and non-null params, but not the isClickable check that the icon
     * and container use.
     */
    private void initActionButton() {
        actionButton = new ClickableFrameAdView(getContext());
        int height=DisplayUtils.dpToPx(getContext(), 41.33f);
        LayoutParams params=new LayoutParams(
                LayoutParams.MATCH_PARENT, height);
        int verticalMargin=DisplayUtils.dpToPx(getContext(), 10);
        int horiMargin=DisplayUtils.dpToPx(getContext(), 15);
        params.topMargin=verticalMargin;
        params.leftMargin=horiMargin;
        params.rightMargin=horiMargin;
        params.bottomMargin=verticalMargin;
        container.addView(actionButton,params);
        actionButton.setOnAWClickListener(new ADWidgetClickListener(){
            @Override
            public void onClick(View v, AdRequestParams adRequestParams) {
                if(btnClickListener!=null&&adData!=null&&adRequestParams!=null){
                    btnClickListener.onButtonClick(adData,adRequestParams, 3);
                }
            }
        });

    }
    /**
     * A 50dp square icon, centered with a 15dp top margin, stretched to fit with FIT_XY. It
     * handles clicks exactly like the container: onAdClick with 4, using the recorded coordinates.
     */
    private void initImage() {
        imageView = new RangeClickView(getContext(),DisplayUtils.dpToPx(getContext(),12));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int width=DisplayUtils.dpToPx(getContext(), 50);
        LayoutParams params=new LayoutParams(
                width, width);
        params.gravity = Gravity.CENTER;
        params.topMargin=DisplayUtils.dpToPx(getContext(), 15);
        if(container!=null)
            container.addView(imageView, params);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btnClickListener!=null&& AdTypeChecker.isClickable(adData)){
                    AdRequestParams adRequestParams = new AdRequestParams();
                    try {
                        adRequestParams = AdRequestParams.create(upRawX, upRawY,
                                upX, upY, false, ClickRequestType.CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                    } catch (Exception e) {
                    }
                    btnClickListener.onAdClick(adData,adRequestParams, 4);
                }
            }
        });
    }

    /**
     * Name and version are limited to one line of 5 and 9 ems, with an ellipsis at the end. The
     * size text has no limit.
     */
    private void initInfoViews(Context context) {
        nameView=new TextView(context);
        versionView=new TextView(context);
        sizeView=new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        nameView.setMaxLines(1);
        nameView.setMaxEms(5);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        versionView.setMaxLines(1);
        versionView.setMaxEms(9);
        versionView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 98)));
        versionView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 182)));
        sizeView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 139)));
        LayoutParams nameParams=new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.rightMargin=DisplayUtils.dpToPx(context, 5);
        // Not attached to any view; the version view shares nameParams
        LayoutParams versionParams=new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        versionParams.rightMargin=DisplayUtils.dpToPx(context, 5);
        infoLayout=new LinearLayout(context);
        // Name and version share one params object with a 5dp right margin. The size view gets the
        // row's default params.
        infoLayout.addView(nameView, nameParams);
        infoLayout.addView(versionView, nameParams);
        infoLayout.addView(sizeView);
        infoLayout.setOrientation(HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER);
        LayoutParams params=new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin=DisplayUtils.dpToPx(getContext(), 10);
        if(container!=null)
            container.addView(infoLayout, params);
    }

    /**
     * A single bold line with an end ellipsis and 10dp side padding. updateTitle runs here before
     * any ad is bound, so the initial descText is shown until setAdData.
     */
    private void initTitle() {
        titleView = new TextView(getContext());
        LayoutParams params=new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin=DisplayUtils.dpToPx(getContext(), 10);
        titleView.setLayoutParams(params);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(DisplayUtils.dpToPx(getContext(),10),0,DisplayUtils.dpToPx(getContext(),10),0);
        updateTitle();
        container.addView(titleView, params);
    }
    /**
     * When the ad has an end card and bid info and the end card's package is installed on the
     * device, the title switches to fixed text. The first bid asset is also changed in place: its
     * limit becomes 10 and its value is replaced.
     */
    private void updateTitle(){
        if(adData!=null&&adData.getEndCard()!=null&&adData.getBidInfo()!=null) {
            if(AdJumpUtils.isPackageInstalled(getContext(),adData.getEndCard().getPackageName())){
                descText=StringDecoder.decryptString(new byte[]{}, 252);
                List<AdAsset> assets=adData.getBidInfo().getEntries();
                if(assets!=null&&assets.size()>0){
                    AdAsset asset2=assets.get(0);
                    if(asset2!=null&&asset2.getValue()!=null&&!asset2.getValue().isEmpty()){
                        asset2.setLimit(10);
                        asset2.setValue(StringDecoder2.decode(new byte[]{}, 125));
                    }
                }
            }
        }
        // The contains check keeps repeated calls from appending the suffix twice.
        if(!descText.contains(highlightSuffix)){
            descText=descText+highlightSuffix;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(descText);
        // The first occurrence of the suffix is used. For example, 10 characters before a
        // 4-character suffix gives color ranges [0,10), [10,12) and [12,14).
        int keywordStartIndex = descText.indexOf(highlightSuffix);
        if (keywordStartIndex != -1) {
            // Separate colors for the text before the suffix, the suffix's first two chars, and the rest
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 80))), 0, keywordStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 159))), keywordStartIndex , keywordStartIndex+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 123))), keywordStartIndex+2, descText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The title is set only when the suffix is found. Otherwise the previous text stays.
            titleView.setText(builder);
        }
    }
}
