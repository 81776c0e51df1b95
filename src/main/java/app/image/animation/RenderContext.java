/*
 * Loads a scene from a folder and holds the state its elements reach through it. The constructor
 * wires the variable store, trigger set and animation manager, and records the screen size.
 * createView then reads the manifest, builds the Stage and root group, and fires the "init"
 * triggers. After that the host drives the scene with startLoad, pause and finish, while elements
 * call back in for images, variables, sounds and events, most of which go on to the
 * EngineListener. Sound effects are MediaPlayers kept by name, with per-name volumes that muting
 * overrides.
 */
package app.image.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.action.TriggerSet;
import app.animation.Animation;
import app.animation.AnimationManager;
import app.animation.TimeAnimation;
import app.callback2.AudioListener;
import app.callback2.EngineListener;
import app.callback2.GestureListener;
import app.callback2.ImageSource;
import app.drawing.element.BaseAdView;
import app.drawing.element.BitmapElement;
import app.drawing.element.GroupNode;
import app.drawing.element.Stage;
import app.drawing.element.VideoTextureView;
import app.reveal.binding.BinderParser;
import app.reveal.binding.BindingValueListener;
import app.reveal.binding.ExpressionBinder;
import app.reveal.binding.VariableStore;
import app.ui.gesture.controls.Converter;
import app.ui.gesture.controls.GestureHandler;
import app.ui.gesture.controls.NamedItemListener;

/**
 * The scene engine's hub: loads a scene folder (manifest.xml plus its images and sounds) into a
 * Stage view, holds the scene's named items, controls, variables, animations, videos and sound
 * effects, and hands the scene's events to the host's EngineListener.
 */
public class RenderContext implements AudioListener {
    /** The scene description inside the scene folder. */
    public static final String MANIFEST = "manifest.xml";

    /**
     * These are static, so every RenderContext in the process shares them, and the last one
     * constructed sets the screen size.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Stage.onMeasure rewrites these on each measure pass.
     */
    public static int canvasWidth;
    public static int canvasHeight;

    /** Receives element events such as a view's first layout. */
    public interface EventListener {
        void onEvent(View view, Map<String, String> params);
    }

    /** String resources named by "@name" sources. */
    public class StringResources {
        public String resolveString(String name) {
            // getIdentifier returns 0 when no such string exists, and the name itself comes back.
            // For example, "greeting" with no resource of that name returns "greeting".
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            return id != 0 ? context.getString(id) : name;
        }
    }

    /** Empty image buffers from the host's image cache. */
    public class ImageBuffers {
        public ImageSource create(int width, int height, Bitmap.Config config) {
            return engineListener.createBitmapBuffer(width, height, config);
        }
    }

    /** Sensor bindings: the host starts the sensor and writes its values into the named variables. */
    public class SensorBindings {
        public void addVariables(String type, String[] names) {
            engineListener.onChoicesShown(type, names);
        }
    }

    public Context context;
    public EngineListener engineListener;
    public EventListener eventListener;
    /**
     * The context handles its own sound events unless another listener is assigned.
     */
    public AudioListener audioListener = this;
    public VariableStore variableStore;
    public StringResources resources = new StringResources();
    public ImageBuffers imageCache = new ImageBuffers();
    public SensorBindings bindings = new SensorBindings();
    /**
     * Items registered by name. findView returns only those that are Views.
     */
    public HashMap<String, NamedItemListener> namedItems = new HashMap<>();
    /**
     * Stage tries these in order on every press.
     */
    public ArrayList<GestureHandler> controls = new ArrayList<>();
    /**
     * Stage feeds every touch to each of these scratch images.
     */
    public ArrayList<BitmapElement> bitmapElements = new ArrayList<>();
    public ArrayList<VideoTextureView> videos = new ArrayList<>();
    /**
     * Registered image sources. cacheSize mirrors this list's size.
     */
    public ArrayList<ImageSource> callbacks = new ArrayList<>();
    public HashMap<String, MediaPlayer> effects = new HashMap<>();
    /**
     * Per-effect volumes, kept apart from the players so that unmuting can restore them. A missing
     * entry means 1.0.
     */
    public HashMap<String, Float> effectVolumes = new HashMap<>();
    public TriggerSet triggers;
    public AnimationManager animationManager;
    public Stage stage;
    public GroupNode root;
    public Thread mainThread;
    public Handler handler;

    public String basePath = "";
    public String soundPath = "";
    public String baseUrl = "";
    public String sourceUrl;
    public float scale = 1.0f;
    public float ratio = 1.0f;
    /**
     * The manifest's design width, 0 when the root tag gives none.
     */
    public int requestWidth;
    /** 0 before loading, 1 once the scene loaded, -1 when it failed. */
    public int status;
    public int cacheSize;
    public int priority;
    public int mode;
    /** Animation frame time in ms. */
    public int duration = 33;
    /** Video progress report interval in ms. */
    public int progressInterval = 1000;
    /**
     * Stays true until startLoad runs.
     */
    public boolean stopped = true;
    /**
     * Stage ignores all touches while this is set.
     */
    public boolean cancelled;
    public boolean offline;
    public boolean fixedAspect;
    public boolean muted;

    /** Scene properties; each one is also published as the variable of the same name. */
    public final HashMap<String, String> properties = new HashMap<String, String>() {
        // Each put also writes the variable of the same name, and returns the old value as
        // HashMap.put does. It relies on variableStore, which the constructor assigns.
        @Override
        public String put(String key, String value) {
            String old = super.put(key, value);
            variableStore.setVariableValue(key, value);
            return old;
        }
    };

    public RenderContext(Context context, EngineListener engineListener) {
        this.context = context;
        this.engineListener = engineListener;
        // The main thread and a main-looper handler are kept for work that must run on the UI
        // thread.
        this.mainThread = Looper.getMainLooper().getThread();
        this.handler = new Handler(Looper.getMainLooper());
        this.variableStore = new VariableStore(this);
        this.triggers = new TriggerSet(this);
        this.animationManager = new AnimationManager(this);
        // By default, element events go to the host as view clicks.
        this.eventListener = new EventListener() {
            @Override
            public void onEvent(View view, Map<String, String> params) {
                RenderContext.this.engineListener.onViewClick(view, params);
            }
        };
        // Pixel sizes in the current orientation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Loads the scene folder at url. The root tag's width is the design width the scene is scaled
     * from to the screen's shorter side; frameRate sets the animation tick.
     */
    public View createView(String url, GestureListener listener) {
        this.sourceUrl = url;
        String base = url.endsWith("/") ? url : url + "/";
        baseUrl = base;
        basePath = base.startsWith("file://") ? base.substring(7) : base;
        soundPath = basePath;
        // The stage must exist before parsing, because Video tags add views to it.
        stage = new Stage(this);
        try (InputStream in = new FileInputStream(basePath + MANIFEST)) {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(in, "UTF-8");
            int ev;
            // Skips the prolog and any comments up to the root tag's start.
            while ((ev = xpp.next()) != XmlPullParser.START_TAG && ev != XmlPullParser.END_DOCUMENT) {
            }
            String width = xpp.getAttributeValue(null, "width");
            if (width != null) {
                requestWidth = Integer.parseInt(width);
                // Example: width 720 on a 1080 by 2340 screen gives scale 1080/720 = 1.5. Image
                // loading and scratch stroke widths use this scale.
                scale = Math.min(screenWidth, screenHeight) / (float) requestWidth;
                ratio = scale;
            }
            String frameRate = xpp.getAttributeValue(null, "frameRate");
            if (frameRate != null) {
                // Example: frameRate 30 gives 1000/30 = 33 ms by integer division. A value of 0 or
                // below is clamped to 1, giving 1000 ms.
                duration = 1000 / Math.max(1, Integer.parseInt(frameRate));
            }
            animationManager.addAnimation(new TimeAnimation(this));
            root = new GroupNode(this);
            registerRootParsers(root);
            // Status is 1 on success and -1 otherwise. The init triggers still fire when parsing
            // returned false.
            status = root.parseElement(xpp, xpp.getName()) ? 1 : -1;
            // children attached before their groups were; bring every element up to date
            for (String name : new String[]{"x", "y", "alpha", "rotation", "visibility"}) {
                root.setLabel(name);
            }
            triggers.fireByName("init");
        } catch (Throwable t) {
            t.printStackTrace();
            status = -1;
        }
        return stage;
    }

    /** Tags that only the scene's root holds: variable arrays, binders, scene triggers and videos. */
    public final void registerRootParsers(GroupNode group) {
        // These tag parsers go on the root group only and are keyed by tag name.
        group.parsers.put("VarArray", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser xpp) {
                new ExpressionBinder(RenderContext.this).parseBindings(xpp);
                return null;
            }
        });
        group.parsers.put("Binders", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser xpp) {
                new BinderParser(RenderContext.this).parseBlock(xpp, "Binders");
                return null;
            }
        });
        group.parsers.put("Triggers", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser xpp) {
                triggers.parseTriggers(xpp, "Triggers");
                return null;
            }
        });
        group.parsers.put("Video", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser xpp) {
                // Each video sits in its own holder view on the stage. Only videos that parse join
                // the list that startLoad, pause, finish and setMuted walk.
                BaseAdView holder = new BaseAdView(RenderContext.this);
                VideoTextureView video = new VideoTextureView(RenderContext.this, null);
                holder.addView(video);
                stage.addView(holder);
                if (video.parseXml(xpp)) {
                    videos.add(video);
                }
                return null;
            }
        });
    }

    public void addAnimation(Animation animation) {
        animationManager.addAnimation(animation);
    }

    public void registerExpression(String name, BindingValueListener listener) {
        variableStore.bind(name, listener);
    }

    /** Publishes a scene value under name, for expressions and the host to read. */
    public void notifyProperty(String name, String value) {
        properties.put(name, value);
    }

    public ImageSource createImageSource(String key, BitmapElement element, int flag) {
        // The key is a path relative to the scene folder, so "n_7.png" is loaded from basePath +
        // "n_7.png" at the scene scale.
        return engineListener.createImage(basePath + key, scale, flag);
    }

    public void vibrate(long millis) {
        engineListener.onVibrate(millis);
    }

    /** The numeric value of a scene variable, 0 when it is not a number. */
    public float getScale(String name) {
        try {
            // Numeric text such as "12.5" gives 12.5, and any parse failure gives 0.
            return Float.parseFloat(variableStore.resolve(name));
        } catch (RuntimeException e) {
            return 0.0f;
        }
    }

    public View findView(String name) {
        Object item = namedItems.get(name);
        return item instanceof View ? (View) item : null;
    }

    public void addCallback(ImageSource source) {
        callbacks.add(source);
        // cacheSize is kept equal to the list size after each add and each remove. remove drops
        // only the first equal entry.
        cacheSize = callbacks.size();
    }

    public void removeCallback(ImageSource source) {
        callbacks.remove(source);
        cacheSize = callbacks.size();
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /** Starts (or resumes) the animations, the videos and the scene's "resume" triggers. */
    public void startLoad() {
        stopped = false;
        animationManager.start();
        for (VideoTextureView video : videos) {
            video.play();
        }
        triggers.fireByName("resume");
    }

    public void pause() {
        stopped = true;
        animationManager.stop();
        for (VideoTextureView video : videos) {
            video.pause();
        }
        // Every effect is stopped and rewound, then the "pause" triggers fire, and the host is
        // told last.
        onStopAll();
        triggers.fireByName("pause");
        engineListener.onPause();
    }

    public void finish() {
        stopped = true;
        // Every effect player is released and the map cleared, so each name must be registered
        // again through playEffect before it can play.
        animationManager.reset();
        for (VideoTextureView video : videos) {
            video.releaseSurface();
        }
        for (MediaPlayer mp : effects.values()) {
            mp.release();
        }
        effects.clear();
        variableStore.clear();
    }

    public void setMuted(boolean mute) {
        muted = mute;
        for (VideoTextureView video : videos) {
            video.setMuted(mute);
        }
        for (String name : effects.keySet()) {
            Float volume = effectVolumes.get(name);
            // Muting sets every effect to 0. Unmuting restores the stored volume, or 1.0 when none
            // is stored.
            applyVolume(name, mute ? 0.0f : volume != null ? volume : 1.0f);
        }
    }

    /** Registers the sound effect name for the file at path, reporting it when report is "1". */
    public void playEffect(String name, String path, String scene, int sceneType, String extend, String report) {
        try {
            // A name already registered keeps its first player, and a later path for it is
            // ignored.
            if (!effects.containsKey(name)) {
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(path);
                    mp.prepare();
                } catch (Throwable t) {
                    // A failed prepare releases the player and rethrows to the outer catch, which
                    // only logs. The name stays unregistered, so playSound does nothing for it.
                    mp.release();
                    throw t;
                }
                effects.put(name, mp);
            }
            // Reporting needs report to be exactly "1" and a non-null scene. extend is passed as
            // given.
            if ("1".equals(report) && scene != null) {
                engineListener.onEventTracked(scene, sceneType, 0, Collections.singletonMap("extend", extend));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /** Plays or pauses the effect name; reset starts it (or leaves it) at its beginning. */
    public void playSound(String name, boolean play, boolean reset) {
        MediaPlayer mp = effects.get(name);
        if (mp == null) {
            return;
        }
        try {
            if (play) {
                if (reset) {
                    // Rewinding before start makes the effect replay from its beginning.
                    mp.seekTo(0);
                }
                Float volume = effectVolumes.get(name);
                float v = muted ? 0.0f : volume != null ? volume : 1.0f;
                mp.setVolume(v, v);
                mp.start();
            } else {
                // Pausing and then rewinding acts as a stop, which is how onStopSound and
                // onStopAll use it.
                mp.pause();
                if (reset) {
                    mp.seekTo(0);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setVolume(String name, float volume) {
        // This only stores the volume and leaves a playing player as it is. onVolumeChange both
        // stores and applies it.
        effectVolumes.put(name, volume);
    }

    public void applyVolume(String name, float volume) {
        MediaPlayer mp = effects.get(name);
        if (mp != null) {
            // While muted, 0 always wins over the given volume.
            float v = muted ? 0.0f : volume;
            mp.setVolume(v, v);
        }
    }

    @Override
    public void onPauseSound(String name) {
        playSound(name, false, false);
    }

    @Override
    public void onStopAll() {
        for (String name : effects.keySet()) {
            playSound(name, false, true);
        }
    }

    @Override
    public void onStopSound(String name) {
        playSound(name, false, true);
    }

    @Override
    public void onVolumeChange(String name, float volume) {
        setVolume(name, volume);
        applyVolume(name, volume);
    }
}
