/*
 * Horizontal row of a read-only five-star bar and a download-count text, each set through its own
 * setter.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 评分条: 星级 (满分5) 与下载量文字
 */
public class RatingView extends LinearLayout {
    private final RatingBar ratingBar;
    private final TextView downloadText;

    public RatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        // A step of 0.1 lets fractional ratings such as 3.7 show as partly filled stars rather
        // than whole ones.
        ratingBar.setStepSize(0.1f);
        // Indicator mode, so the user cannot change the rating by touch.
        ratingBar.setIsIndicator(true);
        addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        downloadText = new TextView(context);
        addView(downloadText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }

    public void setDownloadStr(String text) {
        downloadText.setText(text);
    }
}
