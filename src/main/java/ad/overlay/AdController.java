/*
 * Bridges a rendering engine to Android services. An AdController owns the ImageLoaderHandle that
 * draws the content and receives its EngineListener callbacks. It turns them into vibration, sound
 * through a lazily built SoundPool, sensor sessions, activity launches and image buffers from an
 * ImageCacheManager. Touch, tracking and log callbacks go straight to the GestureListener
 * registered by loadView and are dropped while none is set. The running flag ties the lifecycle
 * together: resume sets it and restarts loader and sensors, pause clears it and halts loader,
 * sounds and sensors, and destroy tears everything down, after which image requests return null.
 */
package ad.overlay;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.callback2.EngineListener;
import app.callback2.GestureListener;
import app.callback2.ImageSource;
import app.image.cache.BaseCache;
import app.image.cache.ImageCacheManager;
import app.image.animation.ImageLoaderHandle;
import app.sensor.SensorHub;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AdController implements EngineListener {

    public ImageLoaderHandle loaderHandle;
    public ImageCacheManager manager;
    /**
     * Maps each sound path to the SoundPool id returned by load; created on the first
     * onSceneChange and nulled by destroy.
     */
    public HashMap<String, Integer> soundIds;
    public SoundPool soundPool;
    public SensorHub sensorHub;
    /**
     * True between resume and pause; it is passed to startSensor and checked by resumeSession.
     */
    public boolean running;
    /**
     * Stream of the last sound played with immediately false; 0 means none, and the next such play
     * stops it first.
     */
    public int streamId;
    public Context context;
    public View adView;
    /**
     * When true, onSoundPlay returns before touching the pool.
     */
    public boolean muted = false;
    /**
     * Receiver of forwarded gesture and tracking callbacks; set by loadView.
     */
    public GestureListener listener;

    public AdController(Context ctx, int burst, int bufferWidth, int bufferHeight) {
        this.context = ctx;
        this.loaderHandle = new ImageLoaderHandle(ctx, this);
        this.loaderHandle.setPriority(burst);
        this.manager = new ImageCacheManager();
        int width;
        int height;
        if (bufferWidth == 0 || bufferHeight == 0) {
            // fall back to the screen size: shorter side first, longer side second
            computeScreenSize();
            // For a 1920 x 1080 landscape display this gives width 1080 and height 1920; if
            // context is null, computeScreenSize returns early and both stay 0.
            width = screenHeight;
            height = screenWidth;
        } else {
            width = bufferWidth;
            height = bufferHeight;
        }
        this.manager.setSize(width, height);
        this.manager.setMode(0);
        this.manager.setActionHub(this);
    }

    public void pause() {
        // running is cleared first, so sensors started afterwards by onChoicesShown get false; an
        // exception in any step silently skips the remaining ones.
        try {
            this.running = false;
            this.loaderHandle.pause();
            if (this.soundPool != null) {
                this.soundPool.autoPause();
            }
            releaseSession();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onSocialShare(String channel, String[] to, String subject, String[] cc, String bcc, String body, String[] images, String[] attachmentId) {

    }

    public ImageLoaderHandle getContentView() {
        return loaderHandle;
    }

    /**
     * The sensors restart only while running is true, so a sensor hub created during a paused phase
     * stays idle until resume.
     */
    public final void resumeSession() {
        if (running && null != sensorHub) {
            sensorHub.resumeSensors();
        }
    }

    @Override
    public void onTouchDown(MotionEvent event, int cx, int cy) {
        if (listener != null) {
            listener.onTouchDown(event, cx, cy);
        }
    }

    @Override
    public void onChoicesShown(String handler, String[] names) {
        try {
            if (sensorHub == null) {
                // Created once on first use and kept across pause and destroy; destroy only clears
                // its listeners.
                sensorHub = new SensorHub(context, loaderHandle);
            }
            // Repeated calls reuse the same hub and pass the current running state along.
            sensorHub.startSensor(handler, names, running);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onEventTracked(String action, int cx, int cy, Map options) {
        if (listener != null) {
            listener.onEventTracked(action, cx, cy, options);
        }
    }

    @Override
    public void onEventTrackedWithValue(String action, int cx, int cy, int value, Map options) {
        if (listener != null) {
            listener.onEventTrackedWithValue(action, cx, cy, value, options);
        }
    }

    public void resume() {
        try {
            // running is set before resumeSession, which checks it; reversing these would leave
            // the sensors stopped.
            this.running = true;
            this.loaderHandle.start();
            resumeSession();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onReset() {
        if (listener != null) {
            listener.onReset();
        }
    }

    @Override
    public void onVibrate(long millite) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Duration in milliseconds; failures such as a missing service are printed, not
            // rethrown.
            vibrator.vibrate(millite);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSceneChange(String name) {
        try {
            if (soundIds == null) {
                soundIds = new HashMap<String, Integer>();
            }
            if (soundPool == null) {
                // The pool allows up to 10 simultaneous streams on the music stream.
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }
            // name is loaded as a file path with priority 1; loading the same name again replaces
            // the stored id.
            soundIds.put(name, soundPool.load(name, 1));
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onHide() {
        manager.schedule(300L);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onPause() {
        // manager is null after destroy, so a late onPause does nothing.
        BaseCache cache = this.manager;
        if (cache == null) {
            return;
        }
        cache.refresh();
    }

    public void setMuted(boolean mute) {
        try {
            if (loaderHandle != null) {
                // muted only changes while a loader exists; the engine also receives the state as
                // "1" or "0" under mute_external.
                this.muted = mute;
                loaderHandle.setMuted(mute);
                loaderHandle.putValue("mute_external", mute ? "1" : "0");
            }
            // Unmuting does not resume paused streams; only muting pauses the pool.
            if (mute && soundPool != null) {
                soundPool.autoPause();
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onViewClick(View view, Map params) {
        if (listener != null) {
            listener.onViewClick(view, params);
        }
    }

    @Override
    public void onDrag(MotionEvent event, int cx, int cy) {
    }

    @Override
    public void onSoundPlay(String name, float volume, boolean loop, boolean immediately) {
        try {
            if (muted) {
                return;
            }
            // Only non-immediate plays are tracked, so each one replaces the previous one, while
            // immediate plays overlap freely and are never stopped here.
            if (!immediately && streamId != 0) {
                soundPool.stop(streamId);
                streamId = 0;
            }
            // -1 makes SoundPool loop until the stream is stopped.
            int loopCount = loop ? -1 : 0;
            Integer soundId = soundIds.get(name);
            // Unknown names are loaded on demand through onSceneChange before playing.
            if (soundId == null) {
                onSceneChange(name);
                soundId = soundIds.get(name);
            }
            // Equal left and right volume, priority 0, normal rate 1.
            int newStreamId = soundPool.play(soundId, volume, volume, 0, loopCount, 1);
            if (!immediately) {
                streamId = newStreamId;
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onFling(MotionEvent event1, MotionEvent event2, float v1, float v2) {
        if (listener != null) {
            listener.onFling(event1, event2, v1, v2);
        }
    }

    @Override
    public void onEventCounter(String event, int x, int y, int postion, Map extras) {
        if (listener != null) {
            listener.onEventCounter(event, x, y, postion, extras);
        }
    }

    @Override
    public void onStartActivity(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onEventLog(String event, int x, int y, int flag, Map extras) {
        if (listener != null) {
            listener.onEventLog(event, x, y, flag, extras);
        }
    }

    @Override
    public void onSpecialEvent(String type, int action, String text) {
        // Events without a type are dropped before reaching the listener, and listener exceptions
        // are swallowed.
        if (type == null) {
            return;
        }
        try {
            if (listener != null) {
                listener.onSpecialEvent(type, action, text);
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public ImageSource createImage(String path, float scale, int flag) {
        // After destroy, manager is null and no image is produced.
        if (manager != null) {
            return manager.getRequest(path, scale, flag);
        }
        return null;
    }

    @Override
    public ImageSource createBitmapBuffer(int w, int h, Bitmap.Config config) {
        if (manager != null) {
            return manager.createWrapper(w, h, config);
        }
        return null;
    }

    @Override
    public void onTouchUp(MotionEvent event, int cx, int cy) {
        if (listener != null) {
            listener.onTouchUp(event, cx, cy);
        }
    }

    public final void releaseSession() {
        if (null != sensorHub) {
            sensorHub.stopSensors();
        }
    }

    /**
     * The view is built only on the first call; later calls return the same view and ignore url,
     * but always replace the listener that receives forwarded events.
     */
    public synchronized View loadView(String url, GestureListener listener) {
        this.listener = listener;
        if (adView == null) {
            adView = loaderHandle.createView(url, listener);
        }
        return adView;
    }

    public void destroy() {
        try {
            // The loader is finished first, then manager and sound resources are freed and nulled
            // so later callbacks see null; an exception in any step skips the rest.
            loaderHandle.finish();
            if (manager != null) {
                manager.destroy();
                manager = null;
            }
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
            if (soundIds != null) {
                soundIds.clear();
                soundIds = null;
            }
            // Sensors are stopped before their listeners are cleared. The hub itself is kept, so a
            // later onChoicesShown reuses it.
            releaseSession();
            if (sensorHub != null) {
                sensorHub.clearListeners();
            }
            // Dropping the view makes the next loadView build a new one.
            adView = null;
        } catch (Throwable ignore) {
        }
    }

    public final void computeScreenSize() {
        if (context == null) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // The metrics size stays in use if the reflective calls below fail or the version matches
        // neither branch.
        int dw = metrics.widthPixels;
        int dh = metrics.heightPixels;
        // On API 15 and 16 the size comes from getRawWidth and getRawHeight, looked up by
        // reflection.
        if (Build.VERSION.SDK_INT >= 15 && Build.VERSION.SDK_INT < 17) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                dw = (Integer) mGetRawW.invoke(display);
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                dh = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // From API 17 on, getRealSize supplies the full display size.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                dw = realSize.x;
                dh = realSize.y;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // screenWidth always holds the longer side
        if (dw > dh) {
            // Example: 1080 x 2340 gives screenWidth 2340 and screenHeight 1080; a square display
            // takes the else branch with the same result.
            screenWidth = dw;
            screenHeight = dh;
        } else {
            screenWidth = dh;
            screenHeight = dw;
        }
    }

    /**
     * Filled by computeScreenSize; both stay 0 until it has run with a non-null context.
     */
    public int screenWidth;
    public int screenHeight;
}
