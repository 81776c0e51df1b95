/*
 * A horizontal row of the source logo, the tag text and the source text. Each item is hidden when
 * it has nothing to show, so the remaining items close up.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An ad's tag: the ad source's logo and the tag texts. */
public class AdTagView extends LinearLayout {

    private final ImageView logoView;
    private final TextView tagText;
    private final TextView sourceText;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        tagText = new TextView(context);
        sourceText = new TextView(context);
        addView(logoView);
        addView(tagText);
        addView(sourceText);
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    /**
     * The size is in density-independent units and applies to both texts but not to the logo.
     */
    public void setTextSizeAndColor(int sizeDp, int color) {
        for (TextView text : new TextView[]{tagText, sourceText}) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
            text.setTextColor(color);
        }
    }

    /** Shows the logo (when there is one), the tag text and the source text. */
    public void setTagInfo(Bitmap logo, String tag, String source, boolean tracked) {
        logoView.setImageBitmap(logo);
        // GONE rather than INVISIBLE, so an absent logo takes no space; the texts below follow the
        // same rule.
        logoView.setVisibility(logo == null ? GONE : VISIBLE);
        tagText.setText(tag);
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the text.
        tagText.setVisibility(TextUtils.isEmpty(tag) ? GONE : VISIBLE);
        sourceText.setText(source);
        sourceText.setVisibility(TextUtils.isEmpty(source) ? GONE : VISIBLE);
    }
}
