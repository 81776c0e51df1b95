package app.animation;

import app.ui.gesture.controls.ViewController;

/**
 * &lt;RotationAnimation&gt;&lt;Rotation angle="degrees" time="ms"/&gt;…&lt;/RotationAnimation&gt;:
 * the target's rotation offset (ViewController.setScale) interpolated between keyframes.
 */
public class RotationAnimation extends KeyframeAnimation {

    public RotationAnimation(ViewController target) {
        super(target, "RotationAnimation", "Rotation", "angle");
    }

    @Override
    public void applyAtTime(long time) {
        // The angle in degrees goes to setScale as is, as the target's rotation offset.
        target.setScale(valueAt(time));
    }
}
