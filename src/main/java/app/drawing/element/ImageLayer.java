/*
 * Renders a masked image into an offscreen bitmap. parseAttributes reads src, xfermode and align,
 * loads the mask source, builds the blend paint and requests a bitmap the size of the overlay.
 * Each draw clears that bitmap, paints the overlay's bitmap into its bounds, then draws the mask
 * image moved and rotated with the blend paint. parseAttributes must succeed before draw runs,
 * because draw uses imageSource, maskSource and paint.
 */
package app.drawing.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;

import app.callback2.ImageSource;
import app.image.animation.RenderContext;
import app.engine.drawing.graphics.BlendModes;

public class ImageLayer extends ElementView
{
    public BitmapElement overlay;
    public ImageSource imageSource;
    public ImageSource maskSource;

    public Canvas canvas;

    public Paint paint;

    public int alignMode;

    public Bitmap bitmap;

    public String sourcePath;

    public ImageLayer(RenderContext renderContext, BitmapElement overlay)
    {
        super(renderContext);

        this.overlay = overlay;
    }

    public void draw()
    {
        Bitmap cache = imageSource.getBitmap();

        if (cache == null)
            return;

        // The Canvas is rebuilt only when the source returns a different bitmap, so a stable cache
        // reuses one Canvas.
        if (cache != bitmap)
        {
            bitmap = cache;
            canvas = new Canvas(bitmap);
        }

        // Clearing to transparent stops the previous frame from showing through.
        bitmap.eraseColor(0x00000000);

        Bitmap b = overlay.getBitmap();

        if (b != null)
            canvas.drawBitmap(b, null, overlay.bounds, null);

        // Saving and later restoring keeps the translation and rotation from building up across
        // draws on the reused canvas.
        canvas.save();

        // Absolute alignment compensates for the overlay's own translation
        if (alignMode == 1)
            canvas.translate(x.getValue() - overlay.getTranslationX(), y.getValue() - overlay.getTranslationY());
        else
            canvas.translate(x.getValue(), y.getValue());

        canvas.rotate(rotation.getValue(), pivotX.getValue(), pivotY.getValue());

        Bitmap image = maskSource.getBitmap();

        if (image != null)
            canvas.drawBitmap(image, null, bounds, paint);

        canvas.restore();
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public int getAlignMode()
    {
        return alignMode;
    }

    public final boolean loadSource()
    {
        try
        {
            maskSource = context.createImageSource(sourcePath, overlay, 3);

            // The default size
            if ((width.getValue() == 0) || (height.getValue() == 0))
                setSize(maskSource.getWidth(), maskSource.getHeight());

            return true;
        }
        catch (Exception e)
        {
            // Any exception while loading gives false, and parseAttributes then fails too.
            return false;
        }
    }

    @Override
    public void setAttribute(String name, float value)
    {
        super.setAttribute(name, value);

        // In absolute mode any attribute change invalidates the overlay, since draw places the
        // image relative to the overlay's translation; otherwise only a width or height change
        // does.
        if (alignMode == 1 || name.equals("width") || name.equals("height"))
            overlay.invalidate();
    }

    public boolean parseAttributes(XmlPullParser parser, String tag)
    {
        parseBaseAttributes(parser);

        sourcePath = parser.getAttributeValue(null, "src");

        String mode = parser.getAttributeValue(null, "xfermode");
        String align = parser.getAttributeValue(null, "align");

        // Only the exact value "absolute" selects mode 1, and a missing or different value falls
        // back to 0.
        if ((align == null) || !align.equals("absolute"))
            alignMode = 0;
        else
            alignMode = 1;

        if (!loadSource())
            return false;

        paint = new Paint();
        paint.setAntiAlias(true);

        paint.setXfermode(BlendModes.fromName(mode));

        // The bitmap takes the overlay's size cut down to int, so a width of 120.7 gives 120.
        imageSource = context.imageCache.create((int)overlay.width.getValue(), (int)overlay.height.getValue(), Bitmap.Config.ARGB_8888);

        return true;
    }
}
