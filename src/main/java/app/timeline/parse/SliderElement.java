/*
 * Builds a slider from scene XML and drives it by touch. parseFrom reads the bounds and the child
 * elements; without a Path it reports failure. During a drag, scrollBy records where the finger
 * grabbed the handle. onTouchDown advances the MotionPath by the finger's distance from that point
 * and moves both states by the path's offset from its first point. moveBy then either leaves the
 * handle at the end or snaps it back. offsetX and offsetY link the drawn handle to the hit test.
 */
package app.timeline.parse;

import android.graphics.RectF;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.action.Trigger;
import app.image.animation.RenderContext;
import app.ui.expressions.AnimatedValue;
import app.ui.gesture.controls.GestureHandler;
import app.ui.gesture.controls.NamedItemListener;

/**
 * A handle dragged along a motion path (&lt;Slider name x y w h&gt; with a &lt;Path&gt; of
 * Positions, Normal and Pressed states and Triggers). Pressing shows the Pressed state; releasing
 * at the path's end fires the "reached" triggers and leaves the handle there, releasing elsewhere
 * fires "cancel" and returns it to the start. The GestureHandler roles are those of the scene's
 * other controls (scrollBy press, onTouchDown move, moveBy release, onTouchUp hit test).
 */
public class SliderElement implements NamedItemListener, GestureHandler {
    public RenderContext scene;
    public String name;
    public AnimatedValue xAttr, yAttr, widthAttr, heightAttr;
    public MotionPath path;
    public TimelineScene normalState, pressedState;
    public ArrayList<Trigger> triggers = new ArrayList<>();
    public boolean hidden;
    /**
     * Finger position minus the handle's offset at press time, so drags are measured from the
     * handle's zero position: press at x=150 with offsetX=30 gives startX=120, and a finger at 200
     * advances the path by 80.
     */
    public float startX, startY;
    /**
     * The handle's current displacement from the path's first point, set only through moveTo.
     */
    public float offsetX, offsetY;

    public SliderElement(RenderContext scene) {
        this.scene = scene;
    }

    public boolean parseFrom(XmlPullParser xml, String tag) {
        try {
            name = xml.getAttributeValue(null, "name");
            xAttr = new AnimatedValue(scene, null, xml.getAttributeValue(null, "x"), 0, null, true);
            yAttr = new AnimatedValue(scene, null, xml.getAttributeValue(null, "y"), 0, null, true);
            widthAttr = new AnimatedValue(scene, null, xml.getAttributeValue(null, "w"), 0, null, true);
            heightAttr = new AnimatedValue(scene, null, xml.getAttributeValue(null, "h"), 0, null, true);
            int ev;
            // Nested elements are consumed by their own parsers; a Path or state that fails to
            // parse aborts with false, while a Trigger that fails is just left out.
            while ((ev = xml.next()) != XmlPullParser.END_DOCUMENT) {
                if (ev == XmlPullParser.START_TAG) {
                    String child = xml.getName();
                    if (child.equals("Path")) {
                        path = new MotionPath(scene);
                        if (!path.parsePositions(xml, "Path")) return false;
                    } else if (child.equals("Normal") || child.equals("Pressed")) {
                        TimelineScene state = new TimelineScene(scene);
                        if (!state.parseUntilEndTag(xml, child)) return false;
                        if (child.equals("Normal")) normalState = state;
                        else pressedState = state;
                    } else if (child.equals("Trigger")) {
                        Trigger trigger = new Trigger(scene);
                        if (trigger.parseTrigger(xml, "Trigger")) triggers.add(trigger);
                    }
                } else if (ev == XmlPullParser.END_TAG && xml.getName().equals(tag)) {
                    // At the slider's own end tag it shows Normal and hides Pressed; success needs
                    // a Path, since atEnd and onTouchDown read it unchecked.
                    if (normalState != null) normalState.start();
                    if (pressedState != null) pressedState.stop(true);
                    return path != null;
                }
            }
        } catch (Exception e) {
            // Any parse exception is printed and the method reports failure.
            e.printStackTrace();
        }
        // Also reached when the document ends before the closing tag.
        return false;
    }

    public final void fire(String triggerName) {
        for (Trigger t : triggers) {
            if (triggerName.equals(t.name)) t.fire();
        }
    }

    /** Moves the handle (its states and hit area) to the given offset from the path's start. */
    public final void moveTo(float dx, float dy) {
        offsetX = dx;
        offsetY = dy;
        if (normalState != null) normalState.translate(dx, dy);
        if (pressedState != null) pressedState.translate(dx, dy);
    }

    public final boolean atEnd() {
        // Assumes the path has at least one point.
        MotionPath.PathPoint last = path.points.get(path.points.size() - 1);
        if (path.vertical) {
            // Only the path's own axis is compared, against the last point plus the path's origin,
            // within one unit: last y=200 with origin y=40 gives 240, so a current y of 239.5
            // counts as the end.
            return Math.abs(path.getCurrentY() - (last.yCoord.getValue() + path.yCoord.getValue())) < 1.0f;
        }
        return Math.abs(path.getCurrentX() - (last.xCoord.getValue() + path.xCoord.getValue())) < 1.0f;
    }

    @Override
    public boolean onTouchUp(float x, float y) {
        RectF bounds = new RectF(xAttr.getValue(), yAttr.getValue(), xAttr.getValue() + widthAttr.getValue(), yAttr.getValue() + heightAttr.getValue());
        // Shifted by the drag offset so the hit area follows the drawn handle.
        bounds.offset(offsetX, offsetY);
        return bounds.contains(x, y);
    }

    @Override
    public void scrollBy(float x, float y) {
        // Press: remembers the grab point and swaps to the Pressed state.
        startX = x - offsetX;
        startY = y - offsetY;
        if (pressedState != null) pressedState.start();
        if (normalState != null) normalState.stop(true);
    }

    @Override
    public void onTouchDown(float x, float y) {
        // The path receives the finger's displacement from the grab point, and the handle offset
        // is taken relative to the first point plus the path origin, so at the start it is zero.
        path.advance(x - startX, y - startY, false);
        MotionPath.PathPoint first = path.points.get(0);
        moveTo(path.getCurrentX() - first.xCoord.getValue() - path.xCoord.getValue(),
                path.getCurrentY() - first.yCoord.getValue() - path.yCoord.getValue());
    }

    @Override
    public void moveBy(float x, float y) {
        if (normalState != null) normalState.start();
        if (pressedState != null) pressedState.stop(true);
        // A path whose current position is exactly 0,0 skips the end check and is treated as a
        // cancel.
        if (path.getCurrentX() != 0 || path.getCurrentY() != 0) {
            if (atEnd()) {
                fire("reached");
                return;
            }
        }
        // Cancel puts the states and hit area back at the start before firing the "cancel"
        // triggers.
        moveTo(0, 0);
        fire("cancel");
    }

    @Override
    public void onTouchMove(float x, float y) {
    }

    @Override
    public void finish() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isDragging() {
        return hidden;
    }

    @Override
    public void onHover(String value) {
        // "true" clears the hidden flag, "false" sets it, "toggle" flips it, and other values
        // change nothing; a null value throws.
        if (value.equals("true")) hidden = false;
        else if (value.equals("false")) hidden = true;
        else if (value.equals("toggle")) hidden = !hidden;
    }

    @Override
    public void onSelect(String value) {
    }

    @Override
    public void onDeselect(String value) {
        // Deselect takes the same values as onHover.
        onHover(value);
    }

    @Override
    public String getName() {
        return name;
    }
}
