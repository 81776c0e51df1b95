/*
 * Copies native libraries for a single ABI from the zip archive at path into destPath.
 * listMatchingAbis reads the host app's own APK to learn which ABI directories it ships, keeps
 * those the device supports in the device's preference order, and falls back to one fixed ABI when
 * none match. extractMatchingLibs tries each ABI in that order against the archive and stops at
 * the first one that extractLibsForAbi reports as found. Copied files are flattened into destDir
 * under their last path segment.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class NativeLibExtractor {

    public static void extract(Context context, String path, String destPath) throws IOException {
        File destDir = new File(destPath);
        destDir.mkdirs();
        ArrayList<String> abis = listMatchingAbis(context);
        extractMatchingLibs(path, destDir, abis);
    }

    private static void extractMatchingLibs(String path, File destDir, ArrayList<String> abis)
            throws IOException {
        // try-with-resources closes the archive whether the loop returns early, finishes or
        // throws.
        try (ZipFile zipFile = new ZipFile(path)) {
            for (String abi : abis) {
                boolean found = extractLibsForAbi(zipFile, abi, destDir);
                // The first ABI reported as found ends the loop, so lower-preference ABIs are
                // never extracted.
                if (found) {
                    String ef = StringDecoder.decode(new byte[]{}, 45);
                    LOG.d(ef, StringDecoder2.decode(new byte[]{}, 183) + abi);
                    return;
                }
            }
        }
    }

    private static ArrayList<String> listMatchingAbis(Context context) throws IOException {
        ArrayList<String> apkAbis = new ArrayList<>();
        // sourceDir is the host app's installed APK, not the archive being extracted.
        try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                String ns = StringDecoder.decode(new byte[]{}, 193);
                if (name.startsWith(ns) && name.endsWith(StringDecoder2.decode(new byte[]{}, 97))) {
                    String[] segments = name.split(StringDecoder2.decode(new byte[]{}, 139));
                    // Names splitting into any count other than three are skipped; the middle
                    // segment is taken as the ABI name.
                    if (segments.length != 3) {
                        continue;
                    }
                    String abi = segments[1];
                    // Each ABI directory holds many entries, so duplicates are dropped here.
                    if (!apkAbis.contains(abi)) {
                        apkAbis.add(abi);
                    }
                }
            }
        }
        String label = StringDecoder.decode(new byte[]{}, 32);
        LOG.d(StringDecoder.decode(new byte[]{}, 96), label + apkAbis);
        ArrayList<String> deviceAbis = new ArrayList<>();
        // SUPPORTED_ABIS exists from API 21 and lists the most preferred ABI first; older releases
        // expose only CPU_ABI and the optional CPU_ABI2.
        if (Build.VERSION.SDK_INT >= 21) {
            deviceAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            deviceAbis.add(Build.CPU_ABI);
            String cpuAbi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi2)) {
                deviceAbis.add(cpuAbi2);
            }
        }
        String la = StringDecoder.decode(new byte[]{}, 159);
        LOG.d(StringDecoder.decode(new byte[]{}, 175), la + deviceAbis);
        ArrayList<String> matchingAbis = new ArrayList<>();
        // Iterating device ABIs keeps the device's order, e.g. device [arm64-v8a, armeabi-v7a]
        // with APK [armeabi-v7a, arm64-v8a] gives [arm64-v8a, armeabi-v7a].
        for (String abi : deviceAbis) {
            if (apkAbis.contains(abi)) {
                matchingAbis.add(abi);
            }
        }
        // With no overlap one fixed ABI is used, so the returned list is never empty.
        if (matchingAbis.isEmpty()) {
            matchingAbis.add(StringDecoder2.decode(new byte[]{}, 10));
        }
        String lb = StringDecoder.decode(new byte[]{}, 48);
        LOG.d(StringDecoder2.decode(new byte[]{}, 202), lb + matchingAbis);
        return matchingAbis;
    }

    /**
     * Returns true when at least one matching library was copied, and also when the archive has no
     * entry in the expected library area at all; returns false only when that area exists but
     * holds nothing for this ABI.
     */
    private static boolean extractLibsForAbi(ZipFile zipFile, String abi, File destDir)
            throws IOException {
        boolean found = false;
        boolean empty = true;
        String scanMsg = StringDecoder.decode(new byte[]{}, 64);
        LOG.d(StringDecoder.decode(new byte[]{}, 148), scanMsg + abi);
        String prefixStart = StringDecoder.decode(new byte[]{}, 120);
        StringBuilder sb = new StringBuilder(prefixStart);
        sb.append(abi);
        String ending = StringDecoder.decode(new byte[]{}, 133);
        sb.append(ending);
        // The prefix wraps the ABI in fixed text, so only entries inside that ABI's directory
        // qualify.
        String entryPrefix = sb.toString();
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        byte[] buffer = null;
        // Entries are expected in name order: skip those before 'l', stop at the first after it
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            if (name.charAt(0) < 'l') {
                continue;
            } else if (name.charAt(0) > 'l') {
                break;
            }
            // Until the first entry with the expected leading path appears, other names starting
            // with 'l' are skipped; after that, empty stays false and this check no longer
            // applies.
            if (empty && !name.startsWith(StringDecoder.decode(new byte[]{}, 44))) {
                continue;
            }
            empty = false;
            // A copy needs both the expected file ending and the ABI prefix; other entries in the
            // area are passed over.
            boolean found2 = name.endsWith(StringDecoder.decode(new byte[]{}, 175));
            if (found2 && name.startsWith(entryPrefix)) {
                int i = 8192;
                // buffer works only as a first-match flag: it is allocated once, found is set and
                // the ABI logged at that moment, and it is never passed to the copy.
                if (buffer == null) {
                    buffer = new byte[i];
                    found = true;
                    String aa = StringDecoder.decode(new byte[]{}, 30);
                    LOG.d(StringDecoder.decode(new byte[]{}, 176), aa + abi);
                }
                boolean checkAttached = true;
                // Only the last path segment is kept, so entries in subfolders of the ABI
                // directory with the same file name target the same destination file.
                String fileName = name.substring(name.lastIndexOf('/') + 1);
                File file = new File(destDir, fileName);
                String copyMsg = StringDecoder.decode(new byte[]{}, 57);
                String logMessage = copyMsg + entry.getName() + StringDecoder2.decode(new byte[]{}, 80) + abi;
                LOG.d(StringDecoder2.decode(new byte[]{}, 172), logMessage);
                FileUtils.copyToFile(zipFile.getInputStream(entry), file, checkAttached);
            }
        }
        // No entry in the library area means nothing to extract, which counts as success and stops
        // the caller from trying further ABIs.
        if (empty) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 48));
            return true;
        }
        return found;
    }
}
