package com.vivo.ad.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** An ad image that plays its animated drawable; pause stops it where it is. */
public class AnimationView extends ImageView {

    public AnimationView(Context context) {
        super(context);
    }

    /**
     * Only an animated drawable can be stopped. A still image or no drawable at all leaves the
     * view as it is.
     */
    public void pause() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
