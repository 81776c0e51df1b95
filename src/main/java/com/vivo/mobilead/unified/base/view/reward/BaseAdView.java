/*
 * Base of the reward page views: subclasses supply the lifecycle and data binding, while the base
 * turns a tap on the page into click parameters. onInterceptTouchEvent saves the coordinates of
 * each finger down before any child sees it. The click listener set by bindAdView reads those
 * saved fields, because a click callback carries no touch event.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** A reward ad page: bound to its ad, driven by its activity's pause, resume and release. */
public abstract class BaseAdView extends RelativeLayout {
    protected Context context;
    private int downRawX, downRawY, downX, downY;

    public BaseAdView(Context context) {
        this(context, null);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public abstract void init();

    public abstract void updateCloseButton();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void release2();

    public abstract void bindAdData(AdInfo adInfo, BackUrlInfo backUrlInfo, String requestId, int sceneType, int adType);

    public abstract void setMediaListener(MediaListener listener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    /** Makes the page itself a click area when clickable: a tap on it becomes click parameters for the listener. */
    public void bindAdView(AdInfo adInfo, boolean clickable, final ADWidgetClickListener listener) {
        // setOnClickListener(null) alone leaves the view clickable, so clickable is turned off as
        // well and the page stops consuming taps.
        if (!clickable || listener == null) {
            setOnClickListener(null);
            setClickable(false);
            return;
        }
        // Setting a listener makes the view clickable again.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, AdRequestParams.create(downRawX, downRawY, downX, downY, false,
                        ClickRequestType.CLICK));
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recorded for every down that passes through the page, even one that lands on a child;
        // the most recent down wins.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = (int) ev.getRawX();
            downRawY = (int) ev.getRawY();
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        // Only observes: returning the parent's answer leaves the gesture with the children.
        return super.onInterceptTouchEvent(ev);
    }
}
