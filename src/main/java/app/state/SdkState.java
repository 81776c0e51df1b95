package app.state;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds process-wide ad SDK state in static volatile fields, so every thread sees the latest write
 * without locking.
 */
public final class SdkState {
    public static volatile Boolean sdkInitialized;
    public static volatile String adActivity = null, portraitActivity = null, landscapeActivity = null;

    // These instances are created and then discarded.
    static {
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
        new JSONObject();
    }

    // Only the first call sets the value.
    public static void setSdkInitialized(boolean state) {
        // Null means never set; the check and the write are not atomic, so two racing first calls
        // may both write.
        if (sdkInitialized == null) sdkInitialized = state;
    }

    public static String getAdActivity() {
        return adActivity;
    }

    public static String getPortraitActivity() {
        return portraitActivity;
    }

    public static String getLandscapeActivity() {
        return landscapeActivity;
    }
}
