/*
 * Resizes a ViewController through keyframed sizes. parse() builds keyframes from Size tags, each
 * pairing a width and a height AnimatedValue with a time, and records the largest time as the
 * duration. applyAtTime() interpolates between the keyframes surrounding a time and calls setSize
 * only when the width or height changed since the last call.
 */
package app.animation;

import java.io.IOException;
import java.util.ArrayList;

import app.ui.expressions.AnimatedValue;
import app.ui.gesture.controls.ViewController;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SizeAnimation extends Animation {



	public ViewController target;
	public long duration;

	public ArrayList<SizeKeyframe> keyframes;

    /**
     * Holds the last size pushed to the target. The initial -1 forces the first apply to set a
     * size unless the computed value is exactly -1.
     */
    public float lastWidth;
    public float lastHeight;
	public static class SizeKeyframe{
		public long time;
		public AnimatedValue fromValue;
		public AnimatedValue toValue;

		 public SizeKeyframe(AnimatedValue from, AnimatedValue to, long t){
			time = t;
			fromValue = from;
			toValue = to;
		}
	}

	public final void addKeyframe(AnimatedValue fromValue, AnimatedValue toValue, long time){
		SizeKeyframe frame = new SizeKeyframe(fromValue, toValue, time);
		keyframes.add(frame);
	}

	public SizeAnimation(ViewController target){
		this.target = target;
		keyframes = new ArrayList<SizeKeyframe>();

        this.lastWidth = -1;
        this.lastHeight = -1;
	}

	@Override
	public boolean parse(XmlPullParser parser) {
		try {
			int event;
			while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (event){
					case XmlPullParser.START_TAG:
						if (parser.getName().equals("Size")){
							// fromValue carries the w attribute and toValue carries the h
							// attribute.
							AnimatedValue fromValue = new AnimatedValue(target.getItem(), null, parser.getAttributeValue(null, "w"), 0, null, true);
							AnimatedValue toValue = new AnimatedValue(target.getItem(), null, parser.getAttributeValue(null, "h"), 0, null, true);
							// A missing or non-numeric time throws NumberFormatException, which
							// the catches below do not handle.
							long time = Long.parseLong(parser.getAttributeValue(null, "time"));
							if (time > duration) duration = time;
							addKeyframe(fromValue, toValue, time);
						}
						break;
					case XmlPullParser.END_TAG:
						if (parser.getName().equals("SizeAnimation"))
							return true;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returned after a parse or I/O error, or when the document ends without a closing
		// SizeAnimation tag.
		return false;
	}

	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public void applyAtTime(long time) {
		long prevTime = 0;
		SizeKeyframe kf;

		float prevWidth = 0, prevHeight = 0;
		int size = keyframes.size();

		// Assumes keyframes were added in ascending time order. A time before the first keyframe
		// interpolates from a size of (0, 0) at time 0. A time after the last keyframe leaves the
		// size untouched.
		for (int i = 0; i < size; i++){
			kf = keyframes.get(i);
			if (time > kf.time){
				prevWidth = kf.fromValue.getValue();
				prevHeight = kf.toValue.getValue();
				prevTime = kf.time;
			}else if (time == kf.time){
                if (!Float.valueOf(kf.fromValue.getValue()).equals(lastWidth) || !Float.valueOf(kf.toValue.getValue()).equals(lastHeight)) {
                    target.setSize(kf.fromValue.getValue(), kf.toValue.getValue());
                    lastWidth = kf.fromValue.getValue();
                    lastHeight = kf.toValue.getValue();
                }
				return;
			}else{
				// linear interpolation between the previous keyframe and this one
				float transition = ((float)(time - prevTime)) / (kf.time - prevTime);

				// Example: with width 40 at time 100 and width 80 at time 300, time 200 gives
				// transition 0.5 and newWidth = 40 + 0.5 * 40 = 60.
				float newWidth = prevWidth + transition * (kf.fromValue.getValue() - prevWidth);
				float newHeight = prevHeight + transition * (kf.toValue.getValue() - prevHeight);

                if (!Float.valueOf(newWidth).equals(lastWidth) || !Float.valueOf(newHeight).equals(lastHeight)) {
                    target.setSize(newWidth, newHeight);
                    lastWidth = newWidth;
                    lastHeight = newHeight;
                }
				return;

			}
		}
	}

}
