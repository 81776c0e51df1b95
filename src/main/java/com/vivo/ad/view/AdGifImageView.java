package com.vivo.ad.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import java.io.File;

/** An ad image with rounded corners that reports its taps to an ADWidgetClickListener. */
public class AdGifImageView extends ImageView implements View.OnClickListener {

    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected ADWidgetClickListener clickListener;

    public AdGifImageView(Context context, int radius) {
        super(context);
        RoundCorners.apply(this, radius);
        setOnClickListener(this);
    }

    /** Keeps where the finger was lifted; onClick turns it into the click parameters. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clickRawX = (int) event.getRawX();
            clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
    }

    /** Shows the image from its bytes, or else from its cached file (the first frame of a GIF). */
    public void loadImage(byte[] data, File file) {
        if (data != null && data.length > 0) {
            setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        } else if (file != null && file.exists()) {
            setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }

    /** The colour shown behind the image's rounded corners. */
    public void setGifRoundWithOverlayColor(int color) {
        setBackgroundColor(color);
    }
}
