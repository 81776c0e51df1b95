package app.adhelper.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

import com.vivo.mobilead.unified.base.view.clickable.DelayedClickView;

/** Sets up the ad SDK's popup views for the game: the activity a popup belongs to and its action button's look. */
public final class AdViewHelper {

    /** Gives the dialog the activity its button was made in, when the dialog has none yet. */
    public static void initAdActivity(Button button, Dialog dialog) {
        // An owner that is already set is kept.
        if (button == null || dialog == null || dialog.getOwnerActivity() != null) {
            return;
        }
        Context context = button.getContext();
        // Unwraps until an Activity or a context that is not a wrapper. If no activity is found,
        // the dialog stays without an owner.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
    }

    /** The interstitial popup's action button: white text on a solid blue rounded background. */
    public static void setInterstitialView(DelayedClickView view) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0x1E, 0x6F, 0xE8));
        // 16dp corners; density turns dp into pixels.
        background.setCornerRadius(view.getResources().getDisplayMetrics().density * 16);
        view.setBackground(background);
        view.setTextColor(Color.WHITE);
        int padding = (int) (view.getResources().getDisplayMetrics().density * 12);
        // 24dp sideways and 6dp up and down. At density 2 that is 48px and 12px.
        view.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
    }
}
