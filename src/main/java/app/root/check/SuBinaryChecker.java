package app.root.check;

import android.text.TextUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.util.Logger;

import com.sztz.agh.xxy.wqe.DeviceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// This class runs file and path based root checks.
public class SuBinaryChecker {

    // Looks up a path and logs it when one is found.
    public static boolean hasSuInPath() {
        try {
            String path = DeviceUtil.getProperty(StringDecoder.decryptString(new byte[]{}, 110));
            if (TextUtils.isEmpty(path)) return false;

            Logger.logError(StringDecoder.decryptString(new byte[]{}, 171) + path);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Combine multiple checks to see if the device appears rooted.
    public static boolean isRooted() {
        return hasRootTools() || hasRootBinaryFile() || hasSuInPath();
    }

    // Looks up a second path and logs it when one is found.
    public static boolean hasBusyboxInPath() {
        try {
            String path = DeviceUtil.getProperty(StringDecoder.decryptString(new byte[]{}, 206));
            if (TextUtils.isEmpty(path)) return false;

            Logger.logError(StringDecoder2.decode(new byte[]{}, 173) + path);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Check if any file in a known directory has a name containing a marker.
    public static boolean hasRootPackageFile() {
        File appsDir = new File(StringDecoder2.decode(new byte[]{}, 149));
        if (appsDir.exists() && appsDir.isDirectory()) {
            File[] files = appsDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains(StringDecoder.decryptString(new byte[]{}, 38))) {
                        Logger.logError(StringDecoder2.decode(new byte[]{}, 43) + file.getName());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Combines the path lookup and the directory check.
    public static boolean hasRootTools() {
        return hasBusyboxInPath() || hasRootPackageFile();
    }

    // Returns the list of paths checked for existence.
    public static List<String> getRootBinaryPaths() {
        List<String> paths = new ArrayList<>();
        paths.add(StringDecoder.decryptString(new byte[]{}, 16));
        paths.add(StringDecoder2.decode(new byte[]{}, 182));
        paths.add(StringDecoder.decryptString(new byte[]{}, 213));
        paths.add(StringDecoder.decryptString(new byte[]{}, 190));
        paths.add(StringDecoder.decryptString(new byte[]{}, 32));
        paths.add(StringDecoder2.decode(new byte[]{}, 60));
        paths.add(StringDecoder.decryptString(new byte[]{}, 118));
        paths.add(StringDecoder2.decode(new byte[]{}, 173));
        paths.add(StringDecoder2.decode(new byte[]{}, 222));
        return paths;
    }

    // Check if any of the listed paths exists on the device.
    public static boolean hasRootBinaryFile() {
        List<String> binaryPaths = getRootBinaryPaths();
        for (String path : binaryPaths) {
            File file = new File(path);
            if (file.exists()) {
                Logger.logError(StringDecoder2.decode(new byte[]{}, 173) + path);
                return true;
            }
        }
        return false;
    }
}
