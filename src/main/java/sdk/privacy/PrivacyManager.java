/*
 * Keeps the user's consent as the boolean "accepted" in the private preferences file "privacy". A
 * single instance holds the application context. show either confirms at once or starts the dialog
 * activity, and leaves the callback in a public field for the dialog to answer later.
 */
package sdk.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renvatec.ProtocolDialogActivity;

/**
 * The user's privacy consent: kept across launches, asked for through {@link ProtocolDialogActivity}.
 */
public final class PrivacyManager {
    private static PrivacyManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    public PrivacyCallback callback;

    public interface PrivacyCallback {
        void onConfirm();

        void onClose();
    }

    private PrivacyManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }

    public static synchronized PrivacyManager getInstance(Context context) {
        // Rebuilt when a different application context comes in, so prefs always belong to the
        // context given.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PrivacyManager(context);
        }
        return instance;
    }

    public boolean isAccepted() {
        return prefs.getBoolean("accepted", false);
    }

    public void accept() {
        // apply writes to disk in the background, but isAccepted sees the new value at once.
        prefs.edit().putBoolean("accepted", true).apply();
    }

    public void reject() {
        prefs.edit().putBoolean("accepted", false).apply();
    }

    /** Confirms at once when the user has agreed before, else opens the privacy dialog, which answers the callback. */
    public void show(PrivacyCallback callback) {
        // Stored before the check so the dialog can reach it once it opens.
        this.callback = callback;
        if (isAccepted()) {
            callback.onConfirm();
            return;
        }
        Intent intent = new Intent(context, ProtocolDialogActivity.class);
        // Required because an application context, not an activity, starts the dialog.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
