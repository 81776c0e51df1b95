/*
 * Checks a downloaded plugin archive, installs it and drives the download that supplies it.
 * downloadAndInstall fetches response.downloadUrl through DataLoader and copies the stream into
 * the app's files directory. It then calls install, which reads the plugin version from the
 * archive's metadata, checks the file digest against response.checksum and hands an UpdateInfo to
 * PluginLoader. Results after a successful download go to StabilityReporter, and a failed install
 * also removes the plugin through PluginLoader.delete.
 */
package com.vivo.unionsdk.plugin.update.check.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.loader.PluginLoader;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.http.DataLoadListener;
import com.vivo.unionsdk.http.DataLoader;
import com.vivo.unionsdk.http.LoadError;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.modules.update.check.response.UpdateResponse;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class UpdateInstaller {
    /**
     * Forwards to installPackage, so callers get the same result codes listed there.
     */
    public static int install(Context context, String path, UpdateResponse response) {
        return installPackage(context, path, response);
    }

    // Returns 0 on success, -1 for missing arguments, 2 without a plugin version,
    // 3 for an unreadable archive, 4 without a checksum or on its mismatch and 5 if installing fails.
    private static int installPackage(Context context, String path, UpdateResponse response) {
        int pluginVersionCode;
        if (context == null || response == null) {
            LOG.d(StringDecoder.decryptString(new byte[0], 68), StringDecoder.decryptString(new byte[0], 178));
            return -1;
        }
        pluginVersionCode = 0;
        try {
            // Flag 128 is PackageManager.GET_META_DATA, which is needed for
            // applicationInfo.metaData to be filled in.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 128);
            if (info == null) {
                LOG.d(StringDecoder.decryptString(new byte[0], 216), StringDecoder.decryptString(new byte[0], 43));
                return 3;
            }
            Object obj = info.applicationInfo.metaData.get(StringDecoder.decryptString(new byte[0], 234));
            if (obj != null) {
                // The parsed value becomes the plugin version; a value that parses to 0, like a
                // missing key, leads to return code 2 below.
                pluginVersionCode = Helpers.stringToInt(obj.toString(), 0);
            }
        } catch (Exception e) {
            // Any exception here, such as a null metaData bundle, leaves pluginVersionCode at 0,
            // so the method returns 2 instead of throwing.
            LOG.e(StringDecoder.decryptString(new byte[0], 193), StringDecoder.decryptString(new byte[0], 4), e);
        }
        if (pluginVersionCode == 0) {
            LOG.e(StringDecoder2.decode(new byte[0], 252), StringDecoder.decryptString(new byte[0], 165));
            return 2;
        }
        File f = new File(path);
        String checksum = FileUtils.digest(f, StringDecoder.decryptString(new byte[0], 214));
        // An empty expected checksum is rejected outright. The comparison ignores case, so an
        // expected "AB12" matches a computed "ab12".
        if (TextUtils.isEmpty(response.checksum) || !response.checksum.equalsIgnoreCase(checksum)) {
            LOG.e(StringDecoder2.decode(new byte[0], 48), StringDecoder.decryptString(new byte[0], 218));
            return 4;
        }
        // These fields carry values that differ from their names: title holds a second digest of
        // the file, type holds the plugin version and versionName holds the archive path. Status
        // -1 is the same value downloadAndInstall sets on its own UpdateInfo.
        UpdateInfo fakeInfo = new UpdateInfo();
        fakeInfo.status = -1;
        fakeInfo.title = FileUtils.digest(f, StringDecoder.decryptString(new byte[0], 241));
        fakeInfo.packageName = response.packageName;
        fakeInfo.localVersionCode = response.versionCode;
        fakeInfo.type = pluginVersionCode;
        fakeInfo.versionName = path;
        int result = 0;
        boolean isSuccess = PluginLoader.install(context, fakeInfo);
        LOG.d(StringDecoder2.decode(new byte[0], 31), StringDecoder.decryptString(new byte[0], 68) + isSuccess);
        if (!isSuccess) {
            result = 5;
        }
        return result;
    }

    public static void downloadAndInstall(final Context context, final UpdateResponse response) {
        if (response == null) {
            LOG.d(StringDecoder.decryptString(new byte[0], 186), StringDecoder.decryptString(new byte[0], 222));
            return;
        }
        LOG.d(StringDecoder.decryptString(new byte[0], 16), StringDecoder2.decode(new byte[0], 3) + response.packageName);
        // Only response is null-checked; context is captured by the listener and used once the
        // data arrives.
        DataLoader.load(response.downloadUrl, 1, null, new DataLoadListener() {
            @Override
            public void onDataLoaded(InputStream inputStream) {
                UpdateInfo fakeInfo = new UpdateInfo();
                fakeInfo.localVersionCode = response.versionCode;
                fakeInfo.packageName = response.packageName;
                fakeInfo.status = -1;
                String version = String.valueOf(fakeInfo.localVersionCode);
                StabilityReporter.reportVersion(context, String.valueOf(fakeInfo.localVersionCode));
                // The package name is appended to a path inside the app's private files directory,
                // so repeated downloads of one package reuse the same file path.
                String filePath = context.getFilesDir().getAbsolutePath() + StringDecoder2.decode(new byte[0], 104) + response.packageName;
                if (FileUtils.copyToFile(inputStream, new File(filePath), false)) {
                    int resultCode = UpdateInstaller.install(context, filePath, response);
                    if (resultCode != 0) {
                        LOG.e(StringDecoder2.decode(new byte[0], 224), StringDecoder2.decode(new byte[0], 133));
                        try {
                            // A cleanup failure is only logged, so the failure result below is
                            // still reported.
                            PluginLoader.delete(context, fakeInfo);
                        } catch (Exception e) {
                            LOG.e(StringDecoder.decryptString(new byte[0], 232), StringDecoder.decryptString(new byte[0], 70));
                        }
                        // The install's own code (-1 or 2 to 5) is reported with result 1 and the
                        // downloaded version.
                        StabilityReporter.reportResult(context, 1, resultCode, version);
                        return;
                    }
                    LOG.d(StringDecoder.decryptString(new byte[0], 51), StringDecoder2.decode(new byte[0], 43));
                    StabilityReporter.reportResult(context, 0, resultCode, version);
                    return;
                }
                // Code 1 is not among install's codes, so it marks a failed copy of the downloaded
                // stream.
                StabilityReporter.reportResult(context, 1, 1, version);
                LOG.e(StringDecoder.decryptString(new byte[0], 64), StringDecoder2.decode(new byte[0], 122));
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A failed load is only logged: nothing is reported to StabilityReporter and no
                // file is written.
                LOG.e(StringDecoder2.decode(new byte[0], 134), StringDecoder.decryptString(new byte[0], 5));
            }
        }, null);
    }
}
