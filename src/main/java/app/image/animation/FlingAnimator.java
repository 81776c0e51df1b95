/*
 * Drives a fling toward a target distance on the main thread, then settles along a list of curve
 * points, reporting each step to a FlingListener. fling copies the points, resets the shared
 * fields and posts a message every 16 ms. Each message works out the distance still left from
 * constant-acceleration motion. Once that goes negative, it switches to a field-driven decay and
 * walks segmentIndex through curve until the last point. The static methods read or write those
 * same fields from outside.
 */
package app.image.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class FlingAnimator {

    public int segmentIndex;
    public float friction;
    public float[] curve;
    public float velocity;
    public float acceleration;
    public float initialVelocity;
    public static float[] ZERO_PAIR;


    /**
     * points must hold at least two values, because segmentIndex starts at 1 and the first tick
     * past the target reads curve[0] and curve[1]. Without points the previous curve is kept, or
     * ZERO_PAIR is used if there is none yet.
     */
    public void fling(float v0, float a0, float d, FlingListener flinglistener, float[] points) {
        if(points != null)
            curve = (float[])points.clone();
        if(curve == null)
            curve = ZERO_PAIR;
        segmentIndex = 1;
        velocity = 0.036F;
        acceleration = 0.0F;
        initialVelocity = 0.0F;
        friction = 0.0006F;
        final long startTime = SystemClock.uptimeMillis();
        final float startVelocity = v0;
        final float startAcceleration = a0;
        final float distance = d;
        final FlingListener listener = flinglistener;
        (new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message message) {
                float elapsed = (SystemClock.uptimeMillis() - startTime) / 1000.0F;
                // travelled is v0·t + a0·t²/2, so progress is the fraction of distance left. For
                // v0 1000, a0 -500 and d 400 at t 0.4 s, travelled is 360, progress is 0.1 and the
                // listener gets 40.
                float travelled = startVelocity * elapsed + startAcceleration * elapsed * elapsed / 2.0F;
                float progress = (distance - travelled) / distance;
                // Past the target, each tick lowers acceleration by velocity while velocity
                // shrinks by friction to a floor of 0.01. On the first such tick acceleration
                // becomes -0.036 and progress takes that value.
                if(progress < 0.0F) {
                    acceleration -= velocity;
                    velocity -= friction;
                    if(velocity < 0.01F)
                        velocity = 0.01F;
                    progress = acceleration;
                }
                // With ZERO_PAIR, a progress of -0.036 maps to 0.036 in the ascending branch and
                // is clamped to curve[1] = 0. segmentIndex then becomes 2 and no message is sent,
                // so the listener gets 0 and then onFinish.
                if(!(progress > 0.0F)) {
                    // Target reached: step through the curve's segments one by one
                    if(curve[segmentIndex] >= curve[segmentIndex - 1]) {
                        progress = curve[segmentIndex - 1] - progress - initialVelocity;
                        if(progress >= curve[segmentIndex]) {
                            progress = curve[segmentIndex];
                            // Crossing a point adds the magnitudes of both bounding values to
                            // initialVelocity, which offsets the mapping for the next segment.
                            initialVelocity += Math.abs(curve[segmentIndex]) + Math.abs(curve[segmentIndex - 1]);
                            segmentIndex++;
                        }
                        if(segmentIndex < curve.length)
                            sendEmptyMessageDelayed(0, 16L);
                    } else {
                        progress = curve[segmentIndex - 1] + progress + initialVelocity;
                        if(progress <= curve[segmentIndex]) {
                            progress = curve[segmentIndex];
                            initialVelocity += Math.abs(curve[segmentIndex]) + Math.abs(curve[segmentIndex - 1]);
                            segmentIndex++;
                        }
                        if(segmentIndex < curve.length)
                            sendEmptyMessageDelayed(0, 16L);
                    }
                } else {
                    sendEmptyMessageDelayed(0, 16L);
                }
                listener.onProgress(progress * distance);
                // onFinish fires only after a tick that posted no further message.
                if(!hasMessages(0))
                    listener.onFinish();
            }

        }).sendEmptyMessageDelayed(0, 16L);
    }

    public static float getAcceleration(FlingAnimator animator) {
        return animator.acceleration;
    }

    public static float getVelocity(FlingAnimator animator) {
        return animator.velocity;
    }

    public static float setVelocity(FlingAnimator animator, float f) {
        return animator.velocity = f;
    }

    public static int getSegmentIndex(FlingAnimator animator) {
        return animator.segmentIndex;
    }

    /**
     * Returns the old index and stores the index plus one.
     */
    public static int nextSegmentIndex(FlingAnimator animator) {
        int i = animator.segmentIndex;
        int j = i + 1;
        animator.segmentIndex = j;
        return i;
    }

    public static float getFriction(FlingAnimator animator) {
        return animator.friction;
    }

    public static float[] getCurve(FlingAnimator animator) {
        return animator.curve;
    }

    public static float setInitialVelocity(FlingAnimator animator, float f) {
        return animator.initialVelocity = f;
    }

    public static float getInitialVelocity(FlingAnimator animator) {
        return animator.initialVelocity;
    }

    public static float setAcceleration(FlingAnimator animator, float f) {
        return animator.acceleration = f;
    }

    static
    {
        float af[] = new float[2];
        af[0] = 0.0F;
        af[1] = 0.0F;
        ZERO_PAIR = af;
    }

    public interface FlingListener {

        public abstract void onFinish();

        public abstract void onProgress(float f);
    }

}
