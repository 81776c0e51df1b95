package app.hook.device;

import android.app.Activity;
import android.os.Process;
import android.text.TextUtils;

import sdk.core.base.service.config.SdkConfig;

// App-wide switches and process control for the pay channel.
public class AppHelper {
    // Flag 4 of the program's flags setting: the channel signs the player in itself
    public static boolean checkFlagFour() {
        String flags = SdkConfig.getInstance().getConfigValue("sdk.flags");
        try {
            // flags is read as a decimal number: "6" has bit 4 set and "3" has not. Empty or
            // non-numeric flags count as off.
            return !TextUtils.isEmpty(flags) && (Integer.parseInt(flags.trim()) & 4) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void killAllProcesses(Activity activity) {
        if (activity != null) {
            // Finishes the task's activities before killing the process.
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }
}
