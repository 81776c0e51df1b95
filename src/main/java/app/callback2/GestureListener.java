/*
 * A narrower set of touch, fling and event-tracking callbacks. Every method has the same signature
 * as one in EngineListener, so a single class can implement both interfaces with one body per
 * method. onDrag, onPause, onShow and the sound, image and activity callbacks exist only in
 * EngineListener.
 */
package app.callback2;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface GestureListener {
    public void onTouchDown(MotionEvent event, int scene, int sceneType);
    public void onEventTracked(String str, int scene, int sceneType, Map effect);
    public void onEventTrackedWithValue(String str, int scene, int sceneType, int value, Map effect);
    public void onReset();
    public void onSceneChange(String newScene);
    public void onHide();
    public void onViewClick(View view, Map effect);
    public void onEventCounter(String str, int scene, int sceneType, int value, Map effect);
    public void onEventLog(String str, int scene, int sceneType, int value, Map effect);
    public void onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY);
    public void onSpecialEvent(String eventName, int scene, String sceneType);
    public void onTouchUp(MotionEvent event, int scene, int sceneType);
}
