/*
 * Moves a ViewController along keyframed positions. parse() turns Position tags into keyframes,
 * each holding an x and a y AnimatedValue with a time, and keeps the largest time as the duration.
 * applyAtTime() locates the keyframes around a time, interpolates between them, and calls
 * setPosition only when the result differs from the last position set.
 */
package app.animation;

import java.io.IOException;
import java.util.ArrayList;

import app.ui.expressions.AnimatedValue;
import app.ui.gesture.controls.ViewController;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PositionAnimation extends Animation {



	public ViewController target;
	public long duration;

	public ArrayList<PositionKeyframe> keyframes;

    /**
     * Holds the last position sent to the target. Starting at -1 means the first apply sets the
     * position unless the value is exactly -1.
     */
    public float lastX;
    public float lastY;
	public static class PositionKeyframe {
		public long time;
		public AnimatedValue fromValue;
		public AnimatedValue toValue;

		 public PositionKeyframe(AnimatedValue from, AnimatedValue to, long t){
			time = t;
			fromValue = from;
			toValue = to;
		}
	}

	public final void addKeyframe(AnimatedValue fromValue, AnimatedValue toValue, long time){
		PositionKeyframe frame = new PositionKeyframe(fromValue, toValue, time);
		keyframes.add(frame);
	}

	public PositionAnimation(ViewController target){
		this.target = target;
		keyframes = new ArrayList<PositionKeyframe>();

        this.lastX = -1;
        this.lastY = -1;
	}

	@Override
	public boolean parse(XmlPullParser parser) {
		try {
			int event;
			while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (event){
					case XmlPullParser.START_TAG:
						if (parser.getName().equals("Position")){
							// fromValue carries the x attribute and toValue carries the y
							// attribute.
							AnimatedValue fromValue = new AnimatedValue(target.getItem(), null, parser.getAttributeValue(null, "x"), 0, null, true);
							AnimatedValue toValue = new AnimatedValue(target.getItem(), null, parser.getAttributeValue(null, "y"), 0, null, true);
							// A missing or non-numeric time throws NumberFormatException out of
							// parse().
							long time = Long.parseLong(parser.getAttributeValue(null, "time"));
							if (time > duration) duration = time;
							addKeyframe(fromValue, toValue, time);
						}
						break;
					case XmlPullParser.END_TAG:
						if (parser.getName().equals("PositionAnimation"))
							return true;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached on a parse error, or when the document ends before a closing PositionAnimation
		// tag.
		return false;
	}

	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public void applyAtTime(long time) {
		long prevTime = 0;
		PositionKeyframe kf;

		float prevX = 0, prevY = 0;
		int size = keyframes.size();

		// Keyframes are scanned in insertion order and are taken to be ascending by time. Before
		// the first keyframe, the start point is (0, 0) at time 0. Past the last keyframe, nothing
		// is applied.
		for (int i = 0; i < size; i++){
			kf = keyframes.get(i);
			if (time > kf.time){
				prevX = kf.fromValue.getValue();
				prevY = kf.toValue.getValue();
				prevTime = kf.time;
			}else if (time == kf.time){
                if (!Float.valueOf(kf.fromValue.getValue()).equals(lastX) || !Float.valueOf(kf.toValue.getValue()).equals(lastY)) {
                    target.setPosition(kf.fromValue.getValue(), kf.toValue.getValue());
                    lastX = kf.fromValue.getValue();
                    lastY = kf.toValue.getValue();
                }
				return;
			}else{
				// linear interpolation between the previous keyframe and this one
				float transition = ((float)(time - prevTime)) / (kf.time - prevTime);

				// Example: with x=10 at time 0 and x=30 at time 100, time 25 gives prevX 10,
				// transition 0.25, and newX = 10 + 0.25 * 20 = 15.
				float newX = prevX + transition * (kf.fromValue.getValue() - prevX);
				float newY = prevY + transition * (kf.toValue.getValue() - prevY);

                if (!Float.valueOf(newX).equals(lastX) || !Float.valueOf(newY).equals(lastY)) {
                    target.setPosition(newX, newY);
                    lastX = newX;
                    lastY = newY;
                }
				return;

			}
		}
	}

}
