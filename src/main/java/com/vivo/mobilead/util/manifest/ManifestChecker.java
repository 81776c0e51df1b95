/*
 * A singleton that checks the host app's manifest at runtime and reports failure by throwing
 * IllegalStateException. checkEnvironment runs three checks in order: declared permissions, one
 * required activity, and an integer meta-data value. The first check that throws stops the rest
 * from running.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.mobilead.util.LogUtil;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ManifestChecker {

    private static volatile ManifestChecker instance;

    private ManifestChecker(){

    }

    public static ManifestChecker getInstance(){
        if (instance == null) {
            synchronized (ManifestChecker.class) {
                if (instance == null) {
                    instance = new ManifestChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 校验权限并抛出异常
     */
    public void verifyPermissions(Context context) {
      ManifestUtils.checkPermissions(context);
    }

    /**
     * 检测当前环境是否可以运行
     */
    public void checkEnvironment(Context context) {
        verifyPermissions(context);
        // The boolean result is ignored; this call never returns false, because checkActivity
        // throws when the activity is missing.
        isActivityDeclared(context);
        checkMetaData(context);
    }

    /**
     * Throws only when the meta-data was read and its value differs from 6151. If the read fails,
     * for example because metaData is null, the exception is logged and the check passes.
     */
    private void checkMetaData(Context context) {
        boolean useRelation = true;
        int appid = -1;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key yields the default 0, which then fails the comparison below.
            appid = applicationInfo.metaData.getInt(StringDecoder.decryptString(new byte[]{}, 56), 0);
            LogUtil.logDebug(StringDecoder.decryptString(new byte[]{}, 96),
                    StringDecoder.decryptString(new byte[]{}, 106) + appid);
            // Set only after a successful read, so the comparison applies only to a value that was
            // actually fetched.
            useRelation = false;
        } catch (Exception e) {
            LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 253),
                    StringDecoder.decryptString(new byte[]{}, 69));
        }
        if (!useRelation && appid != 6151) {
            LogUtil.logDebug(StringDecoder2.decode(new byte[]{},
                    60), StringDecoder2.decode(new byte[]{}, 111));
            throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 93));
        }
    }

    public boolean isActivityDeclared(Context context) {
        // Checks for the activity named by the decoded class name in the app's own package.
        return ManifestUtils.checkActivity(context, StringDecoder2.decode(new byte[]{}, 230));
    }
}
