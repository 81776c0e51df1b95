package app.drawing.element;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import app.image.animation.RenderContext;

/**
 * The holder of a scene video: it is moved by the video's x and y and shows the scene's default
 * image behind the video until the first frame is drawn.
 */
public class BaseAdView extends FrameLayout {
    public RenderContext context;

    public BaseAdView(RenderContext context) {
        super(context.context);
        this.context = context;
    }

    /** The image is a file of the scene folder. */
    public void setDefaultBitmap(String file) {
        // basePath is joined to the name as is, so it must end with a path separator.
        Bitmap bitmap = BitmapFactory.decodeFile(context.basePath + file);
        // A missing or undecodable file leaves the background as it was.
        if (bitmap != null) {
            setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }
}
