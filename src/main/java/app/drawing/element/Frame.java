/*
 * Fills its bounds with one colour from the color attribute, black when absent. parseFrom reads
 * the base attributes first, so bounds holds the parsed width and height by the time onDraw runs.
 */
package app.drawing.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;

import app.image.animation.RenderContext;

/** A filled rectangle of the scene (&lt;Frame color="#RRGGBB"/&gt;). */
public class Frame extends ElementView {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Frame(RenderContext context) {
        super(context);
    }

    public boolean parseFrom(XmlPullParser parser, String tag) {
        try {
            parseBaseAttributes(parser);
            String color = parser.getAttributeValue(null, "color");
            paint.setColor(color != null ? Color.parseColor(color) : Color.BLACK);
            return parseElement(parser, tag);
        } catch (RuntimeException e) {
            // An unparseable color makes Color.parseColor throw IllegalArgumentException, caught
            // here so the element reports false instead of crashing the scene parse.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(bounds, paint);
    }
}
