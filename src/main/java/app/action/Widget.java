/*
 * Builds a touchable region from an XML element and drives its normal and pressed timelines from
 * gesture callbacks. parseFrom reads position, size and visibility as animated values and computes
 * the bounds. It then consumes child elements up to the matching end tag, collecting Trigger,
 * Normal and Pressed children, and finally starts the normal timeline, stops the pressed one and
 * registers the widget with the layout. The gesture callbacks fire triggers by name: scrollBy
 * fires down and switches to pressed, moveBy fires up and cancel fires click, both switching back
 * to normal, and finish fires double. hidden and the layout's visibility decide isDragging, and
 * onTouchUp tests a point against bounds.
 */
package app.action;

import android.graphics.RectF;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.drawing.element.GroupNode;
import app.image.animation.RenderContext;
import app.timeline.parse.TimelineScene;
import app.ui.expressions.AnimatedValue;
import app.ui.expressions.AnimatedValue.AttributeCallback;
import app.ui.gesture.controls.GestureHandler;
import app.ui.gesture.controls.NamedItemListener;

public class Widget   implements NamedItemListener, GestureHandler, AttributeCallback {
    public GroupNode layout;
    public String name;

    public AnimatedValue xAttr, yAttr, widthAttr, heightAttr, visibilityAttr;
    public RenderContext scene;
    /**
     * Holds the widget rectangle in absolute coordinates. It stays at all zeros until x, y, w and
     * h all exist.
     */
    public RectF bounds;

    public TimelineScene normalState, pressedState;
    public ArrayList<Trigger> triggers;
    /**
     * Set by the onHover and onDeselect strings and by visibility property changes; isDragging
     * returns true while it is set.
     */
    public boolean hidden;

    public Widget(RenderContext scene) {
        this.scene = scene;
        bounds = new RectF();
        triggers = new ArrayList<>();
    }

    public void setLayout(GroupNode group) {
        layout = group;
    }

    @Override
    public void cancel() {
        // Every trigger named click fires, in list order, before the timelines switch.
        for (Trigger t : triggers)
            if (t.name != null && t.name.equals("click")) {
                t.fire();
            }
        if (pressedState != null) {
            pressedState.stop(true);
        }
        if (normalState != null) {
            normalState.start();
        }
    }

    @Override
    public void onHover(String s) {
        // Strings other than true, false or toggle leave hidden unchanged, and a null string
        // throws.
        if (s.equals("true")) {
            hidden = false;
        } else if (s.equals("false")) {
            hidden = true;
        } else if (s.equals("toggle")) {
            hidden = !hidden;
        }
    }

    @Override
    public void onDeselect(String s) {
        onHover(s);
    }

    @Override
    public void finish() {
        for (Trigger t : triggers)
            if (t.name != null && t.name.equals("double")) {
                t.fire();
            }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onSelect(String s) {

    }

    public String valueOrDefault(AnimatedValue val, String defValue) {
        if(val == null) {
            return defValue;
        }
        // The default applies only when the value object itself is null.
        return val.name;
    }

    @Override
    public void scrollBy(float distanceX, float distanceY) {

        // Fires every down trigger, then shows the pressed timeline in place of the normal one;
        // moveBy and cancel do the reverse.
        for (Trigger t : triggers) {
            if (t.name != null && t.name.equals("down")) {
                t.fire();
            }
        }
        if (pressedState != null) {
            pressedState.start();
        }
        if (normalState != null) {
            normalState.stop(true);
        }
    }

    @Override
    public void onTouchDown(float x, float y) {
    }

    @Override
    public void moveBy(float distanceX, float distanceY) {

        for (Trigger t : triggers) {
            if (t.name != null && t.name.equals("up")) {
                t.fire();
            }
        }
        if (pressedState != null) {
            pressedState.stop(true);
        }
        if (normalState != null) {
            normalState.start();
        }
    }

    @Override
    public boolean onTouchUp(float x, float y) {
        // bounds already include the layout offset, so x and y must be in the same absolute space.
        return bounds.contains(x, y);
    }

    @Override
    public void onTouchMove(float x, float y) {

    }

    @Override
    public void onPropertyChanged(String prop, float value) {
        // Compared against the visibility value's name, falling back to "visibility" only when it
        // is unset; any other property recomputes the bounds.
        if (prop != null && prop.equals(valueOrDefault(visibilityAttr, "visibility"))) {
            // a non-positive visibility value hides the widget
            hidden = !(value > 0);
        } else {
            // Any other property, including changes to x, y, w or h, rebuilds bounds from the
            // current values.
            updateBounds();
        }
    }

    @Override
    public boolean isDragging() {
        // A hidden widget reports true at once, before the layout is consulted.
        if (hidden) return true;
        if (layout != null) {
            // With a layout, any effective visibility other than exactly 1 counts.
            return layout.getEffectiveVisibility() != 1;
        }
        return false;
    }

    public void updateBounds() {
        // All four values are needed; if any is missing, bounds keep their previous rectangle.
        // Example: x=10, y=20, w=100 and h=50 with the layout at (5,5) give (15,25)-(115,75).
        if (xAttr != null && yAttr != null && widthAttr != null && heightAttr != null) {
            bounds.set(xAttr.getValue(), yAttr.getValue(),
                    xAttr.getValue() + widthAttr.getValue(),
                    yAttr.getValue() + heightAttr.getValue());
            if (layout != null) {
                bounds.offset(layout.getAbsoluteX(), layout.getAbsoluteY());
            }
        }
    }

    public boolean parseFrom(XmlPullParser xml, String tag) {
        try {
            name = xml.getAttributeValue(null, "name");
            xAttr = new AnimatedValue(scene, null,
                    xml.getAttributeValue(null, "x"), 0, this, true);

            yAttr = new AnimatedValue(scene, null,
                    xml.getAttributeValue(null, "y"), 0, this, true);

            widthAttr = new AnimatedValue(scene, null,
                    xml.getAttributeValue(null, "w"), 0, this, true);

            heightAttr = new AnimatedValue(scene, null,
                    xml.getAttributeValue(null, "h"), 0, this, true);

            // Only visibility is created with a name, which onPropertyChanged uses to recognise
            // visibility updates.
            visibilityAttr = new AnimatedValue(scene, "visibility",
                    xml.getAttributeValue(null, "visibility"), 1, this, false);
             // This runs before the children are read, so setLayout must be called before
             // parseFrom for the layout offset and the timelines' parent group to apply.
             updateBounds();

            // Steps past the widget's start tag. End tags with other names are skipped, and
            // reaching END_DOCUMENT without the matching tag returns false.
            int eventType = xml.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        parseChild(xml);
                        break;
                    case XmlPullParser.END_TAG:
                        if (xml.getName().equals(tag)) {
                            // widget add to layout
                            if (normalState != null) {
                                normalState.start();
                            }
                            if (pressedState != null) {
                                pressedState.stop(true);
                            }
                            if (layout != null) {
                                // Registration with the layout happens only when the parse
                                // completes.
                                layout.addButton(this);
                            }
                            return true;
                        }
                        break;
                }
                eventType = xml.next();
            }
        } catch (Throwable t) {
            // Any failure, including one inside a child, is logged and reported as false; fields
            // already set stay in place.
            t.printStackTrace();
        }
        return false;
    }

    public final void parseChild(XmlPullParser xml) {
        // Unrecognised tags are ignored here, and their contents are still walked by parseFrom's
        // loop.
        if ("Trigger".equals(xml.getName())) {
            Trigger trigger = new Trigger(scene);
            // A trigger that fails to parse is dropped.
            if (trigger.parseTrigger(xml, "Trigger")) {
                triggers.add(trigger);
            }
        } else if (xml.getName().equals("Normal")) {
            normalState = new TimelineScene(scene);
            // The timeline takes the current layout as its parent, which is still null if
            // setLayout was not called.
            normalState.setParentGroup(layout);
            if (!normalState.parseUntilEndTag(xml, "Normal")) {
                // A failed parse leaves no normal timeline, so later start and stop calls skip it.
                // A second Normal child replaces the first.
                normalState = null;
            }
        } else if (xml.getName().equals("Pressed")) {
            pressedState = new TimelineScene(scene);
            pressedState.setParentGroup(layout);
            if (!pressedState.parseUntilEndTag(xml, "Pressed")) {
                pressedState = null;
            }
        }
    }
}
