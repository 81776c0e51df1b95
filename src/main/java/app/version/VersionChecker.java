package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.util.PrefsUtil;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class VersionChecker {
    static {
        StringDecoder2.decode(new byte[]{}, 208);
    }

    public static long cachedVersionCode = -1L;

    public static String cachedVersionName = "";

    /**
     * 记录当前版本号
     * @param context 传入 Context 类
     */
    public static void reportVersion(Context context) {
        long versionCode = getVersionCode(context);
        PrefsUtil.putLong2(StringDecoder2.decode(new byte[]{}, 207), "", versionCode);
        String versionName = cachedVersionName;
        PrefsUtil.putString3(StringDecoder2.decode(new byte[]{}, 193), "", versionName);
    }

    /**
     * 获取当前程序的版本号
     * @return long: 最新的版本号, 获取失败则返回 -1
     */
    public static long getVersionCode(Context context) {
        if (cachedVersionCode == -1L) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (Build.VERSION.SDK_INT >= 28) {
                    cachedVersionCode = packageInfo.getLongVersionCode();
                } else {
                    cachedVersionCode = packageInfo.versionCode;
                }
                cachedVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                cachedVersionCode = -1L;
            }
        }
        return cachedVersionCode;
    }

    /**
     * 检测当前版本号是否与之前记录的版本产生变化
     * @return 无记录或版本与记录不同时返回 true, 否则返回 false
     */
    public static boolean hasVersionChanged(Context context) {
        if ((!PrefsUtil.contains(StringDecoder.decryptString(new byte[]{}, 108), "") ^ true)
                && (!PrefsUtil.contains(StringDecoder.decryptString(new byte[]{}, 15), "") ^ true)) {
            long currentVersionCode = getVersionCode(context);
            long lastVersionCode = PrefsUtil.getLong(StringDecoder.decryptString(new byte[]{}, 163), "", -1L);
            String lastVersionName = PrefsUtil.getString(StringDecoder2.decode(new byte[]{}, 193), "", "");
            return (currentVersionCode == lastVersionCode && cachedVersionName.equals(lastVersionName)) ^ true;
        }
        return true;
    }
}
