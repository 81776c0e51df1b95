/*
 * Returns a device MAC address string, choosing a lookup path by Android API level. Below 23 it
 * asks WifiManager for the current connection's address. At 23 it runs a shell command and falls
 * back to reading a file. From 24 on it tries that same command path, then the hardware address of
 * one named network interface, then a filtered line of another command's output. Each helper
 * catches its own exceptions and yields an empty string, null or partial text instead of throwing,
 * so callers must expect any of these. Apart from getWifiMac, logging goes through LogUtils and
 * stays silent unless its debug flag is on.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class MacAddressUtils {
    private static final String TAG = StringDecoder.decryptString(new byte[]{}, 65);

    /**
     * Starts from an empty string and keeps it when the manager or the connection info is null, or
     * when any exception is thrown.
     */
    private static String getWifiMac(Context context) {
        String macAddress = "";
        try {
            // The cast assumes the decoded service name yields a WifiManager; any other type
            // throws ClassCastException, which the catch below absorbs.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder2.decode(new byte[]{}, 154));
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    macAddress = wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            LogUtil.logWarn(TAG, "" + e.getMessage());
        }
        return macAddress;
    }

    // Picks the lookup strategy by API level
    public static String getMacAddress(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        String macadress = null;
        if (sdkVersion < 23) {
            LogUtils.error(StringDecoder2.decode(new byte[]{}, 92), StringDecoder.decryptString(new byte[]{}, 242));
            macadress = getWifiMac(context);
        } else if (sdkVersion < 24 && sdkVersion >= 23) {
            LogUtils.error(StringDecoder.decryptString(new byte[]{}, 215), StringDecoder.decryptString(new byte[]{}, 201));
            macadress = getMacFromCommand(context);
        } else if (sdkVersion >= 24) {
            LogUtils.error(StringDecoder.decryptString(new byte[]{}, 10), StringDecoder.decryptString(new byte[]{}, 17));
            // A successful command lookup runs twice, once for this emptiness test and once for
            // the assignment; the interface lookup below works the same way.
            if (!TextUtils.isEmpty(getMacFromCommand(context))) {
                LogUtils.error(StringDecoder.decryptString(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 26));
                macadress = getMacFromCommand(context);
            } else if (!TextUtils.isEmpty(getMacFromNetworkInterface())) {
                LogUtils.error(StringDecoder.decryptString(new byte[]{}, 140), StringDecoder.decryptString(new byte[]{}, 10));
                macadress = getMacFromNetworkInterface();
            } else {
                LogUtils.error(StringDecoder.decryptString(new byte[]{}, 109), StringDecoder.decryptString(new byte[]{}, 11));
                // This is the last resort, and it can return a decoded constant rather than an
                // address when no output line matched.
                macadress = parseMacFromCommandOutput();
            }
        }
        return macadress;
    }

    /**
     * The pre-23 WifiManager attempt can't run when called from getMacAddress, which uses this
     * method only at 23 and above. A non-empty first output line wins; otherwise the file is read,
     * upper-cased and cut to 17 characters, the length of six colon-separated hex pairs such as
     * AA:BB:CC:DD:EE:FF.
     */
    private static String getMacFromCommand(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            String mac2 = getWifiMacChecked(context);
            if (!TextUtils.isEmpty(mac2)) {
                return mac2;
            }
        }
        String mac = "";
        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            Process pp = Runtime.getRuntime().exec(StringDecoder2.decode(new byte[]{}, 64));
            ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            // Only the first line of the output is used, trimmed
            String str2 = "";
            // The loop ends at the first non-null line; with no output at all, readLine returns
            // null and mac stays empty.
            while (str2 != null) {
                str2 = input.readLine();
                if (str2 != null) {
                    mac = str2.trim();
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, StringDecoder2.decode(new byte[]{}, 214) + e.toString());
        } finally {
            IoUtils.close(ir);
            IoUtils.close(input);
        }
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        try {
            // A failed read makes readFileToString return an empty string, so substring(0, 17)
            // throws StringIndexOutOfBoundsException; the catch then returns the empty mac. Any
            // file shorter than 17 characters ends the same way.
            return readFileToString(StringDecoder.decryptString(new byte[]{}, 149)).toUpperCase().substring(0, 17);
        } catch (Exception e4) {
            LogUtils.error(TAG, StringDecoder.decryptString(new byte[]{}, 254) + e4.toString());
            return mac;
        }
    }

    /**
     * Returns an empty string unless the permission check passes. A null manager throws
     * NullPointerException on getConnectionInfo, and the catch turns that into an empty string
     * too.
     */
    private static String getWifiMacChecked(Context context) {
        try {
            if (hasPermission(context)) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decryptString(new byte[]{}, 62));
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getMacAddress();
                }
                return "";
            }
            return "";
        } catch (Exception e) {
            LogUtils.error(TAG, StringDecoder.decryptString(new byte[]{}, 128) + e.getMessage());
            return "";
        }
    }

    private static boolean hasPermission(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED; the check covers both this process and any IPC
        // caller.
        if (context.checkCallingOrSelfPermission(StringDecoder2.decode(new byte[]{}, 90)) == 0) {
            LogUtils.error(TAG + StringDecoder2.decode(new byte[]{}, 108), StringDecoder.decryptString(new byte[]{}, 157));
            return true;
        }
        return false;
    }

    /**
     * readCommandOutput returns null when no line matched, and that case yields a decoded
     * constant. A matching line has its text taken from 6 characters past a marker up to, but not
     * including, its last character. For example, with the marker at index 10 in a 30-character
     * line, the result is substring(16, 29).
     */
    private static String parseMacFromCommandOutput() {
        String gatawayStr = readCommandOutput(StringDecoder2.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 243));
        if (gatawayStr == null) {
            return StringDecoder2.decode(new byte[]{}, 65);
        }
        if (gatawayStr.length() > 0 && gatawayStr.contains(StringDecoder.decryptString(new byte[]{}, 210))) {
            int index = gatawayStr.indexOf(StringDecoder2.decode(new byte[]{}, 204));
            return gatawayStr.substring(index + 6, gatawayStr.length() - 1);
        }
        return gatawayStr;
    }

    // Returns the first line containing filterStr, null at the end of the output,
    // or the lines read so far if reading fails
    private static String readCommandOutput(String commandLine, String filterStr) {
        // Collects the lines read before a match, but they are returned only if reading throws.
        String gatawayStr = "";
        BufferedReader input = null;
        InputStreamReader ir = null;
        String line = null;
        try {
            Process exec = Runtime.getRuntime().exec(commandLine);
            ir = new InputStreamReader(exec.getInputStream());
            input = new BufferedReader(ir);
            while (true) {
                line = input.readLine();
                // On a match, line keeps the matching text and becomes the result; at the end of
                // the stream it is null.
                if (line == null || line.contains(filterStr)) {
                    break;
                } else {
                    gatawayStr = gatawayStr + line;
                }
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, StringDecoder.decryptString(new byte[]{}, 3) + e);
            return gatawayStr;
        } finally {
            IoUtils.close(input);
            IoUtils.close(ir);
        }
        return line;
    }

    /**
     * Uses the first interface whose name equals the decoded name, ignoring case. It returns null
     * if none matches or the match has no hardware address. Each byte is formatted with a decoded
     * pattern and the final character of the joined text is removed; an empty address array gives
     * an empty string.
     */
    private static String getMacFromNetworkInterface() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 35))) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format(StringDecoder2.decode(new byte[]{}, 62), Byte.valueOf(b)));
                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
            return null;
        } catch (Exception ex) {
            LogUtils.error(TAG, StringDecoder2.decode(new byte[]{}, 148) + ex);
            return null;
        }
    }

    /**
     * Closes the reader on every path. An ordinary read failure returns an empty string, other
     * Throwables are rethrown, and close failures are only logged.
     */
    private static String readFileToString(String path) throws Exception {
        String result = "";
        FileReader reader = null;
        try {
            try {
                reader = new FileReader(path);
                result = readStreamToString(reader);
            } catch (Exception e) {
                LogUtils.error(TAG, StringDecoder2.decode(new byte[]{}, 217) + e.getMessage());
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e3) {
                        LogUtils.error(TAG, StringDecoder.decryptString(new byte[]{}, 191) + e3.getMessage());
                    }
                }
                return "";
            }
        } catch (Throwable e4) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e5) {
                    LogUtils.error(TAG, StringDecoder2.decode(new byte[]{}, 61) + e5.getMessage());
                }
            }
            throw e4;
        }
        try {
            reader.close();
        } catch (Exception e) {
            LogUtils.error(TAG, StringDecoder2.decode(new byte[]{}, 36) + e.getMessage());
        }
        return result;
    }

    private static String readStreamToString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        // Appends chunks of up to 4096 characters until read returns -1. A 5000-character file
        // takes reads of 4096 and 904 and then stops.
        for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
            builder.append(buffer, 0, read);
        }
        return builder.toString();
    }
}
