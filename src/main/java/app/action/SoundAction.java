/*
 * Plays a sound file named by a tag. parseTarget requires the sound attribute, resolves it against
 * scene.soundPath, reports it through onSceneChange, and reads the optional volume, loop and
 * keepCur attributes. execute hands all four values to onSoundPlay.
 */
package app.action;

import org.xmlpull.v1.XmlPullParser;

import app.image.animation.RenderContext;

public class SoundAction extends SceneAction {
    public String soundName;
    public float volume = 1;
    public boolean loop = false;
    public boolean keepCurrent = false;

    public SoundAction(RenderContext scene) {
        super(scene);
    }

    @Override
    public boolean parseTarget(XmlPullParser parser, String endTag) {
        try {
            soundName = parser.getAttributeValue(null, "sound");
            // Without a sound attribute the tag is rejected before anything is reported.
            if (soundName == null)
                return false;
            soundName = scene.soundPath + soundName;

            // This runs before the optional attributes are read, so a malformed volume still
            // reports the path even though parsing then returns false.
            scene.engineListener.onSceneChange(soundName);

            String strVol = parser.getAttributeValue(null, "volume");
            if (strVol != null) {
                volume = Float.parseFloat(strVol);
            }

            String strLoop = parser.getAttributeValue(null, "loop");
            if (strLoop != null) {
                // Only "true", in any letter case, gives true; any other text gives false.
                loop = Boolean.parseBoolean(strLoop);
            }

            String strkeepCur = parser.getAttributeValue(null, "keepCur");
            if (strkeepCur != null) {
                keepCurrent = Boolean.parseBoolean(strkeepCur);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void execute() {
        scene.engineListener.onSoundPlay(soundName, volume, loop, keepCurrent);
    }

}
