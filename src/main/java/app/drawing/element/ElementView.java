/*
 * Holds a scene element's animated attributes and turns them into View properties. Translation,
 * alpha, rotation and visibility each combine the parent GroupNode's absolute value, the element's
 * own AnimatedValue and the factors set through ViewController. parseBaseAttributes must run
 * before any apply, because the AnimatedValue fields stay null until then; refresh and setLabel
 * test x for that. A change goes through setAttribute into the AnimatedValue, whose callback
 * returns via onPropertyChanged. The value then already matches, so apply recomputes only the
 * affected View property.
 */
package app.drawing.element;

import android.graphics.Rect;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;

import app.image.animation.RenderContext;
import app.ui.expressions.AnimatedValue;
import app.ui.gesture.controls.NamedItemListener;
import app.ui.gesture.controls.ViewController;

/**
 * A drawn scene element. It fills the stage and is moved to its absolute position (its group's
 * position plus its own) by translation; it draws inside bounds (0, 0, width, height).
 * The ViewController roles follow GroupNode: setAlpha sets the "active" factor, setRotation the
 * visibility, setWidth the 0-255 alpha factor, setScale the rotation offset, setLabel tells of a
 * changed group property.
 */
public class ElementView extends View implements ViewController, NamedItemListener, AnimatedValue.AttributeCallback {
    public RenderContext context;
    public String name;
    public GroupNode group;
    public Rect bounds = new Rect();

    public AnimatedValue x;
    public AnimatedValue y;
    public AnimatedValue width;
    public AnimatedValue height;
    public AnimatedValue alpha;
    public AnimatedValue rotation;
    public AnimatedValue pivotX;
    public AnimatedValue pivotY;
    public AnimatedValue visibility;

    /**
     * Multiplies visibility; 0 hides the element whatever its own visibility.
     */
    public float active = 1.0f;
    /**
     * Multiplies alpha together with the group's alpha; 255 leaves it unchanged.
     */
    public float alphaFactor = 255.0f;
    public float rotationOffset;
    /**
     * Set absolutely by setPosition, whereas offsetX and offsetY accumulate through translateBy;
     * all four add to the absolute position.
     */
    public float positionX;
    public float positionY;
    public float offsetX;
    public float offsetY;

    public ElementView(RenderContext context) {
        super(context.context);
        this.context = context;
    }

    /** Reads name, position, size, alpha (0-255), rotation, pivot and visibility. */
    public void parseBaseAttributes(XmlPullParser xpp) {
        name = xpp.getAttributeValue(null, "name");
        x = new AnimatedValue(context, "x", xpp.getAttributeValue(null, "x"), 0.0f, this, true);
        y = new AnimatedValue(context, "y", xpp.getAttributeValue(null, "y"), 0.0f, this, true);
        // The short names take precedence: w over width, h over height, and further down rotation
        // over angle.
        String w = xpp.getAttributeValue(null, "w");
        if (w == null) w = xpp.getAttributeValue(null, "width");
        width = new AnimatedValue(context, "width", w, 0.0f, this, true);
        String h = xpp.getAttributeValue(null, "h");
        if (h == null) h = xpp.getAttributeValue(null, "height");
        height = new AnimatedValue(context, "height", h, 0.0f, this, true);
        alpha = new AnimatedValue(context, "alpha", xpp.getAttributeValue(null, "alpha"), 255.0f, this, false);
        String angle = xpp.getAttributeValue(null, "rotation");
        if (angle == null) angle = xpp.getAttributeValue(null, "angle");
        rotation = new AnimatedValue(context, "rotation", angle, 0.0f, this, false);
        pivotX = new AnimatedValue(context, "pivotX", xpp.getAttributeValue(null, "pivotX"), 0.0f, this, true);
        pivotY = new AnimatedValue(context, "pivotY", xpp.getAttributeValue(null, "pivotY"), 0.0f, this, true);
        visibility = new AnimatedValue(context, "visibility", xpp.getAttributeValue(null, "visibility"), 1.0f, this, false);
        // A missing size defaults to 0, giving empty bounds, so nothing shows until setDimensions
        // or setSize gives a size.
        bounds.set(0, 0, (int) width.getValue(), (int) height.getValue());
    }

    /**
     * Moves past the element's children up to its end tag (true), or stops on a Mask or Paint
     * child (true, the parser left on it) or at the end of the document (false).
     */
    public boolean parseElement(XmlPullParser xpp, String tag) {
        try {
            int ev;
            while ((ev = xpp.next()) != XmlPullParser.END_DOCUMENT) {
                // Returning here leaves the parser on the Mask or Paint start tag, so the caller
                // can read that child next.
                if (ev == XmlPullParser.START_TAG && ("Mask".equals(xpp.getName()) || "Paint".equals(xpp.getName()))) {
                    return true;
                }
                if (ev == XmlPullParser.END_TAG && xpp.getName().equals(tag)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A parse or IO error ends the walk and falls through to false, as if the document had
            // ended.
            e.printStackTrace();
        }
        return false;
    }

    public void setDimensions(int w, int h) {
        width.setValue(w);
        height.setValue(h);
        bounds.set(0, 0, w, h);
    }

    public boolean isBlended() {
        return false;
    }

    public void setParent(GroupNode g) {
        // Observes the group so its changes reach setLabel and the other ViewController calls;
        // refresh then applies the inherited position, alpha, rotation and visibility at once.
        group = g;
        g.addObserver(this);
        context.stage.addElement(this);
        refresh();
    }

    /**
     * Names such as rotationX have no AnimatedValue and return null, so setAttribute passes them
     * straight to apply.
     */
    public AnimatedValue valueOf(String attribute) {
        switch (attribute) {
            case "x": return x;
            case "y": return y;
            case "width": return width;
            case "height": return height;
            case "alpha": return alpha;
            case "rotation": return rotation;
            case "pivotX": return pivotX;
            case "pivotY": return pivotY;
            case "visibility": return visibility;
            default: return null;
        }
    }

    @Override
    public void onPropertyChanged(String attribute, float value) {
        setFloatAttribute(attribute, value);
    }

    public void setFloatAttribute(String attribute, float value) {
        setAttribute(attribute, value);
    }

    /** Sets the named attribute to value (its callback then applies it). */
    public void setAttribute(String attribute, float value) {
        if (attribute == null) {
            return;
        }
        AnimatedValue v = valueOf(attribute);
        // For example, setAttribute("x", 10) while x is 5 only sets the value and returns. When x
        // is already 10, or the name has no AnimatedValue, the view is updated directly.
        if (v != null && v.getValue() != value) {
            v.setValue(value);
            return;
        }
        apply(attribute);
    }

    public void apply(String attribute) {
        // Unknown names change nothing.
        switch (attribute) {
            case "x":
            case "y":
                applyPosition();
                break;
            case "width":
            case "height":
                bounds.set(0, 0, (int) width.getValue(), (int) height.getValue());
                requestLayout();
                invalidate();
                break;
            case "alpha":
                applyAlpha();
                break;
            case "rotation":
            case "rotationX":
            case "rotationY":
            case "pivotX":
            case "pivotY":
                applyRotation();
                break;
            case "visibility":
                applyVisibility();
                break;
        }
    }

    public void refresh() {
        if (x == null) {
            return;
        }
        applyPosition();
        applyAlpha();
        applyRotation();
        applyVisibility();
    }

    public float getAbsoluteX() {
        // For example, group X 100, x 20, positionX 5 and offsetX -3 give a translation of 122.
        return (group != null ? group.getAbsoluteX() : 0.0f) + x.getValue() + positionX + offsetX;
    }

    public float getAbsoluteY() {
        return (group != null ? group.getAbsoluteY() : 0.0f) + y.getValue() + positionY + offsetY;
    }

    public final void applyPosition() {
        setTranslationX(getAbsoluteX());
        setTranslationY(getAbsoluteY());
    }

    public final void applyAlpha() {
        float parent = group != null ? group.getAbsoluteAlpha() / 255.0f : 1.0f;
        // Both alpha and alphaFactor run 0-255, hence the two divisions. For example, a group at
        // 255, alpha 128 and factor 255 give about 0.502, and the result is clamped to 0-1.
        super.setAlpha(Math.max(0.0f, Math.min(1.0f, parent * alpha.getValue() * alphaFactor / 255.0f / 255.0f)));
    }

    public final void applyRotation() {
        setPivotX(pivotX.getValue());
        setPivotY(pivotY.getValue());
        // RotationX and rotationY come only from the group, so without one they keep their current
        // values.
        super.setRotation((group != null ? group.getAbsoluteRotation() : 0.0f) + rotation.getValue() + rotationOffset);
        if (group != null) {
            super.setRotationX(group.getAbsoluteRotationX());
            super.setRotationY(group.getAbsoluteRotationY());
        }
    }

    /** A hidden scratch image (GONE) stays hidden. */
    public final void applyVisibility() {
        if (getVisibility() == View.GONE) {
            return;
        }
        // Any zero factor hides the element. For example, group 1, own visibility 1 and active 0
        // give INVISIBLE.
        float v = (group != null ? group.getEffectiveVisibility() : 1.0f) * visibility.getValue() * active;
        setVisibility(v != 0.0f ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void show() {
        // Only redraws; neither show nor hide changes visibility.
        invalidate();
    }

    @Override
    public void hide() {
        invalidate();
    }

    @Override
    public void reset() {
    }

    @Override
    public void setPosition(float px, float py) {
        positionX = px;
        positionY = py;
        applyPosition();
    }

    @Override
    public void translateBy(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
        applyPosition();
    }

    @Override
    public void setSize(float w, float h) {
        setDimensions((int) w, (int) h);
    }

    @Override
    public void setWidth(float value) {
        alphaFactor = value;
        applyAlpha();
    }

    @Override
    public void setLabel(String attribute) {
        // Before parsing, the attribute fields are null, so the change is ignored.
        if (x != null) {
            apply(attribute);
        }
    }

    @Override
    public void setScale(float value) {
        rotationOffset = value;
        applyRotation();
    }

    @Override
    public void setRotation(float value) {
        if (visibility != null) {
            // Goes through the AnimatedValue, so its callback reapplies visibility.
            visibility.setValue(value);
        }
    }

    @Override
    public void setAlpha(float value) {
        active = value;
        if (visibility != null) {
            applyVisibility();
        }
    }

    @Override
    public RenderContext getItem() {
        return context;
    }

    @Override
    public void onHover(String value) {
        // Other values are ignored. Toggle sends any value other than exactly 1 to 1; for example
        // 0.5 becomes 1.
        if (value.equals("true")) {
            visibility.setValue(1.0f);
        } else if (value.equals("false")) {
            visibility.setValue(0.0f);
        } else if (value.equals("toggle")) {
            visibility.setValue(visibility.getValue() == 1.0f ? 0.0f : 1.0f);
        }
    }

    @Override
    public void onSelect(String value) {
    }

    @Override
    public void onDeselect(String value) {
    }

    @Override
    public String getName() {
        return name;
    }
}
