/*
 * Turns a touch on the guide strip into one of two ad clicks. The constructor fixes the slide
 * distance from the reward item's config and builds the strip only for feed-type items. onTouch
 * tracks each gesture from its down point. On release it sends the widget listener a plain request
 * for a slide, or one carrying the touched view for a tap.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.DisplayConfig;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.interact.AdWidgetListener;
import com.vivo.mobilead.util.DisplayUtils;

/**
 * The slide interaction of an ad whose interaction item is a touch one: a guide strip (and the touch layers laid
 * over the ad with it). A slide longer than the item's distance is a click of the ad, a shorter touch a tap.
 */
public class InteractionView implements View.OnTouchListener {
    private final AdWidgetListener widgetListener;
    private final View view;
    private final float minDistance;
    private double downX;
    private double downY;
    private double moveDistance;

    public InteractionView(Context context, AdInfo adInfo, ADWidgetClickListener clickListener,
                           AdWidgetListener widgetListener) {
        this.widgetListener = widgetListener;
        AdItem item = adInfo == null ? null : adInfo.getReward();
        DisplayConfig config = item == null ? null : item.getConfig();
        // Distance in dp comes from the item's config, or is 10 dp when the ad, item or config is
        // missing, and is converted to pixels once here.
        this.minDistance = DisplayUtils.dpToPx(context, config != null ? config.getBaseSizeA() : 10);
        // Any other item, or no item, leaves view null, so no touch listener is set.
        if (item != null && item.isFeedType()) {
            view = new TextView(context);
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnTouchListener(this);
        } else {
            view = null;
        }
    }

    /** The guide; null when the ad has no touch interaction. */
    public View getView() {
        return view;
    }

    public double getDownX() {
        return downX;
    }

    public double getDownY() {
        return downY;
    }

    public double getMoveDistance() {
        return moveDistance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                moveDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Straight-line distance in raw screen pixels: down at (100, 200) and finger at
                // (130, 240) gives hypot(30, 40) = 50.
                moveDistance = Math.hypot(event.getRawX() - downX, event.getRawY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                moveDistance = Math.hypot(event.getRawX() - downX, event.getRawY() - downY);
                if (widgetListener != null) {
                    // With a 30 px minDistance, that 50 px release is a slide; a release ending
                    // within 30 px of the down point is a tap.
                    if (moveDistance >= minDistance) {
                        widgetListener.onAdClick(new AdRequestParams());
                    } else {
                        widgetListener.onAdClick(v, new AdRequestParams().setView(v));
                    }
                }
                break;
            default:
                break;
        }
        // Returning true on ACTION_DOWN keeps the gesture's move and up events coming here;
        // ACTION_CANCEL falls to default and clicks nothing.
        return true;
    }
}
