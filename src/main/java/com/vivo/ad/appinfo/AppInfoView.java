/*
 * Builds a vertically centered card that shows an app's icon, title, description, an optional
 * action button and a row with rating, download count and size. The constructors all funnel into
 * initViews, which creates every child view before any setter can run, so callers may use the
 * public setters right after construction. The setters only push values into those child views.
 * setButtonText swaps the description for the action button. setLlScoreState and hideScore toggle
 * the score row between visible and invisible.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.ad.view.RatingView;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.RangeClickView;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.BitmapLoader;

import java.io.File;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AppInfoView extends LinearLayout{
    private TextView title;
    private RangeClickView icon;
    private LinearLayout scoreLayout;
    private TextView desc;
    private RatingView ratingBar;
    private TextView downloadCount;
    private TextView appSize;
    private TextView actionButton;
    private LayoutParams titleParams;
    private LayoutParams scoreLayoutParams;
    private LayoutParams descParams;
    private LayoutParams actionParams;

    public AppInfoView(Context context) {
        this(context, null);
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here. initViews runs after the LinearLayout super
     * constructor, so each child field is non-null once construction returns.
     */
    public AppInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);

    }

    private void initViews(Context context) {

        setOrientation(VERTICAL);

        setGravity(Gravity.CENTER);

        icon = new RangeClickView(context, DisplayUtils.dpToPx(context, 16.0f));
        LayoutParams iconParams = new LayoutParams(DisplayUtils.dpToPx(context, 60.0f), DisplayUtils.dpToPx(context, 60.0f));
        icon.setLayoutParams(iconParams);

        title = new TextView(context);
        titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DisplayUtils.dpToPx(context, 17.0f);
        title.setLayoutParams(titleParams);
        // Keeps the title on one line no wider than 181dp and cuts overflow with an ellipsis at
        // the end.
        title.setMaxWidth(DisplayUtils.dpToPx(context, 181.0f));
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSingleLine();
        title.setIncludeFontPadding(false);
        title.setTypeface(Typeface.create(StringDecoder.decode(new byte[]{}, 233), Typeface.NORMAL));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        title.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 15)));

        desc = new TextView(context);
        descParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DisplayUtils.dpToPx(context, 10.0f);
        desc.setLayoutParams(descParams);
        // Unlike the title, which passes 22 with COMPLEX_UNIT_DIP, this size goes through dpToPx
        // first and is then applied as raw pixels.
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(context, 15.0f));
        // Allows at most two lines within 260dp. The view's own gravity centers the wrapped text.
        desc.setMaxLines(2);
        desc.setMaxWidth(DisplayUtils.dpToPx(context, 260.0f));
        desc.setAlpha(0.7f);
        desc.setGravity(Gravity.CENTER);
        desc.setIncludeFontPadding(false);
        desc.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 195)));

        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreLayoutParams.topMargin = DisplayUtils.dpToPx(context, 10.0f);
        scoreLayout.setLayoutParams(scoreLayoutParams);
        ratingBar = new RatingView(context);

        View line = new View(context);
        View line2 = new View(context);
        // This one LayoutParams instance is given to both separators, so both get the same size
        // and margins: 1dp wide, 8dp tall, with 8dp on each side.
        LayoutParams leftLineParams = new LayoutParams(DisplayUtils.dpToPx(context, 1.0f), DisplayUtils.dpToPx(context, 8.0f));
        leftLineParams.leftMargin = DisplayUtils.dpToPx(context, 8.0f);
        leftLineParams.rightMargin = DisplayUtils.dpToPx(context, 8.0f);

        line.setLayoutParams(leftLineParams);
        line.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 220)));
        line2.setLayoutParams(leftLineParams);
        line2.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 182)));

        downloadCount = new TextView(context);
        downloadCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(context, 15.0f));
        downloadCount.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 244)));

        Drawable rightDrawable = BitmapLoader.loadDrawable(context,
                StringDecoder2.decode(new byte[]{}, 35));
        // If the drawable fails to load, the download count shows plain text with no trailing
        // icon. setCompoundDrawables does not size the drawable itself, so its bounds are set here
        // first from its minimum width and intrinsic height, each passed through dpToPx.
        if (null != rightDrawable) {
            rightDrawable.setBounds(0, 0, DisplayUtils.dpToPx(context, rightDrawable.getMinimumWidth()),
                    DisplayUtils.dpToPx(context, rightDrawable.getIntrinsicHeight()));
            downloadCount.setCompoundDrawables(null, null, rightDrawable, null);
            downloadCount.setCompoundDrawablePadding(DisplayUtils.dpToPx(context, 4.0f));
        }

        appSize = new TextView(context);
        appSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(context, 15.0f));
        appSize.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 39)));

        // Sets the left-to-right order of the score row: rating, separator, download count,
        // separator, size.
        scoreLayout.addView(ratingBar);
        scoreLayout.addView(line);
        scoreLayout.addView(downloadCount);
        scoreLayout.addView(line2);
        scoreLayout.addView(appSize);

        actionParams = new LayoutParams(DisplayUtils.dpToPx(context, 200.0f), DisplayUtils.dpToPx(context, 41.0f));
        actionParams.topMargin = DisplayUtils.dpToPx(context, 20.0f);

        // Sets the vertical child order: icon, title, description, then the action button (added
        // inside initButton), and last the score row.
        addView(icon);
        addView(title);
        addView(desc);
        initButton();

        addView(scoreLayout);

    }

    /**
     * Creates the action button as a gone child that takes no space. It stays that way until
     * setButtonText gives it text. It uses a bold single line, is ellipsized at the end and has
     * 10dp side padding.
     */
    private void initButton() {
        actionButton = new TextView(getContext());
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity=Gravity.CENTER;
        textLayoutParams.topMargin=DisplayUtils.dpToPx(getContext(),10.0f);
        actionButton.setLayoutParams(textLayoutParams);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        actionButton.setLines(1);
        actionButton.setEllipsize(TextUtils.TruncateAt.END);
        actionButton.setTypeface(Typeface.DEFAULT_BOLD);
        actionButton.setPadding(DisplayUtils.dpToPx(getContext(), 10.0f), 0, DisplayUtils.dpToPx(getContext(), 10.0f), 0);
        actionButton.setVisibility(GONE);
        addView(actionButton,textLayoutParams);
    }

    public TextView getDescView(){
        return desc;
    }
    public TextView getTvTitle(){
        return  title;
    }
    /**
     * Shows the value divided by 1024 with integer division plus a decoded suffix. For example,
     * 5000000 gives 4882, and the remainder is dropped. Any exception is swallowed, which leaves
     * the previous text in place.
     */
    public void setAppSize(long appSize) {
        try{
            this.appSize.setText(appSize / 1024 + StringDecoder.decode(new byte[]{}, 111));
        }catch (Exception e){

        }
    }

    public void setDesc(String desc) {
        this.desc.setText(desc);
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount.setText(downloadCount);
    }

    public void setIcon(Bitmap bitmap) {
        this.icon.setImageBitmap(bitmap);
    }

    /**
     * A null listener, or a missing icon, leaves any earlier click listener unchanged. Otherwise
     * clicks on the icon are forwarded to the given listener with the same view and request
     * params.
     */
    public void setIconClick(final ADWidgetClickListener listener) {
        if (listener != null && icon != null) {
            icon.setOnADWidgetClickListener(new ADWidgetClickListener() {
                @Override
                public void onClick(View view, AdRequestParams adRequestParams) {
                    listener.onClick(view, adRequestParams);
                }
            });
        }
    }

    /**
     * When hiding, this uses INVISIBLE rather than GONE, so the row keeps its space and the views
     * above it do not shift.
     */
    public void setLlScoreState(boolean visible) {
        if (visible) {
            scoreLayout.setVisibility(VISIBLE);
        } else {
            scoreLayout.setVisibility(INVISIBLE);
        }
    }

    public void setScore(float score) {
        ratingBar.setRating(score);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * 设置button 文字
     */
    public void setButtonText(SpannableStringBuilder tip){
        // Showing the button also sets the description to GONE, so the button takes its place in
        // the column. No method in this class makes the description visible again.
        actionButton.setText(tip);
        actionButton.setVisibility(VISIBLE);
        desc.setVisibility(GONE);
    }

    public void setIconFile(byte[] bytes, File file) {
        icon.loadImage(bytes,file);
    }

    /**
     * Has the same effect as setLlScoreState(false): the row stays in the layout but is not drawn.
     */
    public void hideScore() {
        scoreLayout.setVisibility(INVISIBLE);
    }
}
