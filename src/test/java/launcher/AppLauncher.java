package launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import com.vivo.serviceapp.ServiceAppStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would: the Application from the manifest, then the launcher activity and what the
 * program itself starts, and prints what the screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** The phone's old version of the vendor's service app, which answers through the account and pay callbacks. */
    public static final int SERVICE_APP_VERSION = 550;

    /**
     * The phone's part before the program runs on: a vivo phone with the vendor's service app installed, whose
     * binder (the stand-in) the SDK binds to. Tests install it the same way, an app new enough for missed orders too.
     */
    public static ServiceAppStandIn installServiceApp(Application app, int versionCode) {
        // The phone is made a vivo phone before the service app's package is installed.
        ShadowBuild.setManufacturer("vivo");
        PackageInfo info = new PackageInfo();
        info.packageName = ""; // the service app's package, action and service are hidden strings
        // Tests pass SERVICE_APP_VERSION or a higher code here. This package entry is the only
        // place the version is recorded.
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
        ServiceAppStandIn service = new ServiceAppStandIn();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("").setPackage("").setComponent(new ComponentName("", "")), new ComponentName("", ""), service);
        return service;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installServiceApp(app, SERVICE_APP_VERSION);
        System.out.println("== started " + app.getClass().getName());
        Activity top = null;
        // If the manifest gives no launch intent, the first activity that the Application itself
        // started is opened instead.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Each opened activity may start another. The loop follows them until none is left, and
        // top ends as the last one that built.
        while (intent != null) {
            System.out.println("== opens " + intent.getComponent().getClassName());
            try {
                // setup() runs create, start and resume, so the screen is in the state a phone
                // would show.
                top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            } catch (RuntimeException e) {
                // Only the innermost cause is printed. A failed activity leaves top at the one
                // before it, and the loop goes on.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                System.out.println("!! it fails: " + cause);
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (top != null) {
            System.out.println("== screen of " + top.getClass().getName());
            print(top.getWindow().getDecorView());
        }
        // Only the latest dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Prints depth first. A view that isn't visible hides its whole subtree, and text views with
     * empty text are skipped.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is checked before TextView because Button is a TextView.
        if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
