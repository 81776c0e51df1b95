package app.root.check;

import android.content.Context;
import android.provider.Settings;

// Tells whether USB debugging is switched on.
public class DebugCheck {

    public static boolean isDebugEnabled(Context context) {
        // A missing setting reads as 0, so only the value 1 counts as switched on.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }
}
