/*
 * Taps ad widgets with synthesised touch events and checks the AdRequestParams each widget hands
 * to its listener: tap coordinates, click type, area code and jump flag. Each widget is set as the
 * activity's content at 200 by 200 before it is tapped. One listener overwrites a single slot, so
 * each assertion reads the latest tap.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A tap on an ad widget reaches its ADWidgetClickListener as click parameters with the tap's coordinates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickableWidgetsTest {

    /**
     * Null until a listener fires, then holds the parameters of the most recent click.
     */
    private final AdRequestParams[] received = new AdRequestParams[1];
    private final ADWidgetClickListener listener = new ADWidgetClickListener() {
        @Override
        public void onClick(View view, AdRequestParams params) {
            received[0] = params;
        }
    };

    /**
     * Dispatches a down and an up at the same view-local point, 50 ms apart. It then idles the
     * main looper, because a View posts its click to the looper on ACTION_UP rather than running
     * it inline.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        ShadowLooper.idleMainLooper();
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The 200 by 200 size keeps every tap point used here, from (1,1) to (12,34), inside the view;
     * idling lets layout finish first.
     */
    private <T extends View> T attach(T view) {
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 200));
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void tapGivesClickParamsWithTheTapCoordinates() {
        JumpAdView view = attach(new JumpAdView(activity));
        view.setOnADWidgetClickListener(listener);
        tap(view, 12, 34);
        assertNotNull(received[0]);
        // The float tap coordinates 12 and 34 arrive as the integer x and y.
        assertEquals(12, received[0].x);
        assertEquals(34, received[0].y);
        assertEquals(ClickRequestType.CLICK.getCode(), received[0].clickType);
        assertEquals(8, received[0].area);
        assertTrue(received[0].handlerJump);
    }

    @Test
    public void widgetsReportWidgetClicks() {
        ClickableAreaView area = attach(new ClickableAreaView(activity));
        area.setOnADWidgetClickListener(listener);
        tap(area, 5, 6);
        assertEquals(5, received[0].x);
        assertEquals(ClickRequestType.WIDGET.getCode(), received[0].clickType);
        assertEquals(9, received[0].area);

        // Cleared so the DelayedClickView assertions cannot pass on parameters left by the area
        // view's tap.
        received[0] = null;
        DelayedClickView button = attach(new DelayedClickView(activity));
        // This widget takes its listener through setOnAWClickListener rather than
        // setOnADWidgetClickListener.
        button.setOnAWClickListener(listener);
        tap(button, 7, 8);
        assertEquals(8, received[0].y);
        assertEquals(ClickRequestType.WIDGET.getCode(), received[0].clickType);
    }

    @Test
    public void tapWithoutListenerDoesNothing() {
        TouchAdWidget widget = attach(new TouchAdWidget(activity));
        // A tap with no listener set must not throw; only the later tap, once the listener is set,
        // fills received with x = 3.
        tap(widget, 1, 1);
        widget.setOnADWidgetClickListener(listener);
        tap(widget, 3, 4);
        assertEquals(3, received[0].x);
    }
}
