package app.animation;

import app.ui.gesture.controls.ViewController;

/**
 * &lt;AlphaAnimation&gt;&lt;Alpha a="0..255" time="ms"/&gt;…&lt;/AlphaAnimation&gt;: the target's
 * 0-255 alpha factor (ViewController.setWidth) interpolated between keyframes.
 */
public class AlphaAnimation extends KeyframeAnimation {

    public AlphaAnimation(ViewController target) {
        super(target, "AlphaAnimation", "Alpha", "a");
    }

    @Override
    public void applyAtTime(long time) {
        // The interpolated keyframe value goes to setWidth as is, with no clamping, so the
        // keyframes alone keep it within 0-255.
        target.setWidth(valueAt(time));
    }
}
