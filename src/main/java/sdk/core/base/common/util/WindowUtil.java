package sdk.core.base.common.util;

import android.app.Activity;
import android.view.View;

public final class WindowUtil {
    /** Full-screen window for the game: system bars hidden until swiped in. */
    public static void setupWindow(Activity activity) {
        // With STICKY, a swipe shows the bars over the game for a while; LAYOUT_STABLE keeps the
        // content's insets from shifting meanwhile.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
