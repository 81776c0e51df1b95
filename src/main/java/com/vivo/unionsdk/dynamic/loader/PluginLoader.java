/*
 * Installs, loads and removes a downloaded plugin archive described by an UpdateInfo whose
 * versionName field holds the archive's file path. install verifies the archive, extracts its
 * native libraries into a directory derived from the package name's hash under the app's files
 * directory, then records the install through PluginManager by setting forceUpdate. loadPlugin
 * copies prefixed manifest meta-data into UnionSdkManager config and builds a PluginClassLoader
 * over the archive using hash-derived directories. delete removes the hash-named directory and the
 * archive file.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.init.PluginClassLoader;
import com.vivo.unionsdk.init.UnionSdkManager;
import com.vivo.unionsdk.update.PluginManager;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.util.Set;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class PluginLoader {
    public static boolean install(Context context, UpdateInfo updateInfo) {
        // Verification runs before the forceUpdate shortcut, so an already-installed archive is
        // still checked.
        boolean isVerified =verify(updateInfo);
        if (!isVerified) {
            return false;
        }
        try {
            boolean forceUpdate = updateInfo.forceUpdate;
            // forceUpdate is set below only after a successful extraction, so a true value skips
            // extracting again.
            if (forceUpdate) {
                return true;
            }
            String dataDir = context.getFilesDir().getAbsolutePath();
            StringBuilder so = new StringBuilder(dataDir);
            String nameSpace = StringDecoder2.decode(new byte[]{}, 173);
            so.append(nameSpace);
            // The directory name carries the package name's hash, e.g. a hash of -123 gives files
            // dir, fixed text, -123, fixed text; distinct names can share a hash.
            int pkgHash = updateInfo.packageName.hashCode();
            so.append(pkgHash);
            String middle = StringDecoder2.decode(new byte[]{}, 142);
            so.append(middle);
            String soPath = so.toString();
            NativeLibExtractor.extract(context, updateInfo.versionName, soPath);
            // The flag is saved only after extract returns without throwing, so a failed
            // extraction is attempted again on the next install.
            updateInfo.forceUpdate = true;
            PluginManager.getInstance(context).save(updateInfo);
            return true;
        } catch (Exception e) {
            StabilityMonitor.getInstance().reportException(e, false);
            return false;
        }
    }

    public static ClassLoader loadPlugin(Context context, UpdateInfo updateInfo) {
        // Flag 128 is PackageManager.GET_META_DATA, required for applicationInfo.metaData to be
        // filled in.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(updateInfo.versionName, 128);
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        Bundle metaData = applicationInfo.metaData;
        if (metaData != null) {
            Set<String> keys = metaData.keySet();
            for (String key : keys) {
                boolean isEmpty = TextUtils.isEmpty(key);
                if (!isEmpty) {
                    String keyPrefix = StringDecoder2.decode(new byte[]{}, 154);
                    // Only keys with a fixed prefix reach UnionSdkManager config; getString gives
                    // null for values that are not strings.
                    boolean match = key.startsWith(keyPrefix);
                    if (match) {
                        String value = metaData.getString(key);
                        UnionSdkManager.getInstance().addConfigParam(key, value);
                    }
                }
            }
        }
        UnionSdkManager unionSdkManager = UnionSdkManager.getInstance();
        String vn = updateInfo.versionName;
        // The archive path is also stored as a config parameter.
        unionSdkManager.addConfigParam(StringDecoder.decode(new byte[]{}, 134), vn);
        String dataDir = context.getFilesDir().getAbsolutePath();
        StringBuilder soDir = new StringBuilder(dataDir);
        String so = StringDecoder.decode(new byte[]{}, 69);
        soDir.append(so);
        int packageHash = updateInfo.packageName.hashCode();
        soDir.append(packageHash);
        String oSo = soDir.toString();
        String ns = StringDecoder.decode(new byte[]{}, 52);
        StringBuilder oatDir = new StringBuilder(oSo).append(ns);
        StringBuilder libDir = new StringBuilder(oSo);
        libDir.append(StringDecoder2.decode(new byte[]{}, 201));
        PluginClassLoader pluginClassLoader;
        File file = new File(libDir.toString());
        // The library directory is created before the class loader is built over it; the other
        // directory is only passed as a path.
        file.mkdirs();
        // Context.class's loader is the constructor parent, and setParentLoader then supplies the
        // loader that loaded this class; how lookups are split between them is decided by
        // PluginClassLoader.
        pluginClassLoader = new PluginClassLoader(updateInfo.versionName, libDir.toString(), oatDir.toString(), Context.class.getClassLoader());
        ClassLoader loader = PluginLoader.class.getClassLoader();
        pluginClassLoader.setParentLoader(loader);
        return pluginClassLoader;
    }

    public static void delete(Context context, UpdateInfo updateInfo) {
        String dataDir = context.getFilesDir().getAbsolutePath();
        StringBuilder buf = new StringBuilder(dataDir);
        String nsDir = StringDecoder.decode(new byte[]{}, 38);
        buf.append(nsDir);
        int packageHash = updateInfo.packageName.hashCode();
        buf.append(packageHash);
        File dir = new File(buf.toString());
        // Removes the hash-named directory first, then the archive file itself.
        FileUtils.delete(dir);
        File srcFile = new File(updateInfo.versionName);
        FileUtils.delete(srcFile);
    }

    /**
     * Accepts only a non-null info with type 1 and localVersionCode above 4771 whose file digest
     * equals info.title and whose signature SHA-256 equals a fixed value; every other case logs
     * and returns false.
     */
    private static boolean verify(UpdateInfo info) {
        boolean store = info != null;
        if (!store) {
            return false;
        }
        File file = new File(info.versionName);
        int verType = info.type;
        int vc = info.localVersionCode;
        if (1 == verType && 4771 < vc) {
            String digest = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 211));
            // title holds the expected digest; TextUtils.equals lets a null digest fail the match
            // rather than throw.
            boolean matched = TextUtils.equals(digest, info.title);
            if (!matched) {
                StringBuilder err = new StringBuilder(StringDecoder.decode(new byte[]{}, 134));
                err.append(info.title);
                err.append(StringDecoder.decode(new byte[]{}, 229));
                err.append(digest);
                String msg = err.toString();
                LOG.e(StringDecoder2.decode(new byte[]{}, 152), msg);
                return false;
            }
            String macSha256 = Helpers.getSignatureSha256(info.versionName);
            String expectedSignature = StringDecoder2.decode(new byte[]{}, 129);
            // Called on the non-null constant, so a null from getSignatureSha256 fails the check
            // instead of throwing.
            boolean t = expectedSignature.equals(macSha256);
            if (!t) {
                String msg = StringDecoder2.decode(new byte[]{}, 253) + macSha256;
                LOG.e(StringDecoder2.decode(new byte[]{}, 14), msg);
                return false;
            }
            return true;
        }
        // Reached for any other type or a version code of 4771 or below, e.g. type 1 with code
        // 4771.
        LOG.e(StringDecoder2.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 251));
        return false;
    }
}
