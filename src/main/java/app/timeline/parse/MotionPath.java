/*
 * Moves a point along a polyline whose vertices come from XML Position tags, giving the point's
 * location for an offset along one axis. parsePositions must run first: it fills points, reads the
 * base offset xCoord/yCoord, and sets the vertical flag. advance then uses that flag to pick
 * moveAlongX or moveAlongY. Those methods find the segment that holds the offset, linearly
 * interpolate the other coordinate, and store the result plus the base offset in
 * currentX/currentY, which the getters return. Coordinates are AnimatedValue objects, so each
 * computation reads their current values.
 */
package app.timeline.parse;

import java.io.IOException;
import java.util.ArrayList;

import app.image.animation.RenderContext;
import app.ui.expressions.AnimatedValue;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MotionPath {

    /**
     * A vertex of the path; its coordinates are read through getValue each time the path is
     * evaluated.
     */
    public static class PathPoint {
        public AnimatedValue xCoord, yCoord;
        public PathPoint( AnimatedValue x, AnimatedValue y) {
            xCoord = x;
            yCoord = y;
        }
    }
    // list of interpolation points
    public ArrayList<PathPoint> points;
    /**
     * Base offset for the whole path, read from the enclosing tag's x and y attributes and added
     * to every computed position.
     */
    public AnimatedValue xCoord, yCoord;
    /**
     * True when the first and last points differ more in y than in x; it stays false until
     * parsePositions reaches the closing tag, so advance then moves along x.
     */
    public boolean vertical;
    public RenderContext context;
    public float currentX; // point at which we currently are
    public float currentY;


    public MotionPath( RenderContext context) {
        this.context = context;
        points = new ArrayList<>();
    }


    /**
     * Reads the opening tag's x/y as the base offset, then collects each Position start tag until
     * the end tag named title, ignoring other tags. Returns true at that end tag, and false at end
     * of document or on a parse or read error, after printing the stack trace. Points are appended
     * to any already in the list.
     */
    public boolean parsePositions(XmlPullParser parser, String title) {
        try {
            this.xCoord = new AnimatedValue(context, null,
                    parser.getAttributeValue(null, "x"),
                    0.f, null, true);
            this.yCoord = new AnimatedValue(context, null,
                    parser.getAttributeValue(null, "y"),
                    0.f, null, true);
            while (true) {
                int ev = parser.next();
                switch (ev) {
                    case XmlPullParser.END_DOCUMENT:
                        return false;
                    case XmlPullParser.END_TAG:
                        // End tags of nested elements are skipped; only the closing title tag ends
                        // the loop.
                        if (!parser.getName().equals(title))
                            break;
                        // determine if line is more horizontal or vertical
                        PathPoint l = points.get(0);
                        PathPoint h = points.get( points.size() - 1);
                        float dx = Math.abs(l.xCoord.getValue()-h.xCoord.getValue());
                        float dy = Math.abs(l.yCoord.getValue()-h.yCoord.getValue());
                        // Ties count as horizontal: for ends (0,0) and (5,5), dx equals dy and
                        // vertical stays false.
                        if( dx<dy)
                            vertical = true;
                        return true;
                    case XmlPullParser.START_TAG:
                        if( parser.getName().equals("Position")) {
                            PathPoint p = new PathPoint(
                                    new AnimatedValue(context,null, parser.getAttributeValue(null,"x"),
                                            0.f, null, true),
                                    new AnimatedValue(context,null, parser.getAttributeValue(null,"y"),
                                            0.f, null,true));
                            points.add(p);
                        }
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    public float getCurrentY() {
        return currentY;
    }

    /**
     * Sets currentX/currentY for the point offsetX past the first vertex's x. Outside the path's x
     * range it clamps to the nearer end unless reverse is true; with reverse it extrapolates along
     * the first or last segment. Inside the range it uses the first segment whose x span contains
     * the value.
     */
    public final void moveAlongX(float offsetX, boolean reverse) {
        // The offset is measured from points.get(0), even when that vertex has the larger x.
        float x = points.get(0).xCoord.getValue() + offsetX;
        PathPoint l = points.get(0);
        float fromX = l.xCoord.getValue();
        PathPoint h = points.get( points.size() - 1);
        float toX = h.xCoord.getValue();
        // make l the end point with the lower x
        if( fromX>toX) {
            l = points.get(points.size() - 1);
            h = points.get(0);
            float swap = fromX;
            fromX = toX;
            toX = swap;
        }
        float y;
        if( x<=fromX && !reverse) {
            currentX = l.xCoord.getValue() + xCoord.getValue();
            y = l.yCoord.getValue();
        }
        else
        if( x>=toX && !reverse) {
            currentX = h.xCoord.getValue() + xCoord.getValue();
            y = h.yCoord.getValue();
        }
        else {
            // Extrapolation uses list order, not the sorted ends. With points (0,0),(10,20) and
            // offsetX -5, x is -5 and y = (-5/10)*20 = -10.
            if (x <= fromX && reverse) {
                l = points.get(0);
                h = points.get(1);
            } else if( x >= toX && reverse) {
                l = points.get( points.size()-2);
                h = points.get( points.size()-1);
            } else {
                l = null;
                h = null;
                for (int i = 0; i < points.size() - 1; i++) {
                    l = points.get(i);
                    h = points.get(i + 1);
                    float dx1 = x - l.xCoord.getValue();
                    float dx2 = x - h.xCoord.getValue();
                    // A product at or below zero means x lies between the segment's two x values,
                    // endpoints included, so the loop stops at the first such segment.
                    if (dx1 * dx2 <= 0)
                        break;
                }
            }
            // interpolate
            y = ((x - l.xCoord.getValue()) / (h.xCoord.getValue() - l.xCoord.getValue())) *
                    (h.yCoord.getValue() - l.yCoord.getValue());
            // With points (0,0),(10,20) and offsetX 5, the first segment gives y = (5/10)*20 = 10
            // before l's y of 0 is added; currentX is then 5 plus the base x offset.
            currentX = x + xCoord.getValue();
            y += l.yCoord.getValue();
        }
        // The base y offset is added after either branch.
        currentY = y + yCoord.getValue();
    }


    public float getCurrentX() {
        return currentX;
    }


    /**
     * Same as moveAlongX with the axes swapped: offsetY is measured from the first vertex's y, and
     * x is interpolated from y. The interpolating branch sets both current values and returns
     * early. The clamping branches keep the chosen end's y value for the final line.
     */
    public final void moveAlongY(float offsetY, boolean reverse) {
        float y = points.get(0).yCoord.getValue() + offsetY;
        PathPoint l = points.get(0);
        float fromY = l.yCoord.getValue();
        PathPoint h = points.get( points.size() - 1);
        float toY = h.yCoord.getValue();
        // make l the end point with the lower y
        if( fromY>toY) {
            l = points.get(points.size() - 1);
            h = points.get(0);
            float swap = fromY;
            fromY = toY;
            toY = swap;
        }
        AnimatedValue endY;
        if( y<=fromY && !reverse) {
            currentX = l.xCoord.getValue() + xCoord.getValue();
            endY = l.yCoord;
        }
        else
        if( y>=toY && !reverse) {
            currentX = h.xCoord.getValue() + xCoord.getValue();
            endY = h.yCoord;
        }
        else {
            float x;
            if (y <= fromY && reverse) {
                l = points.get(0);
                h = points.get(1);
            } else if( y >= toY && reverse) {
                l = points.get( points.size()-2);
                h = points.get( points.size()-1);
            } else {
                l = null;
                h = null;
                for (int i = 0; i < points.size() - 1; i++) {
                    l = points.get(i);
                    h = points.get(i + 1);
                    float dy1 = y - l.yCoord.getValue();
                    float dy2 = y - h.yCoord.getValue();
                    if (dy1 * dy2 <= 0)
                        break;
                }
            }
            // interpolate
            x = ((y - l.yCoord.getValue()) / (h.yCoord.getValue() - l.yCoord.getValue())) *
                    (h.xCoord.getValue() - l.xCoord.getValue());
            x += l.xCoord.getValue();
            currentX = x + xCoord.getValue();
            currentY = y + yCoord.getValue();
            return;
        }
        currentY = endY.getValue() + yCoord.getValue();
    }


    /**
     * Moves along the path's dominant axis
     */
    public void advance(float offsetX, float offsetY, boolean reverse) {
        // Relies on vertical from parsePositions; the offset for the other axis is ignored.
        if( !vertical)
            moveAlongX(offsetX, reverse);
        else moveAlongY(offsetY, reverse);
    }
}
