/*
 * Evaluates an expression and publishes the result as a named scene property, gated by a condition
 * and optionally delayed. parseTarget builds the expression, condition and delayCondition values.
 * When the condition is nonzero, execute runs delayedRunnable now or after delay milliseconds. The
 * runnable re-evaluates the expression when it runs, so a delayed run sees the values at that
 * later time.
 */
package app.action;

import android.os.Handler;

import org.xmlpull.v1.XmlPullParser;

import app.image.animation.RenderContext;
import app.ui.expressions.AnimatedValue;

public class ConditionalDelayAction extends SceneAction {
    public AnimatedValue expressionValue;
    public String expression;
    public String name;

    public ConditionalDelayAction(RenderContext scene) {
        super(scene);
    }

    @Override
    public boolean parseTarget(XmlPullParser parser, String endTag) {
        try {
            name = parser.getAttributeValue(null, "name");
            expression = parser.getAttributeValue(null, "expression");
            expressionValue = new AnimatedValue(scene, null, expression, 0, null, false);

            condition = new AnimatedValue(scene, null, parser.getAttributeValue(null, "condition"), 1, null, false);

            String strDelay = parser.getAttributeValue(null, "delay");
            if (strDelay != null) {
                delay = Integer.parseInt(strDelay);
            }
            // Unlike CommandAction, this does not call parseAttributes, so only the attributes
            // above are read.
            delayCondition = new AnimatedValue(scene, null, parser.getAttributeValue(null, "delayCondition"), 1, null, false);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void execute() {
        condition.update(null, null);
        if (condition.getValue() != 0) {
            if (delayCondition.getValue() == 1 && delay != 0) {
                // Handler() binds to the calling thread's Looper, so a delayed post needs execute
                // to run on a thread that has one, and the runnable then runs on that thread.
                new Handler().postDelayed(delayedRunnable, delay);
            } else
                delayedRunnable.run();

        }
    }

    public Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            expressionValue.update(null, null);
            String value = "" + expressionValue.getValue();
            scene.notifyProperty(name, value);
        }
    };

}
