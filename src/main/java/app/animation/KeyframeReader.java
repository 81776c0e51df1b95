package app.animation;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.ui.expressions.AnimatedValue;
import app.ui.gesture.controls.ViewController;

/** Reads and interpolates the single-value keyframes of AlphaAnimation and RotationAnimation. */
public class KeyframeReader {

    /** Keyframe tags up to endTag; returns the largest keyframe time, or -1 when none was read. */
    public static long read(XmlPullParser parser, String endTag, String frameTag, String attribute, ViewController target,
                            ArrayList<AnimatedValue> values, ArrayList<Long> times) {
        try {
            long duration = 0;
            int ev;
            while ((ev = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (ev == XmlPullParser.START_TAG && parser.getName().equals(frameTag)) {
                    long time = Long.parseLong(parser.getAttributeValue(null, "time"));
                    values.add(new AnimatedValue(target.getItem(), null, parser.getAttributeValue(null, attribute), 0, null, false));
                    times.add(time);
                    duration = Math.max(duration, time);
                } else if (ev == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    return values.isEmpty() ? -1 : duration;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /** Linear between the keyframes around time; before the first one it starts from 0 at 0. */
    public static float valueAt(ArrayList<AnimatedValue> values, ArrayList<Long> times, long time) {
        float prev = 0;
        long prevTime = 0;
        for (int i = 0; i < values.size(); i++) {
            long t = times.get(i);
            float v = values.get(i).getValue();
            if (time <= t) {
                return t == prevTime ? v : prev + (v - prev) * (time - prevTime) / (t - prevTime);
            }
            prev = v;
            prevTime = t;
        }
        return prev;
    }
}
