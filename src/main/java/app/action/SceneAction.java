/*
 * Reads one scene action from XML attributes and, when run, hands a value to a named item in the
 * render context. parseTarget fills the target, property, value, condition and delay fields, and
 * parseAttributes fills the optional extras. execute then evaluates the condition and either runs
 * the action at once or posts it to a Handler after delay milliseconds. The action looks up its
 * listener in scene.namedItems by target id and routes the value by property name.
 */
package app.action;

import android.os.Handler;

import org.xmlpull.v1.XmlPullParser;

import app.drawing.element.ElementView;
import app.image.animation.RenderContext;
import app.ui.expressions.AnimatedValue;
import app.ui.expressions.Expression;
import app.ui.gesture.controls.NamedItemListener;

public class SceneAction {

    /**
     * Starts at -1 and changes only when a scenetype attribute is present.
     */
    public int sceneType;
    public String scene2;
    public String targetId;
    public String propertyName;
    public String value;
    public AnimatedValue condition;
    public AnimatedValue delayCondition;
    public int delay;
    public Expression extend;
    public String report;
    public RenderContext scene;

    public SceneAction(RenderContext scene) {
        sceneType = -1;
        this.scene = scene;
    }

    public static String getPropertyName(SceneAction action) {
        return action.propertyName;
    }

    public static String getTargetId(SceneAction action) {
        return action.targetId;
    }

    public static String getValue(SceneAction action) {
        return action.value;
    }

    public boolean parseTarget(XmlPullParser xml, String endTag) {
        try {
            String tarAttr = xml.getAttributeValue(null, "target");
            // The target attribute has the form id.property, so "btn.alpha" gives targetId "btn"
            // and propertyName "alpha". A missing target, or one without a dot, throws here; the
            // catch below turns that into false.
            int sepIndex = tarAttr.indexOf('.');

            targetId = tarAttr.substring(0, sepIndex);
            propertyName = tarAttr.substring(sepIndex + 1);
            value = xml.getAttributeValue(null, "value");
            condition = new AnimatedValue(scene, null, xml.getAttributeValue(null, "condition"),
                    1, null, false);
            // delay stays 0 when the attribute is absent, and a non-numeric value fails the whole
            // parse.
            String delayStr = xml.getAttributeValue(null, "delay");
            if (delayStr != null) {
                delay = Integer.parseInt(delayStr);
            }
            delayCondition = new AnimatedValue(scene, null, xml.getAttributeValue(null, "delayCondition"),
                    1, null, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Failures are swallowed, so fields read before the failure keep their values and later ones
     * stay unset.
     */
    public void parseAttributes(XmlPullParser xml) {
        try {
            String str = xml.getAttributeValue(null, "scenetype");
            if (str != null) {
                sceneType = Integer.parseInt(str);
            }
            String exp = xml.getAttributeValue(null, "extend");
            if (exp != null) {
                extend = new Expression(scene, exp, null);
            }
            report = xml.getAttributeValue(null, "report");
            scene2 = xml.getAttributeValue(null, "scene");

        } catch (Throwable t) {

        }
    }

    /**
     * Call only after parseTarget has succeeded, since condition and delayCondition are created
     * there.
     */
    public void execute() {

        // Only condition is refreshed; delayCondition is read with whatever value it currently
        // holds.
        condition.update(null, null);
        if (condition.getValue() == 0) {
            return;
        }

        // Deferral needs both a delayCondition of exactly 1 and a nonzero delay; otherwise the
        // action runs synchronously. The no-argument Handler posts to the calling thread's Looper.
        if (delayCondition.getValue() == 1 && delay != 0) {
            (new Handler()).postDelayed(action, delay);
        } else {
            action.run();
        }
    }

    /**
     * Held as a field, so every delayed execute posts this same Runnable instance.
     */
    public  Runnable action = new Runnable() {
        @Override
        public void run() {
            NamedItemListener listener = scene.namedItems.get(getTargetId(SceneAction.this));
            if (listener != null) {
                // visibility goes to onHover, animation to onSelect and clickable to onDeselect. A
                // Widget listener treats onHover and onDeselect alike and ignores onSelect.
                if (getPropertyName(SceneAction.this).equals("visibility")) {
                    listener.onHover(getValue(SceneAction.this));
                } else if (getPropertyName(SceneAction.this).equals("animation")) {
                    listener.onSelect(getValue(SceneAction.this));
                } else if (getPropertyName(SceneAction.this).equals("clickable")) {
                    listener.onDeselect(getValue(SceneAction.this));
                } else {
                    // Any other property needs a numeric value and an ElementView listener. A
                    // parse failure or a listener of another type is caught and only logged.
                    try {
                        float val = Float.parseFloat(getValue(SceneAction.this));
                        ((ElementView) listener).onPropertyChanged(getPropertyName(SceneAction.this), val);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    };
}
