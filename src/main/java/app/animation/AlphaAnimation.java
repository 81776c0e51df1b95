package app.animation;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.ui.expressions.AnimatedValue;
import app.ui.gesture.controls.ViewController;

/**
 * &lt;AlphaAnimation&gt;&lt;Alpha a="0..255" time="ms"/&gt;…&lt;/AlphaAnimation&gt;: the target's
 * 0-255 alpha factor (ViewController.setWidth) interpolated between keyframes.
 */
public class AlphaAnimation extends Animation {
    public ViewController target;
    public long duration;
    public ArrayList<AnimatedValue> values = new ArrayList<>();
    public ArrayList<Long> times = new ArrayList<>();

    public AlphaAnimation(ViewController target) {
        this.target = target;
    }

    @Override
    public boolean parse(XmlPullParser parser) {
        duration = KeyframeReader.read(parser, "AlphaAnimation", "Alpha", "a", target, values, times);
        return duration >= 0;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void applyAtTime(long time) {
        target.setWidth(KeyframeReader.valueAt(values, times, time));
    }
}
