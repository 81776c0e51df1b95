/*
 * A virtual-view node whose native view is a NativeMaskDrawable that paints a colour mask with
 * adjustable alpha. The colour starts from a parsed default and can be replaced by an integer
 * attribute. It is pushed to the drawable when that attribute arrives and again after parsing
 * finishes.
 */
package com.vivo.mobilead.unified.base.lottieview;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import app.crypto.strings.StringDecoder2;

public class AdMaskView extends NativeViewBase {
	private NativeMaskDrawable nativeBackground;
    /**
     * Mask colour, overwritten by setAttribute and reapplied in onParseValueFinished.
     */
    private int backgroundColor = Color.parseColor(StringDecoder2.decode(new byte[]{}, 135));

    public AdMaskView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        nativeBackground = new NativeMaskDrawable(context.forViewConstruction());
        __mNative = nativeBackground;
    }

    public static class Builder implements IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdMaskView(context, viewCache);
        }
    }

    /**
     * Passed straight to the drawable; no range check is done here.
     */
    public void setAlphaValue(float value) {
        nativeBackground.setAlphaValue(value);
    }

    @Override
	public void onParseValueFinished(float viewportSizePx) {
		super.onParseValueFinished(viewportSizePx);
        // Reapplies the stored colour, so a value set earlier through setAttribute survives
        // parsing.
        nativeBackground.setMaskColor(backgroundColor);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
	public boolean setAttribute(int key, int value) {
		boolean ret = true;

		if (super.setAttribute(key, value)) {

		} else {
			// Stored as well as applied at once, so the later onParseValueFinished call keeps this
			// colour rather than the default.
			if (key == 94842723) {
				backgroundColor = value;
                nativeBackground.setMaskColor(value);
			} else {
                ret = false;
            }
		}
		return ret;
	}
}
