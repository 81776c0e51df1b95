package app.state;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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

    /** Opens a link in the app that shows it (AppUtils.openLink). */
    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Gives the token and the sign of request data (AppUtils.buildParams); the host hands one in, none is set here. */
    public interface Signer {
        String getToken(String data);

        String getSign(String data);
    }

    public static volatile Signer signer;

    public static Signer getSigner() {
        return signer;
    }
}
