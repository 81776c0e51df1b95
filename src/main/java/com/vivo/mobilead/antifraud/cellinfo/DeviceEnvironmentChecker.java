/*
 * Builds an anti-fraud environment fingerprint as a string of text flags, one per check, appended
 * in a fixed order. The checks cover file presence from path lists, keywords in a proc file, the
 * manufacturer against a hardware name list, Build properties against decoded constants, and the
 * model against one decoded name. Each check catches its own exceptions and reports false, so a
 * failing probe yields the negative flag instead of aborting the whole fingerprint.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.vivo.mobilead.antifraud.log.CryptoUtil;
import com.vivo.mobilead.net.HttpUtils;

/**
 * 设备环境检测
 */
public final class DeviceEnvironmentChecker {

    /**
     * Probed by hasRootBinary; any single existing path is enough to set its flag.
     */
    private static final String[] rootBinaryPaths = {};

    /**
     * Substrings searched for in the proc file text read by hasProcKeyword.
     */
    private static final String[] procKeywords = {};

    private static final String[] emulatorFilePaths = {};

    /**
     * Compared case-insensitively with the manufacturer; a null manufacturer simply never matches.
     */
    private static final String[] knownHardwareNames = {};

    private static String cachedValue = "";

    /**
     * Slot order is root, proc keyword, emulator file, simulator stub, hardware, Build properties,
     * generic model: seven flags. If only a root path exists, slot one holds the positive text and
     * the other six the negative text, so reordering appends changes what each slot means.
     */
    public static String buildDeviceInfo(String manufacturer, String model) {
        StringBuilder DeviceInfo = new StringBuilder()
                .append(flagText(hasRootBinary()))
                .append(flagText(hasProcKeyword()))
                .append(flagText(hasEmulatorFile()))
                .append(flagText(isSimulatorStub()))
                .append(flagText(matchesKnownHardware(manufacturer)));
        // Comparisons below call equals on the decoded constant, so a null Build field gives false
        // rather than an exception.
        String bd = Build.BOARD;
        String bl = Build.BOOTLOADER;
        String bdo = Build.BRAND;
        String dev = Build.DEVICE;
        String hard = Build.HARDWARE;
        String mod = Build.MODEL;
        String prd = Build.PRODUCT;
        // build properties checked against a separate set of encoded values
        return DeviceInfo.append(flagText(StringDecoder2.decode(new byte[]{}, 212).equals(bd)
                        || StringDecoder2.decode(new byte[]{}, 225).equals(bl)
                        || StringDecoder.decode(new byte[]{}, 46).equals(bdo)
                        || StringDecoder.decode(new byte[]{}, 88).equals(dev)
                        || StringDecoder2.decode(new byte[]{}, 24).equals(mod)
                        || StringDecoder.decode(new byte[]{}, 30).equals(prd)
                        || StringDecoder.decode(new byte[]{}, 84).equals(hard)))
                .append(flagText(isGenericName(model)))
                .toString();
    }

    /**
     * Every slot is filled from these two decoded constants, one for true and one for false.
     */
    private static String flagText(boolean b) {
        if(b){
            return StringDecoder.decode(new byte[]{}, 188);
        }
        return StringDecoder2.decode(new byte[]{}, 236);
    }

    /**
     * Returns on the first existing path; a SecurityException or similar from File.exists falls
     * through to false.
     */
    private static boolean hasRootBinary() {
        try {
            for (String path : rootBinaryPaths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
    
    private static boolean matchesKnownHardware(String value) {
        try {
            for (String name : knownHardwareNames) {
                if (name.equalsIgnoreCase(value)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean hasEmulatorFile() {
        try {
            for (String path : emulatorFilePaths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean isSimulatorStub() {
        // Stub method for simulator detection
        return false;
    }

    private static boolean hasProcKeyword() {
        try {
            // The file is read only if it both exists and is readable, avoiding a thrown open on
            // restricted devices.
            File procFile = new File(StringDecoder2.decode(new byte[]{}, 64));
            FileInputStream fis = null;

            if (procFile.exists() && procFile.canRead()) {
                try {
                    fis = new FileInputStream(procFile);
                    // Loads the whole file into memory and decodes it with the platform default
                    // charset before matching.
                    String contentStr = new String(HttpUtils.readFully(fis));

                    for (String keyword : procKeywords) {
                        if (contentStr.contains(keyword)) {
                            return true;
                        }
                    }
                } catch (Exception e) {

                } finally {
                    // Runs even after an early return true; fis stays null if the stream
                    // constructor threw.
                    CryptoUtil.closeQuietly(fis);
                }
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    private static boolean isGenericName(String model) {
        try {
            // A null model throws inside the try and is reported as false; toLowerCase uses the
            // default locale.
            return model.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 58));
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean hasEmulatorBuildProps() {
        String bd = Build.BOARD;
        String bl = Build.BOOTLOADER;
        String bdo = Build.BRAND;
        String dev = Build.DEVICE;
        String hard = Build.HARDWARE;
        String mod = Build.MODEL;
        String prd = Build.PRODUCT;

        // Same null-tolerant comparison pattern as buildDeviceInfo, against its own set of decoded
        // values.
        return StringDecoder.decode(new byte[]{}, 175).equals(bd)
                || StringDecoder2.decode(new byte[]{}, 247).equals(bl)
                || StringDecoder.decode(new byte[]{}, 57).equals(bdo)
                || StringDecoder.decode(new byte[]{}, 120).equals(dev)
                || StringDecoder2.decode(new byte[]{}, 11).equals(mod)
                || StringDecoder.decode(new byte[]{}, 192).equals(prd)
                || StringDecoder2.decode(new byte[]{}, 239).equals(hard);
    }
}
