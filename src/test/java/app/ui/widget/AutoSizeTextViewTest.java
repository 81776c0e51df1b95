/*
 * Verifies that AutoSizeTextView shrinks its text size when drawing a text wider than itself, and
 * returns to its maximum size for a text that fits. The view is fixed at 40 by 40 pixels through
 * its layout params and an exact measure, then drawn into a bitmap of the same size, so the
 * fitting happens during draw with native graphics.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives real text measurement, which the size fitting depends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoSizeTextViewTest {

    /** A text too wide for the view is drawn smaller; a shorter text after it is drawn at the full size again. */
    @Test
    public void aShortTextAfterALongOneGrowsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoSizeTextView view = new AutoSizeTextView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(40, 40));
        // An exact measure pins the width at 40 px, the width the text is fitted to when the view
        // draws.
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        view.setText("a text far too long to fit the width of this little view");
        view.draw(canvas);
        // The size is adjusted during draw, so each check follows a draw call.
        assertTrue(view.getTextSize() < view.getmMaxTextSize());
        view.setText("ok");
        view.draw(canvas);
        // The 0.01 tolerance allows for float rounding; the short text must return to the maximum
        // instead of keeping the shrunken size.
        assertEquals(view.getmMaxTextSize(), view.getTextSize(), 0.01f);
    }
}
