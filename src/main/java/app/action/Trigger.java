package app.action;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.image.animation.RenderContext;

/**
 * A named list of actions (&lt;Trigger name="click"&gt;…&lt;/Trigger&gt;). The action tags are
 * Command (a property of a named item), ExternCommand (a command for the engine or the host),
 * VariableCommand (a variable from an expression), SoundCommand and SoundEffect.
 */
public class Trigger {
    public RenderContext scene;
    public String name;
    public ArrayList<SceneAction> actions = new ArrayList<>();

    public Trigger(RenderContext scene) {
        this.scene = scene;
    }

    public SceneAction createAction(String tag) {
        switch (tag) {
            case "Command": return new SceneAction(scene);
            case "ExternCommand": return new CommandAction(scene);
            case "VariableCommand": return new ConditionalDelayAction(scene);
            case "SoundCommand": return new SoundAction(scene);
            case "SoundEffect": return new SoundEffectAction(scene);
            // Unknown tags give no action.
            default: return null;
        }
    }

    /** Reads the trigger's actions up to its end tag; false when the document ends first. */
    public boolean parseTrigger(XmlPullParser parser, String endTag) {
        try {
            name = parser.getAttributeValue(null, "name");
            int ev;
            // Unknown tags are skipped but reading goes on, so tags nested inside them are tried
            // as actions too.
            while ((ev = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (ev == XmlPullParser.START_TAG) {
                    SceneAction action = createAction(parser.getName());
                    if (action != null && action.parseTarget(parser, parser.getName())) {
                        actions.add(action);
                    }
                } else if (ev == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // On a parse error, actions read so far stay and false is returned.
            e.printStackTrace();
        }
        return false;
    }

    public void fire() {
        for (SceneAction action : actions) {
            // Actions run in the order they were parsed.
            action.execute();
        }
    }
}
