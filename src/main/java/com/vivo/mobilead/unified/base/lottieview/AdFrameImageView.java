/*
 * A virtual-view image node that holds two alternative frames and switches between them on demand.
 * The constructor looks up two attribute keys through the context's string loader. setAttribute
 * stores the string values for those keys, which callers read back through getFirstSrc and
 * getSecondSrc. showFirstFrame and showSecondFrame prefer the bitmap pair given to setFrames and
 * fall back to the drawable ids in frameResIds. Each sizes the view from the chosen image before
 * showing it, and either source needs exactly two entries or it is skipped.
 */
package com.vivo.mobilead.unified.base.lottieview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdFrameImageView extends NativeImage {

	/**
	 * Integer keys looked up in the constructor; setAttribute compares incoming keys against them.
	 */
	private int state1AttrId;
	private int state2AttrId;
	private String state1Value;
	private String state2Value;
	/**
	 * Drawable resource ids, consulted only when no valid bitmap pair is present; index 0 is the
	 * first frame and index 1 the second.
	 */
	private int[] frameResIds;
	/**
	 * Bitmap pair from setFrames; it takes priority over frameResIds in both show methods.
	 */
	private Bitmap[] frames;

	public AdFrameImageView(VafContext context, ViewCache viewCache) {
		super(context, viewCache);

		StringLoader stringLoader = context.getStringLoader();
		// Looks up each attribute name's integer key once, so setAttribute can match on ints.
		state1AttrId = stringLoader.getStringId(StringDecoder.decryptString(new byte[]{}, 86), false);
		state2AttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 215), false);
	}

	public static class Builder implements IBuilder {

		@Override
		public ViewBase build(VafContext context, ViewCache viewCache) {
			return new AdFrameImageView(context, viewCache);
		}
	}

	@Override
	public boolean setAttribute(int key, String value) {
		boolean ret = true;

		// The parent gets the key first; only keys it rejects are checked against the two state
		// keys. False is returned when nothing matches, so the caller knows the key was not
		// consumed.
		if (super.setAttribute(key, value)) {

		} else {
			if (key == state1AttrId) {
				state1Value = value;
			} else if (key == state2AttrId) {
				state2Value = value;
			} else {
				ret = false;
			}
		}
		return ret;
	}

	public void showFirstFrame() {
        // Auto dimensions come from the image itself before it is shown, e.g. a 120x40 bitmap sets
        // 120 and 40.
        if (frames != null && frames.length == 2) {
            setAutoDimX(frames[0].getWidth());
            setAutoDimY(frames[0].getHeight());
            setBitmap(frames[0]);
        } else if (frameResIds != null && frameResIds.length == 2) {
            // Every step can yield null; any null leaves the current image unchanged.
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(frameResIds[0]);
                    if (drawable != null) {
                        setAutoDimX(drawable.getIntrinsicWidth());
                        setAutoDimY(drawable.getIntrinsicHeight());
                        setImageDrawable(drawable, false);
                    }
                }
            }
        }
	}

    public void showSecondFrame() {
        // Same lookup order as showFirstFrame, using index 1.
        if (frames != null && frames.length == 2) {
            setAutoDimX(frames[1].getWidth());
            setAutoDimY(frames[1].getHeight());
            setBitmap(frames[1]);
        } else if (frameResIds != null && frameResIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(frameResIds[1]);
                    if (drawable != null) {
                        setAutoDimX(drawable.getIntrinsicWidth());
                        setAutoDimY(drawable.getIntrinsicHeight());
                        setImageDrawable(drawable, false);
                    }
                }
            }
        }
    }

	public String getFirstSrc() {
		return state1Value;
	}

	public String getSecondSrc() {
		return state2Value;
	}

	public void setFrames(Bitmap[] frames) {
		// Null or any length other than two is ignored, and the previous pair stays in place.
		if (frames != null && frames.length == 2) {
            this.frames = frames;
        }
	}

}
