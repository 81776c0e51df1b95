/*
 * Shrinks a single line of text so it fits the width measured for the view. onMeasure stores the
 * measured width minus a margin. Each onDraw then measures the text at the maximum size, scales
 * the size down in proportion when the text is too wide, clamps it between the minimum and
 * maximum, and applies it in pixels before drawing. All three sizes start as dp-based pixel
 * defaults and can be overridden from XML attributes.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jh.bjhcrmj.vivo.R;

import app.crypto.strings.StringDecoder;
import app.util.Logger;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    /**
     * 临界值/最小值
     */
    private float mMinTextSize = 4.0f;

    /**
     * 字体大小
     */
    private float mMaxTextSize = 10.0f;

    /**
     * Pixels subtracted from the measured width; initAttributes replaces the initial value with
     * 6dp or the XML value.
     */
    private float mMargin = 6.0f;

    /**
     * Width in pixels left for the text, set by onMeasure; it stays 0 until the first measure, in
     * which case any non-empty text is scaled to 0 and then clamped up to the minimum size.
     */
    private int availableWidth;

    public float getmMargin() {
        return mMargin;
    }

    public void setmMargin(float margin) {
        this.mMargin = margin;
    }

    public float getmMaxTextSize() {
        return mMaxTextSize;
    }

    public void setmMaxTextSize(float maxTextSize) {
        this.mMaxTextSize = maxTextSize;
    }

    public float getmMinTextSize() {
        return mMinTextSize;
    }

    public void setmMinTextSize(float minTextSize) {
        this.mMinTextSize = minTextSize;
    }


    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    /**
     * Sets the defaults as whole pixels from dpToPx, so with density 2 they are 16, 28 and 12 px,
     * then lets XML dimensions override them; getDimension reads by position in the requested
     * array, so index 0 feeds the margin, 1 the maximum and 2 the minimum, and the array is
     * recycled afterwards.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        mMinTextSize = ViewUtils.dpToPx(context, 8);
        mMaxTextSize = ViewUtils.dpToPx(context, 14);
        mMargin = ViewUtils.dpToPx(context, 6);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.ag, R.attr.i6y, R.attr.j03});
            mMinTextSize = ta.getDimension(2, mMinTextSize);
            mMaxTextSize = ta.getDimension(1, mMaxTextSize);
            mMargin = ta.getDimension(0, mMargin);
            ta.recycle();
        }
    }


    /**
     * Adds up the per-character advances, each rounded up, so the sum can exceed the real run
     * width by up to one pixel per character; null or empty text gives 0.
     */
    public int measureTextWidth(Paint paint, String text) {
        int retVal = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int i = 0; i < len; i++) {
                retVal += (int) Math.ceil(widths[i]);
            }
        }
        return retVal;
    }

    /**
     * 重写 onDraw
     */
    @Override
    public void onDraw(Canvas canvas) {

        float screenTextSize = mMaxTextSize;
        Paint maxPaint = new Paint(getPaint());
        maxPaint.setTextSize(mMaxTextSize);
        int textWidth = measureTextWidth(maxPaint, getText().toString());

        if (textWidth > availableWidth) {
            // Text width grows linearly with size, so the width per pixel of size is textWidth /
            // size; e.g. 280 px wide at 28 px with 200 px available gives 200 / 10 = 20 px.
            screenTextSize = (float) availableWidth / ((float) textWidth / screenTextSize);
        }

        // Clamping keeps the result in range even when availableWidth is 0 or negative; if XML
        // sets the minimum above the maximum, the second check runs last and the maximum wins.
        if (screenTextSize < mMinTextSize) {
            screenTextSize = mMinTextSize;
        }
        if (screenTextSize > mMaxTextSize) {
            screenTextSize = mMaxTextSize;
        }
        
        String textSizeStr = StringDecoder.decryptString(new byte[]{}, 
                99)
                + screenTextSize;
        Logger.debug(
                StringDecoder.decryptString(new byte[]{}, 
                        212), textSizeStr);
        
        String maxTextSizeStr = StringDecoder.decryptString(new byte[]{}, 
                199)
                + mMaxTextSize;
        Logger.debug(
                StringDecoder.decryptString(new byte[]{}, 
                        72), maxTextSizeStr);
        
        // Pixel units match how the limits are stored; the size is set on every draw, before
        // super.onDraw draws the text with it.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, screenTextSize);
        super.onDraw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // Uses the spec size, not the measured width, so with an AT_MOST spec this is the parent's
        // limit; the float result of subtracting the margin is truncated toward zero.
        availableWidth = (int) (widthSize - mMargin);
    }
}
