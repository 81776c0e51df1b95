package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdRequestParams;

/** A native ad card: renders its ad, keeps where it was tapped and reports taps and close to its callback. */
public abstract class BaseCardView extends FrameLayout {

    /** The card's owner: a tap on the card, on one of its widgets, or its close. */
    public interface CardCallback {
        void onAdClick(AdInfo adInfo, AdRequestParams params);

        void onWidgetClick(AdInfo adInfo, AdRequestParams params);

        void onAdClose();
    }

    protected CardCallback adCallback;
    /** Where the last tap was lifted: raw x, raw y, x, y. */
    protected int posId, adId, token, extraFlag;
    protected int cardPosition;
    protected View lastBoundView;
    protected TextView cachedView;

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    public abstract void render(AdInfo adInfo, int cardPosition);

    public void setAdCallback(CardCallback adCallback) {
        this.adCallback = adCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded at lift, before dispatch, so the values are set by the time a click handler
        // reads them.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            posId = (int) event.getRawX();
            adId = (int) event.getRawY();
            token = (int) event.getX();
            extraFlag = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    protected void bindView(View view, AdInfo adInfo) {
        // Keeps only the last view bound; an earlier one is replaced.
        lastBoundView = view;
    }

    protected String getSubtitleText(AdInfo adInfo) {
        // A null ad gives an empty string; otherwise the ad's desc is returned as it is.
        return adInfo == null ? "" : adInfo.getDesc();
    }
}
