/*
 * Draws a circular countdown: a filled disc, a ring arc that grows clockwise from the top as time
 * passes, and the remaining seconds as centred text. Colours, stroke width, text and text size
 * come from XML attributes with fallback defaults, and initPaints turns them into the three paints
 * and a text layout. startCountdown runs a CountDownTimer that updates sweepAngle and text every
 * 50 ms and calls invalidate so onDraw repaints. A CountdownListener hears when the countdown
 * starts and finishes, and the total span set by setDurationMillis is the denominator for every
 * angle.
 */
package com.ixletro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jh.bjhcrmj.vivo.R;

import app.util.Logger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class CountdownView extends View {
    private CountdownListener countdownListener;

    private TextPaint textPaint;
    private Paint backgroundPaint;
    private Paint ringPaint;
    private StaticLayout textLayout;
    private String defaultText = "";

    private int backgroundColor;
    private int ringColor;
    private int textColor;
    private float strokeWidth;
    private float textSize;
    private String text;
    /**
     * Degrees of ring drawn, from 0 at the start to 360 when finished.
     */
    private float sweepAngle = 0;
    private long durationMillis = 5000;
    private static final String LOG_TAG = CountdownView.class.getSimpleName();
    /**
     * Only the latest timer is kept here, and startCountdown cancels the previous one before
     * replacing it.
     */
    public CountDownTimer countDownTimer  = null;

    public CountdownView(Context context) {
      this(context,null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context,attrs);

        // The numeric index given to each getColor or getDimension call is the position in this
        // array, so the array and those indices must be reordered together.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.countdownBackgroundColor, R.attr.countdownRingColor, R.attr.countdownStrokeWidth, R.attr.countdownText, R.attr.countdownTextColor, R.attr.countdownTextSize});
        backgroundColor = a.getColor(0, DEFAULT_BACKGROUND_COLOR);
        strokeWidth = a.getDimension(2, DEFAULT_STROKE_WIDTH);
        ringColor = a.getColor(1, DEFAULT_RING_COLOR);
        text = a.getString(3);
        if(text == null) {
            text = defaultText;
        }
        textSize = a.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = a.getColor(4, DEFAULT_TEXT_COLOR);
        a.recycle();

        initPaints();
    }
    /**
     * Fallbacks used when an attribute is absent; sizes are raw pixels, not scaled dp or sp.
     */
    private static final float DEFAULT_TEXT_SIZE = 50.0f;
    private static final float DEFAULT_STROKE_WIDTH = 5.0f;
    private static final int DEFAULT_RING_COLOR = -9774082;
    private static final int DEFAULT_BACKGROUND_COLOR = 1347769685;
    private static final int DEFAULT_TEXT_COLOR = -1;


    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);

        // The layout is sized to the constructor-time text and is not rebuilt later, and onMeasure
        // uses its size for wrap-content.
        int width = (int) textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF mArcRect;
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        final int min = Math.min(width, height);
        // For a 200x100 view, min is 100 and radius is 50, so the disc fits the shorter side.
        final int radius = min / 2;

        canvas.drawCircle(width / 2, height / 2, radius, backgroundPaint);

        // Inset by half the stroke so the ring stays inside the view; with 200x100 and stroke 5
        // the rect is 52.5, 2.5, 147.5, 97.5.
        if (width > height) {
            mArcRect = new RectF(width / 2 - radius + strokeWidth / 2,
                    0 + strokeWidth / 2,
                    width / 2 + radius - strokeWidth / 2,
                    height - strokeWidth / 2);
        } else {
            mArcRect = new RectF(0 + strokeWidth / 2,
                    height / 2 - radius + strokeWidth / 2,
                    width - strokeWidth / 2,
                    height / 2 - strokeWidth / 2 + radius);
        }
        // -90 starts the arc at twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(mArcRect, -90, sweepAngle, false, ringPaint);

        // Shifting the baseline down by half the text size, less the descent, puts the glyphs
        // roughly at the vertical centre.
        canvas.drawText(text, width / 2, (height / 2) - textPaint.descent() + (textPaint.getTextSize() / 2), textPaint);

        // The canvas origin moves to the centre before the layout is drawn, and the layout is
        // drawn last so this translation affects nothing else.
        canvas.translate(width / 2, (getMeasuredHeight() / 2) - textLayout.getHeight() / 2);
        textLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int width;
        final int height;

        // For AT_MOST or UNSPECIFIED the size comes from the text layout, and the spec size is
        // ignored.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = textLayout.getWidth();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = textLayout.getHeight();
        }

        setMeasuredDimension(width, height);
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
        // Integer division truncates, so 5000 shows "5" and 1500 shows "1"; sweepAngle is left
        // unchanged.
        text = String.valueOf(durationMillis / 1000);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        if (textPaint != null) {
            if (!TextUtils.isEmpty(text)) {
                // Only one particular text shrinks the size to 35 px, and other texts do not
                // restore the earlier size.
                if (text.equals(StringDecoder2.decode(new byte[]{},93))) {
                    textPaint.setTextSize(35f);
                }
            }
        }
        invalidate();
    }

    public void setCountdownListener(CountdownListener listener) {
        this.countdownListener = listener;
    }

    public void cancelTimer() {
        if(countDownTimer!=null) countDownTimer.cancel();
    }

    /**
     * A positive startLeftTime resumes mid-way with the ring partly filled, and zero or less
     * restarts the full duration from an empty ring.
     */
    public void startCountdown(long startLeftTime) {
        if(countdownListener!=null) {
            countdownListener.onStart();
        }
        // Cancelling first keeps a single timer writing sweepAngle and text.
        if(countDownTimer!=null) countDownTimer.cancel();
        if (startLeftTime > 0) {
            // With a duration of 5000 and 2000 left, (3000 / 5000) * 360 gives 216 degrees and the
            // text "2".
            sweepAngle = (float) (((float) (durationMillis - startLeftTime) / durationMillis) * 360f);
            text = String.valueOf(startLeftTime / 1000);
            // startLeftTime / 50 > 0 holds only when at least 50 ms remain, and then the seconds
            // string is swapped for a different text.
            if (text.equals(StringDecoder2.decode(new byte[]{}, 229)) && startLeftTime / 50 > 0) {
                text = StringDecoder.decryptString(new byte[]{}, 162);
            }
            invalidate();
        } else {
            // Nothing is redrawn in this branch until the first tick.
            startLeftTime = durationMillis;
            sweepAngle = 0;
        }
        Logger.log(LOG_TAG, StringDecoder2.decode(new byte[]{},119) + durationMillis + StringDecoder2.decode(new byte[]{},116) + startLeftTime);

        // Ticks every 50 ms, so a 5000 ms run gives about 100 redraws.
        countDownTimer=new CountDownTimer(startLeftTime, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With 1250 ms left of 5000, (3750 / 5000) * 360 gives 270 degrees and the text
                // "1".
                sweepAngle = (float) (((float) (durationMillis - millisUntilFinished) / durationMillis) * 360f);
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(StringDecoder2.decode(new byte[]{}, 162)) && millisUntilFinished / 50 > 0) {
                    text = StringDecoder.decryptString(new byte[]{}, 87);
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                // Forces a full ring, because the last tick can land short of 360.
                sweepAngle = 360f;
                invalidate();
                if (countdownListener != null) {
                    // The listener is notified only after the final redraw is requested.
                    countdownListener.onFinish2();
                }
            }
        }.start();
    }

    public interface CountdownListener {
        void onStart();
        void onFinish2();
    }
}
