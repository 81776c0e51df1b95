/*
 * Publishes wall-clock time into the render context's properties under "time". It ignores the
 * given time, reads no XML, and reports the context's duration as its own.
 */
package app.animation;

import app.image.animation.RenderContext;
import org.xmlpull.v1.XmlPullParser;

public class TimeAnimation extends Animation {

	public RenderContext target;

	public TimeAnimation(RenderContext tg){
		this.target = tg;
		init();

	}

	@Override
	public boolean parse(XmlPullParser parser) {
		return false;
	}

	@Override
	public long getDuration() {
		return target.duration;
	}

	// publishes the milliseconds elapsed within the current hour
	@Override
	public void applyAtTime(long time) {
		target.properties.put("time", "" + System.currentTimeMillis() % (60 * 60 * 1000));
	}
}
