/*
 * Hosts the engine-rendered ad inside a FrameLayout that floats over a host layout. Construction
 * derives the ad URL by appending floating/ to the base and starts hidden. It then builds an
 * AdController sized to the screen and adds the view it returns as the child currentView. show
 * makes the frame visible and resumes the controller. The event listener acts only on onHide,
 * which reads the ad's size and position from the loader and, on the main thread, attaches this
 * frame to the anchor view at that offset.
 */
package ad.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

import app.callback2.GestureListener;

public class FloatingAdView extends FrameLayout {
    /**
     * The engine view added by loadAd; measured and laid out by hand in onMeasure and onLayout.
     */
    public View           currentView = null;
    public String         adUrl       = null;
    public Context        hostContext = null;
    public AdController   adController;
    public View           anchorView;
    /**
     * Only onHide does anything; all other callbacks are empty.
     */
    public GestureListener eventListener = new GestureListener() {
        @Override
        public void onTouchDown(MotionEvent event, int cx, int cy) {}
        @Override
        public void onEventTracked(String event, int cx, int cy, Map params) { }
        @Override
        public void onEventTrackedWithValue(String action, int cx, int cy, int value, Map params) {

        }
        @Override
        public void onReset() {}
        @Override
        public void onSceneChange(String scene) {}
        @Override
        public void onHide() {
            try {
                // Values are read on the calling thread and truncated to int before being captured
                // by the posted runnable.
                final int width  = (int) adController.getContentView().getScale("ad_width");
                final int height = (int) adController.getContentView().getScale("ad_height");
                final int x      = (int) adController.getContentView().getScale("ad_x");
                final int y      = (int) adController.getContentView().getScale("ad_y");
                // attach to the anchor view on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Checking for a parent keeps repeated onHide calls from adding the
                            // frame twice.
                            if (getParent() == null) {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                                // The anchor must be a ViewGroup; otherwise the cast fails and the
                                // error is only printed.
                                ViewGroup               parent  = (ViewGroup) getAnchorView(FloatingAdView.this);
                                parent.addView(FloatingAdView.this);
                                // Position comes from translation, offsetting the frame from its
                                // layout origin by x and y.
                                FloatingAdView.this.setTranslationX(x);
                                FloatingAdView.this.setTranslationY(y);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onEventCounter(String event, int cx, int cy, int positon, Map params) {

        }
        @Override
        public void onEventLog(String event, int cx, int cy, int position, Map params) {

        }
        @Override
        public void onViewClick(View view, Map params) {

        }
        @Override
        public void onFling(MotionEvent event1, MotionEvent event2, float v1, float v2) {

        }
        @Override
        public void onSpecialEvent(String type, int action, String text) { }

        @Override
        public void onTouchUp(final MotionEvent event, final int cx, final int cy) {}
    };

    public FloatingAdView(Context context, View anchorLayout, String baseAdUrl) {
        super(context);
        this.hostContext = context;
        try {
            // Example: base "ads/main" becomes "ads/main/floating/", and "ads/main/" gets no
            // second slash. A null base throws here, so initAd is skipped and adController stays
            // null.
            if (!baseAdUrl.endsWith("/")) {
                adUrl = baseAdUrl + "/" + "floating/";
            } else {
                adUrl = baseAdUrl + "floating/";
            }
            this.anchorView = anchorLayout;
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Starts hidden; show makes it visible.
            setVisibility(GONE);
            initAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static View getAnchorView(FloatingAdView view) {
        return view.anchorView;
    }

    public synchronized void resume() {
        // Without a controller, for instance after a failed construction, resume does nothing.
        if (adController == null) {
            return;
        }
        adController.resume();
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
        resume();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (currentView != null) {
            // The child is pinned to the frame's top-left corner at its measured size.
            currentView.layout(0, 0, currentView.getMeasuredWidth(), currentView.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            if (currentView != null) {
                // The child and each of its children get the frame's own measure specs; a child
                // that is not a ViewGroup makes the cast throw after it has been measured, and the
                // error is printed.
                currentView.measure(widthMeasureSpec, heightMeasureSpec);
                ViewGroup viewGroup = (ViewGroup) currentView;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    viewGroup.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initAd() {
        loadAd();
    }

    public synchronized void loadAd() {
        try {
            if (adController == null) {
                // Burst 1 and a zero buffer size make the controller size its image buffers from
                // the screen.
                adController = new AdController(hostContext, 1, 0, 0);
            }
            currentView = adController.loadView(adUrl, eventListener);
            // Only a view without a parent is added, so repeated loadAd calls, which get the same
            // view back, do not add it twice.
            if ((currentView != null) && (currentView.getParent() == null)) {
                addView(currentView);
                invalidate();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
