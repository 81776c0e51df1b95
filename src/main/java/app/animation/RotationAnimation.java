package app.animation;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.ui.expressions.AnimatedValue;
import app.ui.gesture.controls.ViewController;

/**
 * &lt;RotationAnimation&gt;&lt;Rotation angle="degrees" time="ms"/&gt;…&lt;/RotationAnimation&gt;:
 * the target's rotation offset (ViewController.setScale) interpolated between keyframes.
 */
public class RotationAnimation extends Animation {
    public ViewController target;
    public long duration;
    public ArrayList<AnimatedValue> values = new ArrayList<>();
    public ArrayList<Long> times = new ArrayList<>();

    public RotationAnimation(ViewController target) {
        this.target = target;
    }

    @Override
    public boolean parse(XmlPullParser parser) {
        duration = KeyframeReader.read(parser, "RotationAnimation", "Rotation", "angle", target, values, times);
        return duration >= 0;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void applyAtTime(long time) {
        target.setScale(KeyframeReader.valueAt(values, times, time));
    }
}
