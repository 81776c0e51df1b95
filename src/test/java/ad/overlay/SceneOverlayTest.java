/*
 * Loads a scene folder through AdController.loadView with a Recorder as gesture listener, then
 * checks what the scene engine builds and does. That covers layout, expressions and variables,
 * touches on buttons, scratch images and sliders, sensors, sounds, video, the image cache, the
 * close overlay and exposure reporting. load runs before each test: it writes manifest.xml and an
 * 8x8 PNG into a fresh folder and registers shadow sensors and media info before the controller is
 * made. Touches go through the stage with event times offset from one base, so timing-based
 * gestures such as a double click are set by those offsets, not by waiting.
 */
package ad.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import com.wrapper.ZkViewSDK;

import app.action.Widget;
import app.callback2.GestureListener;
import app.callback2.ImageSource;
import app.drawing.element.BitmapElement;
import app.drawing.element.CaptionView;
import app.drawing.element.ImageNumber;
import app.drawing.element.Stage;
import app.drawing.element.VideoTextureView;
import app.image.animation.RenderContext;
import app.image.cache.CacheEntry;
import app.timeline.parse.SliderElement;
import app.timeline.parse.TimelineScene;
import app.ui.expressions.AnimatedValue;
import app.ui.expressions.Expression;

/** The scene engine, loaded from a scene folder through the overlay host as the program does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = Application.class)
public class SceneOverlayTest {
    /**
     * The scene under test is 320 wide. The group sits at (10, 20) with alpha 128. It holds the
     * images, a label and a number driven by score, and a 50 by 50 button at its origin that shows
     * while locked is 0. Outside the group are a 100 by 100 scratch image at (0, 200) with a
     * 40-wide stroke and a 90 percent target, a 40 by 40 slider at (0, 300) whose path runs 200 to
     * the right, and a looping video at half volume.
     */
    static final String SCENE = "<Scene width='320'>\n"
            + "<VarArray type='string'><Var name='state' index='#bar'/>"
            + "<Item value='drop'/><Item value='red'/><Item value='green'/></VarArray>\n"
            + "<Binders><SensorBinder type='gyroscope'><Variable name='gx' index='0'/><Variable name='gy' index='1'/>"
            + "<Variable name='gz' index='2'/><Variable name='gmax' index='3'/></SensorBinder></Binders>\n"
            + "<Triggers><Trigger name='resume'><SoundCommand sound='s.ogg'/><SoundEffect name='fx' src='fx.ogg'/></Trigger></Triggers>\n"
            + "<Group name='g' x='10' y='20' alpha='128'>\n"
            + " <Image name='img' src='a.png' x='5' y='5'/>\n"
            + " <Image name='blend' src='a.png' xfermode='src_atop'/>\n"
            + " <Image name='masked' src='a.png' y='60'><Mask src='a.png' xfermode='dst_in'/></Image>\n"
            + " <Text name='label' text=\"'S:'+@score\"/>\n"
            + " <ImageNumber name='num' src='n.png' number='#score*2'/>\n"
            + " <Button name='btn' x='0' y='0' w='50' h='50' visibility='1-#locked'>\n"
            + "  <Normal><Image name='btnN' src='a.png'/></Normal><Pressed><Image name='btnP' src='a.png'/></Pressed>\n"
            + "  <Trigger name='down'><VariableCommand name='downs' expression='#downs+1'/></Trigger>\n"
            + "  <Trigger name='click'><Command target='img.visibility' value='false'/>"
            + "<ExternCommand command='buy' scenetype='3'/><ExternCommand/></Trigger>\n"
            + "  <Trigger name='double'><VariableCommand name='doubles' expression='#doubles+1'/></Trigger>\n"
            + " </Button>\n"
            + " <PositionAnimation><Position x='0' y='0' time='0'/><Position x='100' y='0' time='1000'/></PositionAnimation>\n"
            + " <AlphaAnimation><Alpha a='255' time='0'/><Alpha a='0' time='1000'/></AlphaAnimation>\n"
            + "</Group>\n"
            + "<Image name='scratch' src='a.png' x='0' y='200' w='100' h='100'><Paint strokeWidth='40' percent='90'/></Image>\n"
            + "<Slider name='sl' x='0' y='300' w='40' h='40'><Path x='0' y='300'><Position x='0' y='0'/><Position x='200' y='0'/></Path>"
            + "<Normal><Image name='knob' src='a.png' x='0' y='300'/></Normal>"
            + "<Trigger name='reached'><ExternCommand command='unlock'/></Trigger></Slider>\n"
            + "<Video name='v' src='v.mp4' x='0' y='400' w='160' h='90' looping='true' sound='0.5'/>\n"
            + "</Scene>";

    /**
     * A new folder per test, deleted afterwards, so each test loads the scene from scratch.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Context context;
    AdController controller;
    Stage stage;
    RenderContext scene;
    List<String> events = new ArrayList<>();
    String dir;

    @Before
    public void load() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Ends with a separator, since file names such as fx.ogg and a.png are appended to it
        // directly.
        dir = folder.getRoot().getAbsolutePath() + "/";
        Files.write(new File(dir, "manifest.xml").toPath(), SCENE.getBytes(StandardCharsets.UTF_8));
        // One blank 8x8 PNG serves every image src in the scene, which is why widths of 8 and 16
        // appear in the assertions.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, "a.png"));
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Both sensor types must exist on the shadow manager: the gyroscope for the scene's binder
        // and the accelerometer for the one bound later in the sensor test.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // A 2000 ms duration for fx.ogg lets the shadow media player prepare and play the resume
        // trigger's sound effect.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "fx.ogg"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        controller = new AdController(context, 1, 0, 0);
        // The root view is the Stage that touch sends events to.
        stage = (Stage) controller.loadView(dir, new Recorder());
        // The scene's runtime, with its views, variables and named items, as the tests read them.
        scene = controller.getContentView().request;
    }

    @Test
    public void loadsSceneIntoViews() {
        assertEquals(1, scene.status);
        BitmapElement img = (BitmapElement) scene.findView("img");
        assertEquals(8, (int) img.width.getValue());
        // img's x and y of 5 add to the group's (10, 20), giving 15 and 25.
        assertEquals(15.0f, img.getTranslationX(), 0.01f);
        assertEquals(25.0f, img.getTranslationY(), 0.01f);
        // The group's alpha of 128 out of 255, about 0.50, carries down to the image.
        assertEquals(128 / 255.0f, img.getAlpha(), 0.01f);
        // Before any touch the normal state shows and the pressed state is hidden.
        assertEquals(View.VISIBLE, state("btn", false).getVisibility());
        assertEquals(View.INVISIBLE, state("btn", true).getVisibility());
        // The button and the slider are the scene's two controls.
        assertEquals(2, scene.controls.size());
        BitmapElement blend = (BitmapElement) scene.findView("blend");
        assertTrue(blend.isBlended());
        assertEquals(0.0f, blend.getTranslationX(), 0);
        BitmapElement masked = (BitmapElement) scene.findView("masked");
        // Drawing is what loads the mask; its width is the 8 of the PNG.
        masked.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(8, masked.mask.getBitmap().getWidth());
        // With score 21, the label evaluates 'S:'+@score to S:21 and the number evaluates #score*2
        // to 42.
        scene.variableStore.setVariableValue("score", "21");
        assertEquals("S:21", ((CaptionView) scene.findView("label")).getText());
        assertEquals("42", ((ImageNumber) scene.findView("num")).getText());
    }

    @Test
    public void buttonTriggersFireOnTouch() {
        // (30, 40) is inside the button, which spans 10 to 60 across and 20 to 70 down. The down
        // trigger raises downs from unset to 1.0, and the pressed state shows.
        touch(MotionEvent.ACTION_DOWN, 30, 40, 0);
        assertEquals("1.0", scene.variableStore.resolve("downs"));
        assertEquals(View.VISIBLE, state("btn", true).getVisibility());
        assertEquals(View.INVISIBLE, state("btn", false).getVisibility());
        // An up 10 ms later is a click: img is hidden and the buy command reaches the Recorder as
        // special buy 3.
        touch(MotionEvent.ACTION_UP, 30, 40, 10);
        assertEquals(View.VISIBLE, state("btn", false).getVisibility());
        assertEquals(View.INVISIBLE, scene.findView("img").getVisibility());
        // the click's command without a name does nothing, and the touches go on
        assertTrue(events.contains("special buy 3"));
        // A second tap at 100 and 150 ms, soon after the first, counts as a double click and also
        // raises downs to 2.0.
        touch(MotionEvent.ACTION_DOWN, 30, 40, 100);
        touch(MotionEvent.ACTION_UP, 30, 40, 150);
        assertEquals("1.0", scene.variableStore.resolve("doubles"));
        assertTrue(events.contains("down") && events.contains("up"));
        // a touch outside every control fires nothing
        touch(MotionEvent.ACTION_DOWN, 300, 40, 1000);
        touch(MotionEvent.ACTION_UP, 300, 40, 1010);
        assertEquals("2.0", scene.variableStore.resolve("downs"));
        // a button whose visibility expression turns 0 takes no touches
        scene.variableStore.setVariableValue("locked", "1");
        // With locked 1 the visibility 1-#locked is 0, so this down leaves downs at 2.0.
        touch(MotionEvent.ACTION_DOWN, 30, 40, 2000);
        assertEquals("2.0", scene.variableStore.resolve("downs"));
    }

    @Test
    public void scratchPaintHidesImageWhenCovered() {
        BitmapElement scratch = (BitmapElement) scene.findView("scratch");
        // One pass along y = 210 with a 40-wide stroke covers only about rows 200 to 230 of the
        // image's 200 to 300. That is far below 90 percent, so the image stays visible.
        touch(MotionEvent.ACTION_DOWN, 0, 210, 0);
        touch(MotionEvent.ACTION_MOVE, 100, 210, 5);
        touch(MotionEvent.ACTION_UP, 100, 210, 10);
        scratch.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, scratch.getVisibility());
        // Passes along y = 250 and y = 290, joined at x = 100, cover the remaining rows up to 300,
        // so the painted share passes 90 percent and the image goes.
        touch(MotionEvent.ACTION_DOWN, 0, 250, 20);
        touch(MotionEvent.ACTION_MOVE, 100, 250, 25);
        touch(MotionEvent.ACTION_MOVE, 100, 290, 30);
        touch(MotionEvent.ACTION_MOVE, 0, 290, 35);
        touch(MotionEvent.ACTION_UP, 0, 290, 40);
        scratch.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(View.GONE, scratch.getVisibility());
    }

    @Test
    public void aSlowScratchStillPaints() {
        BitmapElement scratch = (BitmapElement) scene.findView("scratch");
        touch(MotionEvent.ACTION_DOWN, 0, 210, 0);
        long time = 0;
        // Corners of a zigzag over the image: along y = 210, down to 250, back along 250, down to
        // 290 and along 290.
        float[][] corners = {{0, 210}, {100, 210}, {100, 250}, {0, 250}, {0, 290}, {100, 290}};
        for (int c = 1; c < corners.length; c++) {
            for (int step = 1; step <= 50; step++) {
                // Fifty moves per leg, 5 ms apart: 2 px per move along a row and 0.8 px per move
                // down a side, 250 moves in all, ending at 1250 ms.
                float x = corners[c - 1][0] + (corners[c][0] - corners[c - 1][0]) * step / 50;
                float y = corners[c - 1][1] + (corners[c][1] - corners[c - 1][1]) * step / 50;
                touch(MotionEvent.ACTION_MOVE, x, y, time += 5);
            }
        }
        touch(MotionEvent.ACTION_UP, 100, 290, time + 5);
        scratch.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(View.GONE, scratch.getVisibility());
    }

    @Test
    public void sliderAtPathEndUnlocks() {
        // The down at (20, 320) lands on the knob, which is 40 by 40 at (0, 300).
        touch(MotionEvent.ACTION_DOWN, 20, 320, 0);
        touch(MotionEvent.ACTION_MOVE, 120, 320, 5);
        // Moving 100 to the right moves the slider by the same 100.
        assertEquals(100.0f, state("sl", false).getTranslationX(), 0.01f);
        touch(MotionEvent.ACTION_UP, 120, 320, 10);
        // Released before the path's end, the slider goes back to 0 with no vibration.
        assertEquals(0.0f, state("sl", false).getTranslationX(), 0.01f);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(!shadowOf(vibrator).isVibrating());
        touch(MotionEvent.ACTION_DOWN, 20, 320, 20);
        // A move of 240 is capped at the path's end, 200, where reached fires the unlock and a 50
        // ms vibration follows.
        touch(MotionEvent.ACTION_MOVE, 260, 320, 25);
        touch(MotionEvent.ACTION_UP, 260, 320, 30);
        assertEquals(200.0f, state("sl", false).getTranslationX(), 0.01f);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void soundsAndAnimationsRunWhileResumed() {
        // Resume fires the resume trigger: s.ogg on the sound pool and the fx effect.
        controller.resume();
        assertTrue(shadowOf(controller.soundPool).wasPathPlayed(dir + "s.ogg"));
        assertTrue(scene.effects.get("fx").isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View img = scene.findView("img");
        float x = img.getTranslationX();
        // Halfway through the 1000 ms animations the group has moved 50 right, so img sits at 10 +
        // 50 + 5 = 65. Its alpha is 0.5 times the group's 128/255, about 0.25.
        assertEquals(65.0f, x, 6.0f);
        assertEquals(0.25f, img.getAlpha(), 0.04f);
        controller.pause();
        // While paused, 300 ms more leave the position unchanged, and the effect has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(x, img.getTranslationX(), 0.01f);
        assertTrue(!scene.effects.get("fx").isPlaying());
    }

    @Test
    public void expressionsFollowTheirVariables() {
        List<String> out = new ArrayList<>();
        // Each Expression reports its value once at creation and again when a variable it reads
        // changes. With a unset, ifelse gives small and 3*#a-1 gives -1.
        new Expression(scene, "ifelse(#a>1,'big',#a==1,'one','small')", out::add);
        new Expression(scene, "3*#a-1", out::add);
        new Expression(scene, "'w='+@screen_width", out::add);
        assertEquals(List.of("small", "-1", "w=" + RenderContext.screenWidth), out);
        out.clear();
        // Setting a to 2 reports big, and 3*2-1 = 5.
        scene.variableStore.setVariableValue("a", "2");
        assertTrue(out.containsAll(List.of("big", "5")));
        // Both sides hold for a = 2, so the condition evaluates to 1.
        AnimatedValue condition = new AnimatedValue(scene, null, "eq(#a,2) && !(#a<0)", 0, null, false);
        assertEquals(1.0f, condition.getValue(), 0);
        // Commas inside parentheses or quotes do not split arguments.
        assertEquals(List.of("a", "f(b,c)", "'d,e'"), AnimatedValue.splitArguments("a,f(b,c),'d,e'"));
        // bar is the VarArray's index, so 2 picks the third item, green; an index past the end, 7,
        // also gives green.
        scene.variableStore.setVariableValue("bar", "2");
        assertEquals("green", scene.variableStore.resolve("state"));
        scene.variableStore.setVariableValue("bar", "7");
        assertEquals("green", scene.variableStore.resolve("state"));
    }

    @Test
    public void gyroscopeValuesReachVariables() throws Exception {
        // Sensor registration is not there at once, so the test waits for the gyroscope binder to
        // appear.
        waitForSensor();
        Sensor gyro = controller.sensorHub.listeners.get("gyroscope").sensor;
        // Two readings 10 ms apart, with timestamps in nanoseconds. gx and gy are expected at ten
        // times the raw rates. gmax is 0.5 rad/s over 0.01 s = 0.005 rad, in degrees about 0.29.
        controller.sensorHub.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(gyro)
                .setValues(new float[]{0.5f, -0.25f, 0.0f}).setTimestamp(1_000_000_000L).build());
        controller.sensorHub.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(gyro)
                .setValues(new float[]{0.5f, -0.25f, 0.0f}).setTimestamp(1_010_000_000L).build());
        assertEquals("5.0", controller.getContentView().lookupPath("gx"));
        assertEquals("-2.5", controller.getContentView().lookupPath("gy"));
        assertEquals(Math.toDegrees(0.005), Float.parseFloat(controller.getContentView().lookupPath("gmax")), 0.01);
        // Binds ax to index 0 and tilt to index 3 of a new accelerometer listener, leaving indexes
        // 1 and 2 unbound; the listener is not there at once, hence the wait.
        controller.onChoicesShown("accelerometer", new String[]{"ax", null, null, "tilt"});
        while (!controller.sensorHub.listeners.containsKey("accelerometer")) Thread.sleep(10);
        Sensor acc = controller.sensorHub.listeners.get("accelerometer").sensor;
        controller.sensorHub.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(acc)
                .setValues(new float[]{10.0f, 0.0f, 9.8f}).setTimestamp(1L).build());
        controller.sensorHub.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(acc)
                .setValues(new float[]{0.0f, 0.0f, 9.8f}).setTimestamp(2L).build());
        assertEquals(1.275f, Float.parseFloat(controller.getContentView().lookupPath("ax")), 0.001f);
        assertEquals(10 / 9.8f * 90, Float.parseFloat(controller.getContentView().lookupPath("tilt")), 0.01f);
        // a cleared hub takes sensors again
        controller.sensorHub.clearListeners();
        controller.onChoicesShown("gyroscope", new String[]{"gx", null, null});
        waitForSensor();
    }

    @Test
    public void videoPlaysMutesAndPublishesState() {
        VideoTextureView video = scene.videos.get(0);
        // The video's sound attribute is published as v.sound at load.
        assertEquals("0.5", scene.variableStore.resolve("v.sound"));
        // Media info must be added before resume so the player can prepare the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "v.mp4"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        controller.resume();
        // Handing the view a surface starts playback; once the looper idles, v.play is 1.
        video.onSurfaceTextureAvailable(new SurfaceTexture(0), 160, 90);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", scene.variableStore.resolve("v.play"));
        assertTrue(video.mediaPlayer.isLooping());
        controller.setMuted(true);
        assertTrue(video.muted);
        controller.pause();
        assertEquals("0", scene.variableStore.resolve("v.play"));
    }

    @Test
    public void imageCacheDropsBitmapsAfterHideAndReloads() {
        // A scale of 2 doubles the 8-pixel PNG to 16.
        ImageSource source = controller.createImage(dir + "a.png", 2.0f, 3);
        assertEquals(16, source.getWidth());
        assertNotNull(source.getBitmap());
        controller.onHide();
        // After onHide and 300 ms, the cached entry keyed by path and scale has dropped its
        // bitmap, yet the source still yields one by loading it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        CacheEntry entry = controller.manager.entries.get(controller.manager.makeKey(dir + "a.png", 2.0f));
        assertNull(entry.bitmap);
        assertNotNull(source.getBitmap());
    }

    @Test
    public void closeOverlayRunsItsActionOnceWhenThePageEnds() throws Exception {
        // A scene whose resume trigger sends anim_end 400 ms later.
        File close = folder.newFolder("close");
        Files.write(new File(close, "manifest.xml").toPath(), ("<Scene width='320'><Triggers><Trigger name='resume'>"
                + "<ExternCommand command='anim_end' delay='400'/></Trigger></Triggers></Scene>").getBytes(StandardCharsets.UTF_8));
        FrameLayout parent = new FrameLayout(context);
        CloseOverlayView overlay = new CloseOverlayView(context, parent, folder.getRoot().getAbsolutePath());
        int[] runs = {0};
        overlay.setOnCloseAction(() -> runs[0]++);
        // The action does not run at the request itself.
        overlay.requestClose();
        assertEquals(0, runs[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A second request, 800 ms in all, still yields exactly one run, and the overlay is the
        // parent's first child.
        overlay.requestClose();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, runs[0]);
        assertEquals(overlay, parent.getChildAt(0));
    }

    @Test
    public void anElementsLayoutEventIsTheScenesExposureNotAClick() throws Exception {
        File shown = folder.newFolder("shown");
        // ../a.png reaches the PNG in the folder root, and viewlistener='1' makes the card report
        // its layout.
        Files.write(new File(shown, "manifest.xml").toPath(), ("<Scene width='320'>"
                + "<Image name='card' src='../a.png' viewlistener='1'/></Scene>").getBytes(StandardCharsets.UTF_8));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records every callback by name, adding the fifth argument for
        // onSceneExpose.
        ZkViewSDK.ActionCallBack callback = (ZkViewSDK.ActionCallBack) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ZkViewSDK.ActionCallBack.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (method.getName().equals("onSceneExpose") ? " " + args[4] : ""));
                    return null;
                });
        ZkView view = new ZkView(activity, context, 3, shown.getAbsolutePath() + "/", null, 1, null, callback);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        // Only load success and one exposure with type onGlobalLayout are expected; no click
        // callback arrives.
        assertEquals(List.of("onLoadSuccess", "onSceneExpose {name=card, type=onGlobalLayout}"), calls);
    }

    /** The first element of a button's or slider's Normal (or Pressed) state. */
    View state(String control, boolean pressed) {
        // namedItems holds each control by name: a Widget for a button and a SliderElement
        // otherwise. Any other type fails the cast.
        Object item = scene.namedItems.get(control);
        TimelineScene state = item instanceof Widget
                ? (pressed ? ((Widget) item).pressedState : ((Widget) item).normalState)
                : (pressed ? ((SliderElement) item).pressedState : ((SliderElement) item).normalState);
        return (View) state.elements.get(0);
    }

    void waitForSensor() throws InterruptedException {
        // Polls every 10 ms for up to five seconds; the assertion fails the test once the deadline
        // passes.
        long end = System.currentTimeMillis() + 5000;
        while (controller.sensorHub == null || controller.sensorHub.listeners.isEmpty()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    void touch(int action, float x, float y, long time) {
        long now = SystemClock.uptimeMillis();
        // Each event takes a new base from uptimeMillis and adds the offset only to its event
        // time; coordinates are the stage's own.
        MotionEvent event = MotionEvent.obtain(now, now + time, action, x, y, 0);
        stage.dispatchTouchEvent(event);
    }

    /**
     * Records down, up and special events only, and special ones carry the name and the scene
     * number.
     */
    class Recorder implements GestureListener {
        public void onTouchDown(MotionEvent event, int scene, int sceneType) { events.add("down"); }
        public void onEventTracked(String str, int scene, int sceneType, Map effect) { }
        public void onEventTrackedWithValue(String str, int scene, int sceneType, int value, Map effect) { }
        public void onReset() { }
        public void onSceneChange(String newScene) { }
        public void onHide() { }
        public void onViewClick(View view, Map effect) { }
        public void onEventCounter(String str, int scene, int sceneType, int value, Map effect) { }
        public void onEventLog(String str, int scene, int sceneType, int value, Map effect) { }
        public void onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) { }
        public void onSpecialEvent(String eventName, int scene, String sceneType) { events.add("special " + eventName + " " + scene); }
        public void onTouchUp(MotionEvent event, int scene, int sceneType) { events.add("up"); }
    }
}
