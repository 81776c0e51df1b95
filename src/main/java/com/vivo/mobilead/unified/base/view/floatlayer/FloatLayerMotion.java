/*
 * Builds a float layer through the factory, sizes it to the given screen width and height, and
 * turns each finger lift on it into a click report. The touch listener saves the down point and
 * time in fields that the up branch reads. The up branch computes distance, angle and speed from
 * them, keeps them for the getters and sends the angle and speed with the click. destroy detaches
 * the layer and clears the field, so getFloatLayer returns null afterwards.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdRewardInfo;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.factory.FloatLayerViewFactory;

/**
 * One shown float layer and the finger's swipe on it: a tap or swipe on the layer is a click, reported with the
 * swipe's angle (degrees), distance (px) and speed (px per second).
 */
public class FloatLayerMotion {
    private RelativeLayout floatLayer;
    private double angle, distance, speed;
    private float downX, downY;
    private long downTime;

    @SuppressLint("ClickableViewAccessibility")
    public FloatLayerMotion(Context context, AdInfo adInfo, int[] screen, final ADWidgetClickListener callback,
                            AdRewardInfo config, FloatLayerViewFactory factory) {
        // Without a factory or a config, or when the factory returns null, the constructor leaves
        // floatLayer null and installs no listener.
        if (factory == null || config == null) {
            return;
        }
        floatLayer = factory.create(context, adInfo, config);
        if (floatLayer == null) {
            return;
        }
        // screen must hold at least two entries: the width, then the height in pixels.
        floatLayer.setLayoutParams(new ViewGroup.LayoutParams(screen[0], screen[1]));
        floatLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                    downTime = event.getEventTime();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    double dx = event.getX() - downX;
                    double dy = event.getY() - downY;
                    distance = Math.hypot(dx, dy);
                    // dy is negated because screen y grows downward, so the angle runs
                    // counterclockwise from the right: a swipe straight up (dx 0, dy -100) gives
                    // 90, and a swipe to the right gives 0.
                    angle = Math.toDegrees(Math.atan2(-dy, dx));
                    // A floor of 1 ms keeps the division finite; for example, 300 px over 150 ms
                    // gives a speed of 2000 px per second.
                    long ms = Math.max(1, event.getEventTime() - downTime);
                    speed = distance * 1000 / ms;
                    // Every lift counts as a click, a plain tap included, which reports a distance
                    // and speed of 0.
                    if (callback != null) {
                        callback.onClick(v, AdRequestParams.create((int) event.getRawX(), (int) event.getRawY(),
                                (int) event.getX(), (int) event.getY(), false, ClickRequestType.CLICK)
                                .setSwipeAngle(angle).setSwipeSpeed(speed));
                    }
                }
                // Consuming every event, the down included, is what makes the view receive the
                // later up.
                return true;
            }
        });
    }

    public RelativeLayout getFloatLayer() {
        return floatLayer;
    }

    public double getAngle() {
        return angle;
    }

    public double getDistance() {
        return distance;
    }

    public double getSpeed() {
        return speed;
    }

    /** Takes the layer off the page. */
    public void destroy() {
        if (floatLayer != null && floatLayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatLayer.getParent()).removeView(floatLayer);
        }
        floatLayer = null;
    }
}
