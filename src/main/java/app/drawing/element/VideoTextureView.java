/*
 * Embeds a MediaPlayer-backed video in a TextureView whose position, size, playback, sound and
 * usage reporting come from XML attributes and a shared RenderContext. parseXml reads the
 * attributes in a fixed order. The player is only built once a Surface exists, and playback begins
 * in onPrepared when autoPlay, playRequested and a visibility value of 1 all hold. Play and sound
 * state are mirrored into hostContext.properties under name + ".play" and name + ".sound". When
 * reporting is enabled, a main-looper handler sends position events every
 * hostContext.progressInterval until a pause or the end of the video.
 */
package app.drawing.element;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import app.image.animation.RenderContext;
import app.ui.expressions.AnimatedValue;
import app.ui.expressions.Expression;

/**
 * The view is its own SurfaceTexture listener and prepared listener. It also receives x/y changes
 * from its AnimatedValues through onPropertyChanged, which moves the parent rather than this view.
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, AnimatedValue.AttributeCallback {
    /**
     * Starts at 0, so without a "sound" attribute the player is silent and requestAudioFocus
     * declines to ask for focus.
     */
    public float volume = 0.0f;// 设置声音;
    public boolean muted = false;// 是否静音;
    public MediaPlayer mediaPlayer;// 播放视频;
    public int duration;// 播放视频时长;
    public String name;
    public boolean autoPlay;// 自动播放
    public String source;// 视频source;
    public String scaleType;// 缩放模式
    public AnimatedValue xProperty;// x轴属性动画
    public AnimatedValue yProperty;// y轴属性动画
    public AnimatedValue widthProperty;// 宽属性动画
    public AnimatedValue heightProperty;// 高属性动画
    public AnimatedValue visibilityProperty;// 可见属性动画
    public boolean looping;// 是否循环播放;
    public Surface surface;// 播放Surface;
    public RenderContext hostContext;// 播放渲染上下文
    public boolean prepared;// 播放是否准备就绪
    /**
     * True only when scene is non-empty and the report value is exactly "1"; parseReportFlag
     * recomputes it.
     */
    public boolean reportEnabled = false;
    public String scene;
    /**
     * Stays -1 unless a "scenetype" attribute parses or setSourceAndScene supplies a value.
     */
    public int sceneType = -1;
    /**
     * String keys to string values taken from the extend JSON; parseExtendJson reuses and clears
     * this map on each call.
     */
    public Map statsParams;
    /**
     * Set by markStopped when a non-looping video completes, so reportPause skips its counter
     * event afterwards; startProgressReporting clears it.
     */
    public boolean stopped = false;
    /**
     * Message 0 sends one progress event and schedules the next for as long as a player exists and
     * autoPlay is true. Completion sets autoPlay false, which ends the chain. Exceptions,
     * including a null hostContext listener, are swallowed so the loop never crashes the main
     * thread.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    reportProgress();
                    if (mediaPlayer != null && autoPlay) {
                        sendEmptyMessageDelayed(0, hostContext.progressInterval);
                    }
                } catch (Throwable t) {
                }
            }
        }
    };
    public boolean useAudioFocus = false;// 使用音频焦点;
    /**
     * Negative focus codes and codes 3 and 4 silence the player, while codes 1 and 2 restore it to
     * full volume 1.0 through setVolume, which still honours muted.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case -3:
                    setVolume(0.0f);
                    return;
                case -2:
                    setVolume(0.0f);
                    return;
                case -1:
                    setVolume(0.0f);
                    return;
                case 1:
                    setVolume(1.0f);
                    return;
                case 2:
                    setVolume(1.0f);
                    return;
                case 3:
                    setVolume(0.0f);
                    return;
                case 4:
                    setVolume(0.0f);
                    return;
            }
        }
    };
    /**
     * Set before the request's outcome is known, so abandonAudioFocus runs even if the system
     * refused the request.
     */
    public boolean audioFocusHeld;// 已经申请到焦点
    public RenderStartListener listener;//渲染开始监听
    /**
     * When true, src is used as a URI as given instead of being prefixed with baseUrl, and
     * onPrepared does not rewind to 0.
     */
    public boolean living;
    public AudioManager audioManager;
    /**
     * Sampled once in the constructor. While true, requestAudioFocus refuses and onPrepared starts
     * the video at volume 0.
     */
    public boolean musicActive;
    public boolean playRequested;// 是否已经请求过播放，避免被暂停后自动播了

    /**
     * Marks the player not prepared at once, so startPlayback and pausePlayback become no-ops,
     * then frees it 10 ms later on the view's handler. If play() runs in between, playRequested
     * keeps the player alive. A detached view has no handler, so nothing is released. A parent
     * that is not a BaseAdView throws, and the throwable is printed.
     */
    public final void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                this.prepared = false;
                ((BaseAdView) getParent()).invalidate();
                final Handler handler = getHandler();
                if (handler != null) {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (mediaPlayer != null && !playRequested) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                        }
                    }, 10);
                }

            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Steps run in a set order: send the pause counter while the position is still readable, drop
     * audio focus, pause, publish "0" under name + ".play", then notify the host audio listener.
     * It does nothing before onPrepared.
     */
    public final void pausePlayback() {
        try {
            if (mediaPlayer != null && prepared) {
                reportPause();
                //失去焦点，暂停
                if (useAudioFocus) {
                    abandonAudioFocus();
                }
                mediaPlayer.pause();
                if (name != null)
                    hostContext.properties.put(name + ".play", "0");
                if (hostContext.audioListener != null) hostContext.audioListener.onPauseSound(name);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Requires a prepared player. Focus is requested before start, and the result is ignored, so
     * playback proceeds even if focus is refused.
     */
    public final void startPlayback() {
        try {
            if (mediaPlayer != null && prepared) {
                if (useAudioFocus) {
                    //申请焦点
                    requestAudioFocus();
                }
                mediaPlayer.start();
                if (name != null) {
                    hostContext.properties.put(name + ".play", "1");
                }
                if (this.hostContext.audioListener != null) {
                    this.hostContext.audioListener.onStopSound(name);
                }
                // Called after start so the first scheduled progress tick measures a running
                // player.
                startProgressReporting();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Sends a tracked event carrying the full duration, then starts the progress chain.
     * removeMessages(0) stops repeated starts from running two chains at once.
     */
    public final void startProgressReporting() {
        try {
            if (reportEnabled) {
                stopped = false;
                hostContext.engineListener.onEventTracked(this.scene, this.sceneType, this.duration, this.statsParams);
                progressHandler.removeMessages(0);
                progressHandler.sendEmptyMessageDelayed(0, hostContext.progressInterval);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Reads the live position each tick; the duration comes from the value cached in onPrepared.
     */
    public final void reportProgress() {
        if (reportEnabled) {
            if (mediaPlayer != null) {
                int pos = mediaPlayer.getCurrentPosition();
                hostContext.engineListener.onEventLog(this.scene, this.sceneType, pos, duration, this.statsParams);
            }
        }
    }

    /**
     * Cancels pending progress ticks even when reporting is disabled. After markStopped it returns
     * without a counter event, so a finished video is not also counted as paused.
     */
    public final void reportPause() {
        try {
            progressHandler.removeCallbacksAndMessages(null);
            if (stopped) {
                return;
            }
            if (reportEnabled) {
                if (mediaPlayer != null) {
                    int pos = mediaPlayer.getCurrentPosition();
                    hostContext.engineListener.onEventCounter(this.scene, this.sceneType, pos, duration, this.statsParams);
                }
            }
        } catch (Throwable t) {
        }
    }

    public final void parseDefaultBitmap(XmlPullParser xmlPullParser) {
        String defaultBitmap = xmlPullParser.getAttributeValue(null, "defaultBitmap");
        if (defaultBitmap != null) ((BaseAdView) getParent()).setDefaultBitmap(defaultBitmap);
    }

    /**
     * A missing "play" attribute means autoplay. Boolean.parseBoolean makes "TRUE" true and any
     * other text false.
     */
    public final void parseAutoPlay(XmlPullParser xmlPullParser) {
        String autoPlay = xmlPullParser.getAttributeValue(null, "play");
        this.autoPlay = autoPlay != null ? Boolean.parseBoolean(autoPlay) : true;
    }

    /**
     * Audio focus handling stays off unless the attribute is present and parses as true.
     */
    public final void parseAudioFocus(XmlPullParser xmlPullParser) {
        String audioFocus = xmlPullParser.getAttributeValue(null, "audioFocus");
        if (audioFocus != null) {
            useAudioFocus = Boolean.parseBoolean(audioFocus);
        }
    }

    /**
     * For example, scene "home" with report "1" gives true, while an empty scene gives false
     * whatever report says. For that reason, callers assign scene first.
     */
    public final void parseReportFlag(String report) {
        this.reportEnabled = (!TextUtils.isEmpty(scene) && "1".equals(report));
    }

    /**
     * A non-numeric scenetype throws NumberFormatException. The catch then also skips the extend
     * parsing that follows it.
     */
    public final void parseScene(XmlPullParser xmlPullParser) {
        scene = xmlPullParser.getAttributeValue(null, "scene");
        parseReportFlag(xmlPullParser.getAttributeValue(null, "report"));
        try {
            String type = xmlPullParser.getAttributeValue(null, "scenetype");
            if (type != null) {
                this.sceneType = Integer.parseInt(type);
            }
            //解析扩展字段
            String extend = xmlPullParser.getAttributeValue(null, "extend");
            if (extend != null) {
                // The Expression delivers its evaluated string to the listener. parseExtendJson
                // runs whenever a value arrives, not necessarily before this method returns.
                new Expression(hostContext, extend, new Expression.ValueListener() {
                    @Override
                    public void onValue(String res) {
                        parseExtendJson(res);
                    }
                });
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * The map is cleared first so keys from an earlier extend value do not linger. Invalid JSON
     * throws in the JSONObject constructor and leaves the map empty. For example, {"a":1,"b":"x"}
     * yields a→"1" and b→"x", because optString turns numbers into text. Empty keys are skipped.
     */
    public final void parseExtendJson(String rawValue) {
        try {
            if (statsParams == null) {
                statsParams = new HashMap();
            }
            statsParams.clear();
            if (!TextUtils.isEmpty(rawValue)) {
                JSONObject json = new JSONObject(rawValue);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    if (!TextUtils.isEmpty(key)) {
                        String value = json.optString(key);
                        statsParams.put(key, value);
                    }
                }
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Any "count" attribute forces looping off, even when looping="true" is also given.
     */
    public final void parseLooping(XmlPullParser xmlPullParser) {
        String looping = xmlPullParser.getAttributeValue(null, "looping");
        if (looping != null) this.looping = Boolean.parseBoolean(looping);
        String count = xmlPullParser.getAttributeValue(null, "count");
        if (count != null) this.looping = false;
    }

    public final void parseName(XmlPullParser xmlPullParser) {
        this.name = xmlPullParser.getAttributeValue(null, "name");
    }

    /**
     * For example, sound="0.5" stores 0.5 and publishes "0.5", and an unparsable value publishes
     * "0.0". This must run after parseName, because name forms the property key.
     */
    public final void parseSound(XmlPullParser xmlPullParser) {
        String sound = xmlPullParser.getAttributeValue(null, "sound");
        if (sound != null) {
            try {
                this.volume = Float.parseFloat(sound);
            } catch (Exception exception) {
                this.volume = 0.0f;
            }
        }
        hostContext.properties.put(name + ".sound", this.volume + "");
    }

    /**
     * While muted, the stored volume itself becomes 0, so the level passed in is not kept. Both
     * channels get the same value.
     */
    public void setVolume(float volume) {
        try {
            if (this.muted)
                this.volume = 0.0f;
            else {
                this.volume = volume;
            }
            hostContext.properties.put(name + ".sound", this.volume + "");
            if (this.mediaPlayer != null) {
                mediaPlayer.setVolume(this.volume, this.volume);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Unmuting sets the player to 1.0 rather than to the stored volume. Neither volume nor the
     * ".sound" property changes here.
     */
    public void setMuted(boolean muted) {
        try {
            this.muted = muted;
            if (mediaPlayer != null) {
                float v = 1.0f;
                if (muted) {
                    v = 0.0f;
                }
                mediaPlayer.setVolume(v, v);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * The living flag is read before src because it decides the final form. For example, baseUrl
     * "res/" with src "a.mp4" gives "res/a.mp4" when living is false.
     */
    public final void parseSource(XmlPullParser xmlPullParser) {
        String liv = xmlPullParser.getAttributeValue(null, "living");
        if (liv != null) {
            this.living = Boolean.parseBoolean(liv);
        }
        String src = xmlPullParser.getAttributeValue(null, "src");
        if (src == null) {
            this.source = "";
        }
        this.source = !living ? this.hostContext.baseUrl + src : src;
    }

    /**
     * Refuses without calling AudioManager when volume is 0, when other music was active at
     * construction, or when stream 4 reports active. Otherwise it compares the AudioManager result
     * with 1.
     */
    public final boolean requestAudioFocus() {
        if (volume == 0.0f || musicActive || isStreamActive(4)) {
            return false;
        }
        if (audioFocusListener != null) {
            audioFocusHeld = true;
            return 1 == audioManager.requestAudioFocus(audioFocusListener, 3, 2);
        }
        return false;
    }

    /**
     * Only abandons focus that this view recorded as held, and clears the flag first.
     */
    public final boolean abandonAudioFocus() {
        if (audioFocusHeld && audioFocusListener != null) {
            audioFocusHeld = false;
            return 1 == audioManager.abandonAudioFocus(audioFocusListener);
        }
        return false;
    }

    /**
     * Hide, show, toggle and the playback checks treat a value of 1.0 as visible and 0.0 as
     * hidden; 1.0f is passed in as the default.
     */
    public final void parseVisibility(XmlPullParser xmlPullParser) {
        String visibility = xmlPullParser.getAttributeValue(null, "visibility");
        this.visibilityProperty = new AnimatedValue(this.hostContext, "visibility", visibility, 1.0f, null, false);
    }

    /**
     * Only "fit_width" and "fit_height" change the geometry in onVideoSizeChanged; "fill" leaves
     * the size as parsed.
     */
    public final void parseScaleType(XmlPullParser xmlPullParser) {
        this.scaleType = xmlPullParser.getAttributeValue(null, "scaleType");
        if (this.scaleType == null) {
            this.scaleType = "fill";
        }
    }

    /**
     * The screen is normalised to portrait, so the larger side becomes the reference height. For
     * example, a 1920x1080 screen gives a 1080 width and a 1920 height. With fixedAspect the
     * height becomes width × 16 / 9; 720 wide gives 1280. Short attribute names "w"/"h" win over
     * "width"/"height".
     */
    public final void parseSize(XmlPullParser xmlPullParser) {
        String width = xmlPullParser.getAttributeValue(null, "w");
        if (width == null) {
            width = xmlPullParser.getAttributeValue(null, "width");
        }
        float contentWidth;
        float contentHeight;
        float screenWidth = RenderContext.screenWidth;
        float screenHeight = RenderContext.screenHeight;
        if (screenWidth > screenHeight) {
            contentWidth = screenHeight;
            contentHeight = screenWidth;
        } else {
            contentWidth = screenWidth;
            contentHeight = screenHeight;
        }
        if (this.hostContext.fixedAspect) {
            contentHeight = (contentWidth * 16.0f) / 9.0f;
        }
        this.widthProperty = new AnimatedValue(this.hostContext, "width", width, contentWidth, null, true);
        String height = xmlPullParser.getAttributeValue(null, "h");
        if (height == null) {
            height = xmlPullParser.getAttributeValue(null, "height");
        }
        this.heightProperty = new AnimatedValue(this.hostContext, "height", height, contentHeight, null, true);
    }

    /**
     * Passing this as the callback routes later x/y changes to onPropertyChanged.
     */
    public final void parsePosition(XmlPullParser xmlPullParser) {
        this.xProperty = new AnimatedValue(this.hostContext, "x", xmlPullParser.getAttributeValue(null, "x"), 0.0f, this, true);
        this.yProperty = new AnimatedValue(this.hostContext, "y", xmlPullParser.getAttributeValue(null, "y"), 0.0f, this, true);
    }

    /**
     * Releasing the player is deferred by releasePlayer, while the Surface is released
     * immediately.
     */
    public void releaseSurface() {
        try {
            releasePlayer();
            if (surface != null) {
                surface.release();
                surface = null;
            }
        } catch (Throwable throwable) {
        }
    }

    public interface RenderStartListener {
        void onRenderStart();
    }

    /**
     * context.context supplies the Android Context. The musicActive snapshot taken here is never
     * refreshed.
     */
    public VideoTextureView(RenderContext context, RenderStartListener listener) {
        super(context.context);
        this.hostContext = context;
        this.setSurfaceTextureListener(this);
        audioManager = (AudioManager) context.context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            //是否有其他软件播放
            musicActive = audioManager.isMusicActive();
        }
        this.listener = listener;
    }

    /**
     * Looks up AudioSystem.isStreamActive by reflection with a second argument of 0. Any failure
     * to find or invoke it yields false.
     */
    public static boolean isStreamActive(int stream) {
        boolean active = false;
        try {
            Class audioSystem = Class.forName("android.media.AudioSystem");
            if (audioSystem != null) {
                Class[] argsClass = new Class[]{int.class, int.class};
                Method method = audioSystem.getDeclaredMethod("isStreamActive", argsClass);
                if (method != null) {
                    active = (Boolean) method.invoke(null, new Object[]{stream, 0});
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return active;
    }

    /**
     * The order matters. Name comes before sound because of the property key, living is read
     * inside parseSource before src, and position must exist before the parent translation below.
     * The parent must be a ViewGroup. The method always returns true.
     */
    public boolean parseXml(XmlPullParser xmlPullParser) {
        parseName(xmlPullParser);
        parsePosition(xmlPullParser);
        parseSize(xmlPullParser);
        parseAutoPlay(xmlPullParser);
        parseLooping(xmlPullParser);
        parseSound(xmlPullParser);
        parseSource(xmlPullParser);
        parseScaleType(xmlPullParser);
        parseVisibility(xmlPullParser);
        parseDefaultBitmap(xmlPullParser);
        parseAudioFocus(xmlPullParser);
        parseScene(xmlPullParser);
        ((ViewGroup) getParent()).setTranslationX(this.xProperty.getValue());
        ((ViewGroup) getParent()).setTranslationY(this.yProperty.getValue());
        return true;
    }

    public String getName() {
        return name;
    }

    /**
     * Rebuilds the player even when the source is unchanged. A null argument throws at equals.
     */
    public void setSource(String source) {
        if (!source.equals(this.source)) {
            this.source = source;
        }
        prepareMediaPlayer(this.source);
    }

    /**
     * Scene and type are assigned before parseReportFlag, so the report flag sees the new scene.
     */
    public void setSourceAndScene(String source, int sceneType, String scene, String extend, String report) {
        this.sceneType = sceneType;
        this.scene = scene;
        parseExtendJson(extend);
        parseReportFlag(report);
        setSource(source);
    }

    /**
     * Clearing playRequested first keeps a later onPrepared or surface callback from starting
     * playback on its own.
     */
    public void pause() {
        playRequested = false;
        pausePlayback();
    }

    /**
     * Does nothing unless autoPlay is set and the view is visible. With no player, setSource
     * builds one, and onPrepared then starts it, provided a Surface exists.
     */
    public void play() {
        playRequested = true;
        if (this.autoPlay && visibilityProperty.getValue() == 1.0f) {
            if (this.mediaPlayer == null) {
                setSource(source);
            } else {
                this.startPlayback();
            }
        }
    }

    @Override
    public void onPropertyChanged(String attribute, float value) {
        if (attribute != null) {
            try {
                if (attribute.equals("x")) {
                    ((ViewGroup) getParent()).setTranslationX(value);
                } else if (attribute.equals("y")) {
                    ((ViewGroup) getParent()).setTranslationY(value);
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Ignores the measure specs; the size comes only from the width and height AnimatedValues, so
     * parseSize must have run before layout.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) this.widthProperty.getValue(), (int) this.heightProperty.getValue());
    }

    public float getYPropertyValue() {
        return this.yProperty != null ? this.yProperty.getValue() : 0.0f;
    }

    public float getWidthValue() {
        return this.widthProperty != null ? this.widthProperty.getValue() : 0.0f;
    }

    public float getHeightValue() {
        return this.heightProperty != null ? this.heightProperty.getValue() : 0.0f;
    }

    public float getXValue() {
        return this.xProperty != null ? this.xProperty.getValue() : 0.0f;
    }

    /**
     * When the host is offline, the new player is released without playing. Otherwise the duration
     * is cached for reporting, then the player either starts, with the volume reapplied in case
     * mute changed, or waits.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            if (this.hostContext.offline) {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }
                return;
            }
            this.prepared = true;
            if (this.mediaPlayer != null) {
                this.duration = this.mediaPlayer.getDuration();
                if (this.autoPlay && playRequested && visibilityProperty.getValue() == 1.0f) {
                    if (this.musicActive || muted) {
                        //已经有其他软件播放或者主动被编辑设置了静音
                        this.mediaPlayer.setVolume(0.0f, 0.0f);
                    } else {
                        this.mediaPlayer.setVolume(this.volume, this.volume);
                    }
                    this.startPlayback();
                } else {
                    if (!this.living) {
                        // Non-live videos are moved back to position 0 while waiting for play.
                        this.mediaPlayer.seekTo(0);
                    }
                }
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Any earlier player is released synchronously. Without a Surface, no player is created and
     * mediaPlayer stays null until onSurfaceTextureAvailable calls setSource again.
     */
    public final void prepareMediaPlayer(String videoUrl) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        if (this.surface != null) {
            try {
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.setSurface(this.surface);
                this.mediaPlayer.setOnPreparedListener(this);
                // Clearing autoPlay ends the progress chain and makes play() a no-op until
                // setVisibilityAnimated turns it back on.
                this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            autoPlay = false;
                            if (name != null) {
                                hostContext.properties.put(name + ".play", "0");
                            }
                            if (!looping) {
                                markStopped();
                            }
                        } catch (Throwable t) {
                        }
                    }
                });
                this.mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The render-start listener fires when the first video frame is shown;
                        // returning false marks the info as not handled.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) if (listener != null) {
                            listener.onRenderStart();
                        }
                        return false;
                    }
                });
                this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // reset returns the player to idle, and returning true marks the error as
                        // handled, so MediaPlayer does not also call the completion listener.
                        mp.reset();
                        return true;
                    }
                });
                this.mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // For example, under fit_width a 1080-wide view and a 1920x1080 video give
                        // a new height of 1080×1080/1920 = 607.5. If the height was 1920, the
                        // offset is (607.5−1920)/2 = −656.25, so y grows by 656.25 to keep the
                        // video centred. requestLayout then re-measures with the new size.
                        if (!scaleType.equals("fill") && width != 0 && height != 0) {
                            float w;
                            float offset;
                            float current;
                            AnimatedValue property;

                            if (scaleType.equals("fit_width")) {
                                w = (widthProperty.getValue() * height) / width;
                                offset = (w - heightProperty.getValue()) / 2.0f;
                                heightProperty.setValue(w);
                                current = getYPropertyValue();
                                property = yProperty;
                                property.setValue(current - offset);
                            } else if (scaleType.equals("fit_height")) {
                                w = (heightProperty.getValue() * width) / height;
                                offset = (w - widthProperty.getValue()) / 2.0f;
                                widthProperty.setValue(w);
                                current = getXValue();
                                property = xProperty;
                                property.setValue(current - offset);
                            }
                            requestLayout();
                        }
                    }
                });

                // The living branch reads the source field through a Uri with the view's Context;
                // the other branch passes videoUrl as a plain path string.
                this.mediaPlayer.reset();
                if (!this.living) {
                    this.mediaPlayer.setDataSource(videoUrl);
                    this.mediaPlayer.setLooping(this.looping);
                    if (!muted) {
                        this.mediaPlayer.setVolume(this.volume, this.volume);
                    } else {
                        this.mediaPlayer.setVolume(0.0f, 0.0f);
                    }
                } else {
                    this.mediaPlayer.setDataSource(getContext(), Uri.parse(source));
                    this.mediaPlayer.setLooping(this.looping);
                    if (!muted) {
                        this.mediaPlayer.setVolume(this.volume, this.volume);
                    } else {
                        this.mediaPlayer.setVolume(0.0f, 0.0f);
                    }
                }
                // prepared stays false until onPrepared, so start and pause calls are ignored
                // while preparing.
                this.prepared = false;
                this.mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * autoPlay doubles as the visible flag here, and the call is a no-op when it already matches.
     * With reload, showing builds a new player and hiding releases it. Without reload, showing
     * only resumes and hiding only pauses.
     */
    public void setVisibilityAnimated(boolean visible, boolean reload) {
        if (this.autoPlay != visible) {
            this.autoPlay = visible;
            if (this.surface != null) {
                if (visible) {
                    if (playRequested && visibilityProperty.getValue() == 1.0f) {
                        if (reload) {
                            this.setSource(this.source);
                        } else {
                            startPlayback();
                        }
                    }
                } else {
                    pausePlayback();
                    if (reload) {
                        this.releasePlayer();
                    }
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int child, int parent) {
        // A new Surface is the point where a player can be built, so a pending play request is
        // acted on here.
        this.surface = new Surface(surfaceTexture);
        if (this.autoPlay && playRequested && visibilityProperty.getValue() == 1.0f) {
            this.setSource(this.source);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int child, int parent) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Clearing prepared first stops start and pause calls on a player that is being released
        // synchronously.
        this.prepared = false;
        try {
            if (this.mediaPlayer != null) {
                int position = this.mediaPlayer.getCurrentPosition();
                this.mediaPlayer.getDuration();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Throwable t) {
        }
        try {
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
        } catch (Throwable t) {
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Any text other than "true", "false" or "toggle" is ignored; a null state throws.
     */
    public void setVisibleState(String state) {
        if (state.equals("true")) {
            show();
        } else if (state.equals("false")) {
            hide();
        } else if (state.equals("toggle")) {
            toggleVisible();
        }
    }

    /**
     * Acts only on the visible-to-hidden change, and pauses only a player that is actually
     * playing.
     */
    public final void hide() {
        if (visibilityProperty.getValue() == 1.0f) {
            visibilityProperty.setValue(0.0f);
            setVisibility(View.INVISIBLE);
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                pausePlayback();
            }
        }
    }

    /**
     * Resumes only when autoplay is on and play() was requested; startPlayback itself does nothing
     * before the player is prepared.
     */
    public final void show() {
        if (visibilityProperty.getValue() == 0.0f) {
            visibilityProperty.setValue(1.0f);
            setVisibility(View.VISIBLE);
            if (autoPlay && playRequested) {
                startPlayback();
            }
        }
    }

    public final void toggleVisible() {
        if (visibilityProperty.getValue() == 1.0f) {
            visibilityProperty.setValue(0.0f);
            setVisibility(View.INVISIBLE);
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                pausePlayback();
            }
        } else {
            visibilityProperty.setValue(1.0f);
            setVisibility(View.VISIBLE);
            if (autoPlay && playRequested) {
                startPlayback();
            }
        }
    }

    /**
     * The final tracked event passes the duration as both position and total, recording a complete
     * view.
     */
    public final void markStopped() {
        progressHandler.removeCallbacksAndMessages(null);
        stopped = true;
        if (reportEnabled) {
            this.hostContext.engineListener.onEventTrackedWithValue(this.scene, this.sceneType, this.duration, this.duration, this.statsParams);
        }
    }
}
