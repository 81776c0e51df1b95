package app.core.toast;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

/** Takes an ad's view off the screen, and tells the screen's orientation for sizing ads. */
public final class AdReleaser {
    private AdReleaser() {
    }

    /** Removes the view from its parent, if it has one. */
    public static void release(View view) {
        // A null view, or one whose parent is not a ViewGroup, is left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static boolean isPortrait(Activity activity) {
        // Same answer as shouldRelease.
        return shouldRelease(activity);
    }

    /** True while the screen is in portrait. */
    public static boolean shouldRelease(Context context) {
        // Anything that is not landscape counts as portrait, including an undefined orientation.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
