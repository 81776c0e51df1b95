/*
 * Callbacks the scene engine makes to its host for touches, gestures, tracked events, visibility,
 * sounds, activities, sharing and image creation. In the actions here, an unlock command calls
 * onShow and other commands call onSpecialEvent. A sound tag calls onSceneChange with its resolved
 * path while parsing, and onSoundPlay when executed.
 */
package app.callback2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface EngineListener {
    void onDrag(MotionEvent event, int scene, int sceneType);
    void onEventTracked(String str, int scene, int sceneType, Map effect);
    void onEventTrackedWithValue(String str, int scene, int sceneType, int value, Map effect);
    void onReset();
    void onSceneChange(String str);

    void onHide();
    void onPause();
    void onShow();
    void onTouchDown(MotionEvent event, int scene, int sceneType);
    void onTouchUp(MotionEvent event, int scene, int sceneType);
    void onViewClick(View view, Map effect);
    void onEventCounter(String str, int scene, int sceneType, int value, Map effect);
    void onEventLog(String str, int scene, int sceneType, int value, Map effect);
    /**
     * Both factory methods return ImageSource objects, so the host supplies the bitmaps for blank
     * buffers and for loaded files.
     */
    ImageSource createBitmapBuffer(int width, int height, Bitmap.Config config);
    ImageSource createImage(String filename, float opacity, int offset);
    void onStartActivity(Intent intent);
    void onVibrate(long length);
    void onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY);
    void onSpecialEvent(String eventName, int scene, String sceneType);
    void onSoundPlay(String str, float volume, boolean loop, boolean keepCurrent);
    void onSocialShare(String title,String[] title_array,  String description,String[] description_array, String url, String subject,String[]  images, String[]  videos);
    void onChoicesShown(String q, String[] descs);
}
