/*
 * Custom View that plays an android.graphics.Movie scaled to the size the parent offers and
 * centered in the view. onMeasure derives scaleX/scaleY and the scaled
 * measuredWidth/measuredHeight, and onLayout turns those into centering offsets. onDraw picks the
 * frame from elapsed time, draws it through a scaled layer and calls invalidate to request the
 * next frame. Drawing happens only while playing is true and movie is non-null.
 */
package com.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView extends View {

    public float offsetY;
    public float scaleX;
    public Paint paint = new Paint();
    public boolean playing;
    public Movie movie;
    public float offsetX;
    public float scaleY;
    public int measuredWidth;
    public int measuredHeight;
    public long startTime;

    public GifView(Context context) {
        super(context);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (playing) {
            long curTime = SystemClock.uptimeMillis();
            // A startTime of 0 marks the first drawn frame; setting it back to 0 restarts playback
            // from the beginning.
            if (startTime == 0) {
                startTime = curTime;
            }
            //需要播放的图片
            if (movie != null) {
                paint.setAntiAlias(true);
                int du = movie.duration();
                // A duration of 0 is replaced with 1000 ms so the modulo below never divides by
                // zero; for example, 2500 ms elapsed on a 1000 ms movie gives position 500.
                if (du == 0) {
                    du = 1000;
                }
                int si = (int) ((curTime - startTime) % du);
                movie.setTime(si);
                // From Lollipop on, the saveLayer overload without flags is used; older levels
                // pass ALL_SAVE_FLAG.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
                } else {
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
                }
                canvas.scale(scaleX, scaleY);
                // The offsets are in view pixels but the canvas is scaled, so they are divided by
                // the scale to land in the right place.
                movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
                canvas.restore();
                // Requesting another draw keeps the animation running for as long as playing stays
                // true.
                invalidate();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centers the scaled movie using the size stored by onMeasure; a 400 px wide view with
        // measuredWidth 300 gives offsetX 50.
        offsetX = (getWidth() - measuredWidth) / 2f;
        offsetY = (getHeight() - measuredHeight) / 2f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mw = 0, mh = 0;
        float sclx = 1, scly = 1;
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
            // With a bounded spec, both branches set the scale to spec size over movie size, so
            // the movie is stretched or shrunk to fill that axis. A 200 px wide movie in a 300 px
            // spec gives sclx 1.5 and a width of 300. UNSPECIFIED keeps the scale at 1.
            if (specModeWidth != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    sclx = maximumWidth / (float) movieWidth;
                } else {
                    sclx = maximumWidth / (float) movieWidth;
                }
            }

            int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
            if (specModeHeight != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumWidth) {
                    scly = maximumWidth / (float) movieHeight;
                } else {
                    scly = maximumWidth / (float) movieHeight;
                }
            }
            scaleY = scly;
            scaleX = sclx;
            mw = (int) (movieWidth * sclx);
            measuredWidth = mw;
            mh = (int) (movieHeight * scly);
            measuredHeight = mh;
        } else {
            // Without a movie the view takes its suggested minimum size and leaves the scale and
            // size fields unchanged.
            mw = getSuggestedMinimumWidth();
            mh = getSuggestedMinimumHeight();
        }
        setMeasuredDimension(mw, mh);
    }
}
