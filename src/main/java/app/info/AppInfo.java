/*
 * Holds four public string fields and returns them unchanged through the app.holder.AppInfo
 * getters, typed on TTAdConfig; a field never assigned is returned as null.
 */
package app.info;

import com.bytedance.sdk.openadsdk.TTAdConfig;

public class AppInfo implements app.holder.AppInfo<TTAdConfig> {

    public String versionCode;
    public String versionName;
    public String appId;
    public String packageName;

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }
}
