/*
 * Full-screen overlay that, while being constructed, loads a view from the given URL with "close/"
 * appended through an AdController, adds it as content and attaches itself to the supplied parent.
 * The loaded view reports through eventListener, where only onSpecialEvent acts: on the first
 * "anim_end" it runs the Runnable given to setOnCloseAction. requestClose and close only call
 * resume on the controller, so the close action should be set before that event can arrive.
 */
package ad.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.callback2.GestureListener;

import java.util.Map;

public class CloseOverlayView extends FrameLayout {
    public Context context;
    public AdController overlayManager;
    public View contentView = null;
    public String closeUrl = null;
    public View parentView;

    public Runnable onCloseAction;

    /**
     * Everything happens in the constructor, so the overlay is already inside parent when it
     * returns. Example: url "ads/promo" and "ads/promo/" both give "ads/promo/close/". A null url
     * throws inside the try, which is caught, leaving closeUrl null and nothing loaded.
     */
    public CloseOverlayView(Context context, View parent,
                            String url) {
        super(context);
        this.context = context;
        try {
            this.closeUrl = (url.endsWith("/") ? url + "close/" : url
                    + "/close/");
            parentView = parent;

            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(layoutParams);

            initView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setOnCloseAction(Runnable onCloseAction) {
        this.onCloseAction = onCloseAction;
    }


    /**
     * The controller is created on first use. The loaded view is added only if it has no parent
     * yet, and this overlay is then added to parentView, which must be a ViewGroup. Any failure is
     * caught and printed, including the IllegalStateException a second call gets when it adds this
     * view to a parent again.
     */
    public synchronized void loadContent() {
        try {
            if (overlayManager == null) {
                overlayManager = new AdController(context, 1, 0, 0);
            }
            contentView = overlayManager.loadView(closeUrl,eventListener);
            if (contentView != null && contentView.getParent() == null) {
                addView(contentView);
                invalidate();
            }
            if (parentView != null) {
                ((ViewGroup)parentView).addView(this);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Does nothing until loadContent has created the controller; otherwise it only delegates to
     * resume.
     */
    public synchronized void close() {
        if (overlayManager == null) return;
        overlayManager.resume();
    }

    /**
     * Field initializers run right after super(context), so this listener already exists when the
     * constructor calls loadContent.
     */
    public GestureListener eventListener = new GestureListener() {
        @Override
        public void onReset() {

        }

        @Override
        public void onSceneChange(String sceneId) {

        }

        @Override
        public void onTouchDown(MotionEvent event, int eventX, int eventY) {

        }

        @Override
        public void onTouchUp(MotionEvent event, int eventX, int eventY) {

        }

        @Override
        public void onViewClick(View view, Map action) {

        }

        @Override
        public void onFling(MotionEvent event1, MotionEvent event2, float eventX, float eventY) {

        }

        @Override
        public void onEventTracked(String category, int action, int label, Map data) {

        }

        @Override
        public void onEventTrackedWithValue(String category, int action, int label, int value, Map data) {

        }

        @Override
        public void onSpecialEvent(String category, int action, String label) {
            // the pending close action runs only once, on the first "anim_end" event
            if (category != null) {
                if (category.equals("anim_end")) {
                    if (onCloseAction != null) {
                        onCloseAction.run();
                        onCloseAction = null;
                    }
                }
            }
        }

        @Override
        public void onHide() {

        }

        @Override
        public void onEventLog(String category, int action, int label, int value, Map data) {

        }

        @Override
        public void onEventCounter(String category, int action, int label, int value, Map data) {
        }
    };

    public void initView() {
        loadContent();
    }

    /**
     * Puts contentView at the top-left corner at the size onMeasure gave it, replacing whatever
     * position super.onLayout assigned to it.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            contentView.layout(0, 0, contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            // contentView and each of its direct children get this view's specs unchanged. If
            // contentView is not a ViewGroup, the cast throws after contentView itself was
            // measured, and the catch leaves its children unmeasured.
            if (contentView != null) {
                contentView.measure(widthMeasureSpec, heightMeasureSpec);
                ViewGroup parent = (ViewGroup)contentView;
                for (int i=0; i<parent.getChildCount();i++) {
                    View child = parent.getChildAt(i);
                    child.measure(widthMeasureSpec, heightMeasureSpec);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RevealAnimator calls this; it has the same effect as close.
     */
    public void requestClose() {
        close();
    }

}
