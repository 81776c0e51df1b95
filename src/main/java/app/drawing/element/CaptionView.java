/*
 * Draws one line of text. Its colour and size come from the element's XML, and its content is
 * pushed in through onValue by an Expression built from the text attribute. Size is multiplied by
 * context.scale; for example size 20 at scale 1.5 gives 30 px, and a missing size gives 24 times
 * the scale.
 */
package app.drawing.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;

import app.image.animation.RenderContext;
import app.ui.expressions.Expression;

/**
 * A text of the scene (&lt;Text text color size/&gt;); text is an expression, so it follows the
 * variables it names.
 */
public class CaptionView extends ElementView implements Expression.ValueListener {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String text = "";

    public CaptionView(RenderContext context) {
        super(context);
    }

    public boolean parseFrom(XmlPullParser parser, String tag) {
        try {
            parseBaseAttributes(parser);
            String color = parser.getAttributeValue(null, "color");
            paint.setColor(color != null ? Color.parseColor(color) : Color.WHITE);
            String size = parser.getAttributeValue(null, "size");
            paint.setTextSize((size != null ? Float.parseFloat(size) : 24.0f) * context.scale);
            String exp = parser.getAttributeValue(null, "text");
            if (exp != null) {
                new Expression(context, exp, this);
            }
            return parseElement(parser, tag);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onValue(String value) {
        setText(value);
    }

    public void setText(String value) {
        text = value != null ? value : "";
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Ascent is negative, so drawing at top minus ascent puts the text's top edge at
        // bounds.top.
        canvas.drawText(text, bounds.left, bounds.top - paint.ascent(), paint);
    }
}
