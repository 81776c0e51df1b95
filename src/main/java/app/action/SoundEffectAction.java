/*
 * Controls a named sound effect. execute picks a mode from the sound value. At -1 it plays the
 * effect: if src is given, it first registers the file from soundPath plus src, otherwise the play
 * value decides whether to play. Any other sound value is taken as the effect's volume.
 */
package app.action;

import org.xmlpull.v1.XmlPullParser;

import app.image.animation.RenderContext;
import app.ui.expressions.AnimatedValue;

public class SoundEffectAction extends SceneAction {
    public String name;
    public String src;
    public AnimatedValue playValue;
    public AnimatedValue soundValue;
    public AnimatedValue resetValue;

    public SoundEffectAction(RenderContext scene) {
        super(scene);
    }

    @Override
    public boolean parseTarget(XmlPullParser parser, String endTag) {
        try {
            name = parser.getAttributeValue(null, "name");
            src = parser.getAttributeValue(null, "src");

            playValue = new AnimatedValue(scene, "play", parser.getAttributeValue(null, "play"), -1, null, false);
            soundValue = new AnimatedValue(scene, "sound", parser.getAttributeValue(null, "sound"), -1, null, false);
            resetValue = new AnimatedValue(scene, "reset", parser.getAttributeValue(null, "reset"), 1, null, false);

            // Unlike ConditionalDelayAction, this reads the shared attributes, which supply the
            // extend, scene2, sceneType and report values used in execute.
            parseAttributes(parser);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void execute() {
        if (soundValue.getValue() == -1) {
            if (src != null) {
                String path = scene.soundPath + src;
                String val = "";
                if (extend != null) {
                    val = extend.getValue();
                }
                scene.playEffect(name, path, scene2, sceneType, val, report);
                // With src set, playback always starts, and only the reset flag follows its value.
                scene.playSound(name, true, resetValue.getValue() == 1);
            } else {
                scene.playSound(name, playValue.getValue() == 1, resetValue.getValue() == 1);
            }
        } else {
            float vol = soundValue.getValue();
            // The same volume is both stored and applied under the effect's name.
            scene.setVolume(name, vol);
            scene.applyVolume(name, vol);
        }

    }
}
