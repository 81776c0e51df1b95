/*
 * Runs a named command from a scene tag. parseTarget reads the command, condition, delay and
 * delayCondition attributes. execute then checks the condition and runs commandRunnable either at
 * once or later on the main thread. The runnable turns "unlock" and "vibrate" into a 50 ms
 * vibration, with unlock also calling onShow, and passes any other command to the engine listener
 * as a special event.
 */
package app.action;

import android.os.Handler;
import android.os.Looper;

import org.xmlpull.v1.XmlPullParser;

import app.image.animation.RenderContext;
import app.ui.expressions.AnimatedValue;

public class CommandAction extends SceneAction {
    public String command;

    public CommandAction(RenderContext scene) {
        super(scene);
    }

    @Override
    public boolean parseTarget(XmlPullParser parser, String endTag) {
        try {
            command = parser.getAttributeValue(null, "command");
            condition = new AnimatedValue(scene, null, parser.getAttributeValue(null, "condition"), 1, null, false);

            String strDelay = parser.getAttributeValue(null, "delay");
            if (strDelay != null) {
                // If delay is not an integer, this throws and the whole tag fails to parse; a
                // missing attribute leaves delay unchanged.
                delay = Integer.parseInt(strDelay);
            }
            delayCondition = new AnimatedValue(scene, null, parser.getAttributeValue(null, "delayCondition"), 1, null, false);


            parseAttributes(parser);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void execute() {
        condition.update(null, null);
        if (condition.getValue() != 0) {
            // The post happens only when delayCondition reads 1 and delay is nonzero. For example,
            // delay 300 runs the command 300 ms later on the main looper, and delay 0 runs it
            // within this call.
            if (delayCondition.getValue() == 1 && delay != 0) {
                new Handler(Looper.getMainLooper()).postDelayed(commandRunnable, delay);
            } else
                commandRunnable.run();

        }
    }

    public Runnable commandRunnable = new Runnable() {
        @Override
        public void run() {
            // A tag without a command does nothing when run.
            if (command == null) {
                return;
            }
            if (command.equals("unlock")) {
                scene.vibrate(50);
                scene.engineListener.onShow();
            } else if (command.equals("vibrate")) {
                scene.vibrate(50);
            } else {
                // val stays null when no extend is set.
                String val = null;
                if (extend != null) {
                    val = extend.getValue();
                }

                scene.engineListener.onSpecialEvent(command, sceneType, val);
            }
        }
    };
}
