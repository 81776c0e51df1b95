package app.engine.drawing.graphics;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import java.util.Locale;

/**
 * Maps a scene's xfermode name (a PorterDuff mode name such as "src_in" or "dst_out") to its
 * Xfermode; an empty or unknown name gives null, the plain source-over drawing.
 */
public class BlendModes {
    public static Xfermode fromName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        try {
            // Locale.US keeps "src_in" mapping to SRC_IN; a Turkish locale would upper-case the i
            // differently.
            return new PorterDuffXfermode(PorterDuff.Mode.valueOf(name.toUpperCase(Locale.US)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
