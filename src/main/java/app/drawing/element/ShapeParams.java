/*
 * Holds the values a shape needs to be drawn: its points, offsets, size, clip rectangle, scale,
 * rotation and paint, all in public fields.
 */
package app.drawing.element;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class ShapeParams
{
    public Point startPoint;
    public Point endPoint;
    public float offsetY;
    public float width;
    public float offsetX;
    public Rect clipRect;
    public Point center;
    public Point position;
    public float scale;
    public float height;
    public float rotation;
    public Paint paint;
}
