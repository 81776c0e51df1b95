/*
 * Hosts one engine-driven ad scene in a frame. The constructor stores its inputs and loads at
 * once: load() builds an AdController, inflates the scene with the gesture listener, writes the
 * pending parameters and reports success or failure. Visibility has two parts, state (the
 * visibility asked for) and visible (a switch that forces GONE), which applyState combines.
 * Teardown is onRemove (pause and detach) followed by release (destroy and clear children), in
 * that order in onRevealFinished.
 */
package ad.overlay;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

import app.callback2.GestureListener;

/**
 * An engine ad view: the scene folder named by code, loaded through an overlay AdController. The
 * parameters become scene variables (named by their key), and the scene's load result, exposure,
 * clicks, commands and video progress go to the SDK's ActionCallBack with the view's sdkInfo.
 */
public class ZkView extends FrameLayout {
    public Context appContext;
    public int adScene;
    public String code;
    public Map sdkInfo;
    public ZkViewSDK.ActionCallBack callback;
    public AdController controller;
    public View content;
    /**
     * These are the parameters given at construction, written into the scene during load().
     */
    public HashMap<ZkViewSDK.KEY, Object> pendingParams;
    /**
     * Starts VISIBLE, so a view shows normally until setState asks for something else.
     */
    public int state = View.VISIBLE;
    public boolean visible = true;

    public ZkView(Activity activity, Context context, int adScene, String code, HashMap<ZkViewSDK.KEY, Object> params,
                  int adCount, Map sdkInfo, ZkViewSDK.ActionCallBack callback) {
        super(activity);
        this.appContext = context;
        this.adScene = adScene;
        this.code = code;
        this.sdkInfo = sdkInfo;
        this.callback = callback;
        this.pendingParams = params;
        // load() runs inside the constructor, so an overriding load() runs before any field
        // initialisers of a subclass.
        load();
    }

    /** Loads the scene and reports the result; the parameters are set before the scene starts. */
    public void load() {
        controller = new AdController(appContext, 1, 0, 0);
        // The listener field is initialised before the constructor body runs, so it is already set
        // when load() passes it here.
        content = controller.loadView(code, listener);
        setParams(pendingParams);
        // The content is attached only when it has no parent, because addView throws for a child
        // that already belongs to another parent.
        if (content != null && content.getParent() == null) {
            addView(content);
        }
        if (callback != null) {
            // Only status 1 counts as a successful load; any other value is reported through
            // onLoadFailed.
            if (controller.getContentView().getStatus() == 1) {
                callback.onLoadSuccess(sdkInfo, code, adScene, null);
            } else {
                callback.onLoadFailed(sdkInfo, code, null);
            }
        }
    }

    public String getViewKey() {
        // Separates several views of the same code, e.g. code "x" gives a key like "x#123456".
        return code + "#" + System.identityHashCode(this);
    }

    public void initSize(int width, int height) {
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    public void resize(int width, int height) {
        initSize(width, height);
        requestLayout();
    }

    public void setParams(HashMap<ZkViewSDK.KEY, Object> params) {
        // Returns quietly when there are no parameters or before load() has made a controller.
        if (params == null || controller == null) {
            return;
        }
        for (Map.Entry<ZkViewSDK.KEY, Object> e : params.entrySet()) {
            // Keys and values are stored as strings, so a null value becomes the text "null".
            controller.getContentView().putValue(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
    }

    public void show() {
        visible = true;
        applyState();
        resume();
    }

    public void resume() {
        controller.resume();
    }

    public void setState(int visibility) {
        // Only records the value; it takes effect at the next applyState, through show() or
        // setVisible().
        state = visibility;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        applyState();
    }

    public void applyState() {
        // For example, state INVISIBLE with visible true gives INVISIBLE, while visible false
        // gives GONE whatever the state.
        setVisibility(visible ? state : View.GONE);
    }

    public View findChildView(String id) {
        return controller.getContentView().findView(id);
    }

    public void onRemove() {
        controller.pause();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void release() {
        controller.destroy();
        removeAllViews();
    }

    /** The closing reveal has ended: the view leaves the screen and its scene is released. */
    public void onRevealFinished() {
        // Pauses and detaches first, then destroys the controller and drops the children.
        onRemove();
        release();
    }

    public GestureListener listener = new GestureListener() {
        @Override
        public void onTouchDown(MotionEvent event, int x, int y) {
        }

        @Override
        public void onEventTracked(String event, int sceneType, int duration, Map params) {
            // A tracked event is passed on as a video start with a fixed 0 argument.
            if (callback != null) callback.onVideoStart(sdkInfo, event, adScene, 0, params);
        }

        @Override
        public void onEventTrackedWithValue(String event, int sceneType, int position, int duration, Map params) {
            if (callback != null) callback.onVideoPlayEnd(sdkInfo, event, adScene, 1, position, params);
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onSceneChange(String newScene) {
        }

        @Override
        public void onHide() {
        }

        @Override
        public void onViewClick(View view, Map params) {
            if (callback == null) {
                return;
            }
            // an element's layout event (viewlistener="1") is the scene's exposure; only the other events are clicks
            if ("onGlobalLayout".equals(params.get("type"))) {
                // The scene key is the code, and no extra view argument is sent.
                callback.onSceneExpose(sdkInfo, code, null, adScene, params);
            } else {
                callback.doAdClick(sdkInfo, code, null, adScene, null, 0, params);
            }
        }

        @Override
        public void onEventCounter(String event, int sceneType, int position, int duration, Map params) {
            // Counter events are passed on as video pauses, with the position given.
            if (callback != null) callback.onVideoPause(sdkInfo, event, adScene, 0, position, params);
        }

        @Override
        public void onEventLog(String event, int sceneType, int position, int duration, Map params) {
            if (callback != null) callback.onVideoProgress(sdkInfo, event, adScene, position, duration, params);
        }

        @Override
        public void onFling(MotionEvent event1, MotionEvent event2, float vx, float vy) {
        }

        @Override
        public void onSpecialEvent(String eventName, int sceneType, String extend) {
            // Special events go out as actions, with their extend string passed through unchanged.
            if (callback != null) callback.doAction(sdkInfo, eventName, null, extend, adScene, null);
        }

        @Override
        public void onTouchUp(MotionEvent event, int x, int y) {
        }
    };
}
