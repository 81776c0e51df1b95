/*
 * Draws the integer part of an animated number as a row of digit images, one bitmap per character,
 * laid left to right from the element's left bound. Each character's image is loaded once through
 * the render context on first use and then kept in the digits map, so later frames reuse it. A
 * change of the number only invalidates the element, and the next draw reads the new text.
 */
package app.drawing.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import app.callback2.ImageSource;
import app.image.animation.RenderContext;
import app.ui.expressions.AnimatedValue;

/**
 * A number drawn with digit images (&lt;ImageNumber src="n.png" number="#score"/&gt; draws the
 * digits from n_0.png … n_9.png side by side).
 */
public class ImageNumber extends ElementView {
    public String src;
    public AnimatedValue number;
    public HashMap<Character, ImageSource> digits = new HashMap<>();

    public ImageNumber(RenderContext context) {
        super(context);
    }

    public boolean parseFrom(XmlPullParser parser, String tag) {
        try {
            parseBaseAttributes(parser);
            src = parser.getAttributeValue(null, "src");
            number = new AnimatedValue(context, "number", parser.getAttributeValue(null, "number"), 0.0f, this, false);
            // Parsing fails when src is missing. digit() relies on src, since it builds every
            // image name from it.
            return src != null && parseElement(parser, tag);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setAttribute(String attribute, float value) {
        if ("number".equals(attribute)) {
            invalidate();
            return;
        }
        super.setAttribute(attribute, value);
    }

    public String getText() {
        // The cast truncates toward zero, so 12.7 gives "12" and -3.5 gives "-3". A minus sign is
        // then looked up as an image like any digit.
        return String.valueOf((int) number.getValue());
    }

    public final ImageSource digit(char c) {
        ImageSource source = digits.get(c);
        if (source == null) {
            // The character goes in before the last dot. For src "n.png" and c '7' the name is
            // "n_7.png".
            int sep = src.lastIndexOf('.');
            source = context.createImageSource(src.substring(0, sep) + "_" + c + src.substring(sep), null, 3);
            digits.put(c, source);
        }
        return source;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int left = bounds.left;
        for (char c : getText().toCharArray()) {
            ImageSource source = digit(c);
            Bitmap bitmap = source != null ? source.getBitmap() : null;
            // A character whose source or bitmap is missing is skipped and takes no width, so the
            // next digit moves left into its place.
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, new Rect(left, bounds.top, left + source.getWidth(), bounds.top + source.getHeight()), null);
                left += source.getWidth();
            }
        }
    }
}
