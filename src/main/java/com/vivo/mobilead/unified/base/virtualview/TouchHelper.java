/*
 * Tracks a finger in raw screen points, from a down that clears the list to the up that adds the
 * final point. On up it measures the straight line from the first point to the last against the
 * threshold. When that line reaches the threshold, it calls onSlide with the up's raw and local
 * coordinates and the stored auto-download flag and action parameter.
 */
package com.vivo.mobilead.unified.base.virtualview;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide detection on a template view: the finger's points from down to up; the slide ratio is the distance from
 * the first to the last point over the slide threshold, and a ratio of 1 or more is a slide, handed to the click
 * listener (direction 1 for the interaction types 1 and 2, else -1).
 */
public class TouchHelper implements View.OnTouchListener {

    private final ViewBase view;
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private boolean autoDownload;
    private String actionParam;
    private int interactionType;
    private float slideThreshold;
    private ClickListener clickListener;

    public TouchHelper(ViewBase view, View nativeView, AdInfo adInfo) {
        this.view = view;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public void setSlideThreshold(float slideThreshold) {
        this.slideThreshold = slideThreshold;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void reset() {
        points.clear();
    }

    public void addPoint(Pair<Float, Float> point) {
        points.add(point);
    }

    public double getSlideRatio() {
        // A tap, a missing threshold or a threshold of zero or less gives 0, so none of these ever
        // counts as a slide.
        if (points.size() < 2 || slideThreshold <= 0) {
            return 0.0;
        }
        Pair<Float, Float> first = points.get(0);
        Pair<Float, Float> last = points.get(points.size() - 1);
        // Only the end points count, not the path: with threshold 200, first (100, 500) and last
        // (100, 260), the ratio is 240 / 200 = 1.2, a slide.
        return Math.hypot(last.first - first.first, last.second - first.second) / slideThreshold;
    }

    public boolean isSlideValid(double ratio) {
        return ratio >= 1.0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts from an empty list, so points from an earlier gesture never
                // enter the measure.
                reset();
                addPoint(new Pair<>(event.getRawX(), event.getRawY()));
                // Returning true for the down is what keeps the move and up events coming.
                return true;
            case MotionEvent.ACTION_MOVE:
                addPoint(new Pair<>(event.getRawX(), event.getRawY()));
                return true;
            case MotionEvent.ACTION_UP:
                addPoint(new Pair<>(event.getRawX(), event.getRawY()));
                double ratio = getSlideRatio();
                if (isSlideValid(ratio) && clickListener != null) {
                    int direction = interactionType == 1 || interactionType == 2 ? 1 : -1;
                    clickListener.onSlide(view, autoDownload, actionParam, direction, ratio, (int) event.getRawX(),
                            (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                }
                return true;
            // Other actions, a cancel among them, are not consumed and leave the points in place
            // until the next down.
            default:
                return false;
        }
    }
}
