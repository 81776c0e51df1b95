/*
 * Acts as the full-size root view of a scene: every ElementView gets the whole stage, and the
 * stage publishes its measured size to RenderContext's static canvas fields. Each touch event
 * first goes to a gesture detector that sends flings and scrolls to the host. It then runs a
 * press, move and release cycle. The press picks at most one control by hit test and is also given
 * to every scratch-paint image. Moves and the release go to that control and to those images. A
 * release still over the control is a click, or a double click when it follows a click on the same
 * control within DOUBLE_CLICK_MS.
 */
package app.drawing.element;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.image.animation.RenderContext;
import app.ui.gesture.controls.GestureHandler;
import app.ui.gesture.controls.ViewController;

/**
 * The scene's root view. Elements fill it and place themselves by translation; touches go to the
 * controls (buttons, sliders), to the scratch-paint images and to the host.
 */
public class Stage extends ViewGroup {
    /** Two clicks on one control within this time make a double click. */
    public static final long DOUBLE_CLICK_MS = 300;

    public RenderContext context;
    /**
     * The control chosen on the press. Only it gets the moves and the release, and it is cleared
     * when each gesture ends.
     */
    public GestureHandler active;
    /**
     * The last control with a single click and its event time, compared on the next click to tell
     * a double click.
     */
    public GestureHandler lastClicked;
    public long lastClickTime;
    public GestureDetector detector;

    public Stage(RenderContext context) {
        super(context.context);
        this.context = context;
        // A ViewGroup skips its own drawing by default. Clearing the flag lets the stage's draw
        // callbacks run.
        setWillNotDraw(false);
        detector = new GestureDetector(context.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                Stage.this.context.engineListener.onFling(e1, e2, vx, vy);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                Stage.this.context.engineListener.onDrag(e2, (int) e2.getX(), (int) e2.getY());
                return true;
            }
        });
    }

    /** Views are added once; a group is no view, its elements are added when they attach to it. */
    public void addElement(ViewController element) {
        // A view that already has a parent is not added again, since addView would throw for it.
        if (element instanceof View && ((View) element).getParent() == null) {
            addView((View) element);
        }
        if (element instanceof ElementView) {
            ((ElementView) element).refresh();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        // These static sizes are rewritten on every measure pass, so readers see the latest stage
        // size.
        RenderContext.canvasWidth = w;
        RenderContext.canvasHeight = h;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ElementView) {
                // Elements get the stage's exact size because they place themselves by
                // translation. Other children measure to their own content.
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is laid out at the stage's top-left corner.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    /**
     * The handler roles follow GestureHandler as the scene classes use it: scrollBy is the press,
     * onTouchDown the move, moveBy the release, onTouchUp the hit test, cancel the click, finish
     * the double click and isDragging a disabled control.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A false answer to the press means Android sends no further events of that gesture to the
        // stage.
        if (context.cancelled) {
            return false;
        }
        detector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                context.engineListener.onTouchDown(event, (int) x, (int) y);
                active = null;
                for (GestureHandler h : context.controls) {
                    // Controls are tried in list order, and the first enabled one under the finger
                    // wins. A disabled control, one whose isDragging is true, is never chosen.
                    if (!h.isDragging() && h.onTouchUp(x, y)) {
                        active = h;
                        h.scrollBy(x, y);
                        break;
                    }
                }
                // Every scratch image gets the press, whether or not a control took it.
                for (BitmapElement e : context.bitmapElements) {
                    e.scrollBy(x, y);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (active != null) {
                    active.onTouchDown(x, y);
                }
                for (BitmapElement e : context.bitmapElements) {
                    e.onTouchDown(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The images get the release before the control does.
                for (BitmapElement e : context.bitmapElements) {
                    e.moveBy(x, y);
                }
                if (active != null) {
                    active.moveBy(x, y);
                    // Example: clicks on one control at 1000 and 1250 ms are 250 ms apart, within
                    // 300, so the second is a double click. lastClicked is then cleared, so a
                    // third click at 1400 counts as a single click again.
                    if (active.onTouchUp(x, y)) {
                        long now = event.getEventTime();
                        if (active == lastClicked && now - lastClickTime <= DOUBLE_CLICK_MS) {
                            active.finish();
                            lastClicked = null;
                        } else {
                            active.cancel();
                            lastClicked = active;
                            lastClickTime = now;
                        }
                    }
                    active = null;
                }
                context.engineListener.onTouchUp(event, (int) x, (int) y);
                return true;
            // A cancelled gesture releases the control but gives no click and no touch-up to the
            // host.
            case MotionEvent.ACTION_CANCEL:
                if (active != null) {
                    active.moveBy(x, y);
                    active = null;
                }
                return true;
            default:
                return true;
        }
    }
}
