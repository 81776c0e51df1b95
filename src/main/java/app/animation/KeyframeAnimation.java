package app.animation;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.ui.expressions.AnimatedValue;
import app.ui.gesture.controls.ViewController;

/**
 * A single-value keyframe animation (AlphaAnimation, RotationAnimation): reads the keyframe tags up to its end tag
 * and interpolates linearly between them.
 */
public abstract class KeyframeAnimation extends Animation {
    public ViewController target;
    public long duration;
    private final String endTag;
    private final String frameTag;
    private final String attribute;
    private final ArrayList<AnimatedValue> values = new ArrayList<>();
    private final ArrayList<Long> times = new ArrayList<>();

    protected KeyframeAnimation(ViewController target, String endTag, String frameTag, String attribute) {
        this.target = target;
        this.endTag = endTag;
        this.frameTag = frameTag;
        this.attribute = attribute;
    }

    /** Keyframe tags up to the end tag; the duration is the largest keyframe time. False when none was read. */
    @Override
    public boolean parse(XmlPullParser parser) {
        try {
            int ev;
            while ((ev = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (ev == XmlPullParser.START_TAG && parser.getName().equals(frameTag)) {
                    // A missing or non-numeric time throws here. The catch below then makes parse
                    // return false.
                    long time = Long.parseLong(parser.getAttributeValue(null, "time"));
                    values.add(new AnimatedValue(target.getItem(), null, parser.getAttributeValue(null, attribute), 0, null, false));
                    times.add(time);
                    // The duration is the largest time, not the last one read, so out-of-order
                    // keyframes still set it.
                    duration = Math.max(duration, time);
                } else if (ev == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    // Parsing stops at this animation's own end tag. Reaching the end of the
                    // document instead counts as a failure.
                    return !values.isEmpty();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    /** Linear between the keyframes around time; before the first one it starts from 0 at 0. */
    protected float valueAt(long time) {
        float prev = 0;
        long prevTime = 0;
        for (int i = 0; i < values.size(); i++) {
            long t = times.get(i);
            // The value is read from its AnimatedValue on each call, not cached at parse time.
            float v = values.get(i).getValue();
            // Takes the first keyframe at or after time, so keyframes must come in ascending time
            // order.
            if (time <= t) {
                // The t == prevTime case avoids dividing by zero for a keyframe at time 0 or two
                // keyframes at one time. For a single keyframe a=255 at 500, time 250 gives 0 +
                // 255 * 250 / 500 = 127.5.
                return t == prevTime ? v : prev + (v - prev) * (time - prevTime) / (t - prevTime);
            }
            prev = v;
            prevTime = t;
        }
        // Past the last keyframe the value holds at the last one. With no keyframes it is 0.
        return prev;
    }
}
