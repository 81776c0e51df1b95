package app.root.check;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.util.Logger;

import java.util.List;
import java.util.Objects;

// This class runs the root and hooking checks and logs each result.
public class RootChecks {

    // Runs the hook framework check and logs the result.
    public static boolean hasSuCommandOutput() {
        boolean isHookingDetected = HookDetector.hasHookFramework();

        Logger.logDebug(isHookingDetected
                ? StringDecoder.decryptString(new byte[]{}, 91)
                : StringDecoder2.decode(new byte[]{}, 174));
        return isHookingDetected;
    }

    // Check whether any active device admin package contains a given keyword.
    public static boolean hasDeviceAdmin(Context context) {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 1));
        List<ComponentName> admins = manager.getActiveAdmins();
        if (admins != null) {
            for (ComponentName admin : admins) {
                if (admin.getPackageName().contains(StringDecoder2.decode(new byte[]{}, 61))) {
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 203));
                    return true;
                }
            }
        }
        return false;
    }

    // Runs the combined file and path checks and logs the result.
    public static boolean hasBusyboxOutput() {
        boolean busyboxFound = SuBinaryChecker.isRooted();
        Logger.logDebug(busyboxFound
                ? StringDecoder2.decode(new byte[]{}, 106)
                : StringDecoder.decryptString(new byte[]{}, 134));
        return busyboxFound;
    }

    // Runs the native check and logs the result.
    public static boolean hasRootManagementApp() {
        boolean rootAppFound = NativeCheck.checkNative();
        Logger.logDebug(rootAppFound
                ? StringDecoder.decryptString(new byte[]{}, 155)
                : StringDecoder.decryptString(new byte[]{}, 62));
        return rootAppFound;
    }

    // Compares one queried value, then searches a second one for known markers.
    public static boolean hasTestKeysBuild(Context context) {
        String firstValue = DeviceChecks.queryProviderValue(context, StringDecoder.decryptString(new byte[]{}, 240));
        if (Objects.equals(firstValue, StringDecoder2.decode(new byte[]{}, 217))) {
            String secondValue = DeviceChecks.queryProviderValue(context, StringDecoder.decryptString(new byte[]{}, 49));
            if (secondValue == null) return false;

            if (secondValue.contains(StringDecoder2.decode(new byte[]{}, 209)) ||
                    secondValue.contains(StringDecoder.decryptString(new byte[]{}, 206)) ||
                    secondValue.contains(StringDecoder2.decode(new byte[]{}, 167))) {
                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 109));
                return true;
            }
        }
        return false;
    }

    // Runs the build check and logs the result.
    public static boolean hasRootProcess() {
        boolean suspiciousBuild = DeviceChecks.isSuspiciousBuild();
        Logger.logDebug(suspiciousBuild
                ? StringDecoder2.decode(new byte[]{}, 11)
                : StringDecoder.decryptString(new byte[]{}, 192));
        return suspiciousBuild;
    }

    // Runs the debug check and logs the result.
    public static boolean hasHookFramework(Context context) {
        boolean debugEnabled = DebugCheck.isDebugEnabled(context);
        Logger.logDebug(debugEnabled
                ? StringDecoder2.decode(new byte[]{}, 25)
                : StringDecoder2.decode(new byte[]{}, 123));
        return debugEnabled;
    }
}
