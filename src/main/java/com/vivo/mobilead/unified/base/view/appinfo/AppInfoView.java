/*
 * Builds a horizontal strip with a fixed 52x60 dp icon, followed by a 60 dp high framed two-line
 * text label, and shows the label only when an ad qualifies for extra text. The two-argument
 * constructor creates the child views, after the three-argument constructor it delegates to has
 * installed the click handler. onTouchEvent stores the last touch-up coordinates in shared fields,
 * and the click handler reads them to build the request passed to the listener given to
 * setDownloadListener. bindAdInfo either sets the label text or hides the label area.
 */
package com.vivo.mobilead.unified.base.view.appinfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdExtInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DisplayUtils;

import app.crypto.strings.oOOO0o0_2;
import app.crypto.strings.oooooO_2;

public class AppInfoView extends LinearLayout implements S4View {

    private ImageView iconView;
    private ViewGroup container;
    private TextView titleView;
    private String label = oOOO0o0_2.oOOO0o0(new byte[]{}, 148);
    private String hint = oOOO0o0_2.oOOO0o0(new byte[]{}, 195);
    private String actionText = oooooO_2.oOOO0o0(new byte[]{}, 87);
    private ADWidgetClickListener downloadListener;

    /**
     * Coordinates of the last ACTION_UP, both screen-relative (raw) and view-relative (local);
     * they stay zero until a first touch ends. onTouchEvent writes them and the click handler
     * reads them.
     */
    private float rawX, rawY, localX, localY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The coordinates are saved before super.onTouchEvent runs because the superclass triggers
        // the click on ACTION_UP, so the click handler sees this touch's values rather than an
        // older one's.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                rawX = event.getRawX();
                rawY = event.getRawY();
                localX = event.getX();
                localY = event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    public AppInfoView(Context context) {
        this(context, null);
    }

    public void setDownloadListener(ADWidgetClickListener adWidgetClickListener) {
        this.downloadListener = adWidgetClickListener;
    }

    /**
     * Needs the child views built by the two-argument constructor, since iconView is assigned only
     * there.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        iconView.setScaleType(scaleType);
    }

    public AppInfoView(Context context, @Nullable AttributeSet attrs) {
        // Delegating first means the click listener is already installed when the children below
        // are added.
        this(context, attrs, 0);
        setOrientation(HORIZONTAL);
        iconView = new ImageView(context);
        iconView.setBackground(
                new BitmapDrawable(context.getResources(),
                        BitmapLoader.loadBitmap(context, oOOO0o0_2.oOOO0o0(new byte[]{}, 86)))
        );
        // The icon is fixed at 52 dp wide and 60 dp high, and the label container below uses the
        // same 60 dp height so the two line up.
        LayoutParams layoutParams = new LayoutParams(DisplayUtils.dpToPx(context, 52f), DisplayUtils.dpToPx(context, 60f));
        addView(iconView, layoutParams);

        container = new FrameLayout(context);
        container.setPadding(0, 0, DisplayUtils.dpToPx(context, 6f), 0);
        container.setBackground(
                new BitmapDrawable(context.getResources(),
                        BitmapLoader.loadBitmap(context, oooooO_2.oOOO0o0(new byte[]{}, 45)))
        );
        // -2 is LayoutParams.WRAP_CONTENT, so the container grows with the label, up to the
        // title's 36 dp max width plus the 6 dp right padding.
        LayoutParams fcLayoutParams = new LayoutParams(-2, DisplayUtils.dpToPx(context, 60f));
        addView(container, fcLayoutParams);

        titleView = new TextView(context);
        titleView.setTextColor(ColorUtils.parseColor(oOOO0o0_2.oOOO0o0(new byte[]{}, 123)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // Width is capped at 36 dp with exactly two lines, so longer text wraps inside that box.
        titleView.setMaxWidth(DisplayUtils.dpToPx(context, 36f));
        titleView.setLines(2);

        FrameLayout.LayoutParams coLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        coLayoutParams.gravity = Gravity.CENTER;
        container.addView(titleView, coLayoutParams);
    }

    public void bindAdInfo(AdInfo adInfo, Context context) {
        // On devices that fail the vivo check, the label area is always hidden and only the icon
        // shows.
        if (!SystemUtils.isVivoPhone()) {
            container.setVisibility(GONE);
            titleView.setVisibility(GONE);
            return;
        }
        if (adInfo != null) {
            boolean isInstalled = false;
            // The install check runs only for ads that are neither image nor custom templates. The
            // package name comes from the end card's description, or is empty when there is no end
            // card.
            if (!adInfo.isImageTemplate() && !adInfo.isCustomTemplate()) {
                AdDetail endCard = adInfo.getEndCard();
                String pck;
                if (endCard == null) {
                    pck = "";
                } else {
                    pck = endCard.getDescription();
                }
                isInstalled = AdJumpUtils.isPackageInstalled(context, pck);
            }
            String text = "";
            // Text is taken only when the app is not installed, the ad is not an image, custom or
            // native template, and AdInfoUtils.isVivoPreferred accepts the bid info. For example,
            // a native template ad keeps text empty and ends in the hide branch below.
            if (!isInstalled && !adInfo.isImageTemplate()
                    && !adInfo.isCustomTemplate()
                    && !adInfo.isNativeTemplate()) {
                AdExtInfo adExtInfo = adInfo.getBidInfo();
                if (AdInfoUtils.isVivoPreferred(adExtInfo) && adExtInfo != null) {
                    text = adExtInfo.getExtraText();
                }
            }

            // Null or empty extra text hides both the container and the title, leaving the icon
            // alone.
            if (!TextUtils.isEmpty(text)) {
                titleView.setText(text);
            } else {
                container.setVisibility(GONE);
                titleView.setVisibility(GONE);
            }
        } else {
            container.setVisibility(GONE);
            titleView.setVisibility(GONE);
        }

    }


    public AppInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clicks are forwarded only once a download listener is set, with the last ACTION_UP
        // coordinates truncated to int.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (downloadListener != null) {
                    AdRequestParams adRequestParams = AdRequestParams.create((int) rawX, (int) rawY, (int) localX, (int) localY, true, ClickRequestType.CLICK).setView(view);

                    downloadListener.onClick(view, adRequestParams);
                }
            }
        });
    }
}
