package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.util.AdInfoUtils;

/**
 * An ad's action button: it shows the action for the ad (or the install state the downloader sets) and reports its
 * taps, with their coordinates, to an ADWidgetClickListener.
 */
public class BaseAdWidget extends TextView implements View.OnClickListener {

    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected ADWidgetClickListener clickListener;
    /** A view the button's taps are passed on to, if any. */
    protected View clickView;
    private AdInfo adInfo;
    private String installText;

    public BaseAdWidget(Context context) {
        this(context, null);
    }

    public BaseAdWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAdWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The button is its own click listener; setting another listener from outside replaces
        // this one.
        setOnClickListener(this);
    }

    /** Keeps where the finger was lifted; onClick turns it into the click parameters. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded at lift in dispatchTouchEvent, so the values are set before onClick, which the
        // platform runs after ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Raw values are screen coordinates; x and y are relative to this button.
            clickRawX = (int) event.getRawX();
            clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnAWClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
    }

    /** Passes a tap on to the given view, unless it is the button itself. */
    protected void clickView(View view) {
        // Skipping itself stops performClick from calling back into this button's own onClick
        // without end.
        if (view != null && view != this) {
            view.performClick();
        }
    }

    public void initStyle() {
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void updateStyle() {
        initStyle();
    }

    /** Shows the action for the ad. */
    public void setText(AdInfo adInfo) {
        this.adInfo = adInfo;
        refresh();
    }

    public void bindAd(AdInfo adInfo, int scene) {
        setText(adInfo);
    }

    /** The downloader's install state, shown until reset. */
    public void setInstallText(String text) {
        this.installText = text;
        // Shown at once; refresh keeps showing it instead of the ad's action until reset.
        setText(text);
    }

    public void reset() {
        // Only clears the state; the text on screen changes at the next refresh.
        installText = null;
    }

    public void refresh() {
        // The install state wins over the ad's action; with neither, the text is left as it is.
        if (installText != null) {
            setText(installText);
        } else if (adInfo != null) {
            setText(AdInfoUtils.getButtonTextByType(getContext(), adInfo));
        }
    }
}
