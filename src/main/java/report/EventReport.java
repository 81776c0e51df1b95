/*
 * Captures one statistics event at construction, together with fixed runner values and details
 * about the host app and the device, and writes them out as nested JSON. The constructor reads the
 * package name and version code from the Context, and the API level, brand and model from Build.
 * It also asks NetworkUnit for the Wi-Fi state. fillJson writes a top-level level, runner, mainapp
 * and device objects, and the event fields. toString builds the JSON through fillJson.
 */
package report;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.utils.NetworkUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event report serialized as JSON.
 */

public class EventReport {

    public int level;//服务等级 数字
    public String sdkType;//接入端类型
    public String runnerName;
    public String runnerVersion;
    public String runnerVersionName;
    public String uiVersion;
    public String channel;
    public String packageName;
    public String appVersion;
    public String mainChannel;
    public int androidVersion;
    public String brand;
    public String model;
    public int networkType;
    public boolean isWifi;
    public String oaid;
    public String eventName;//事件码key
    public String eventCount;//事件码value
    public long eventTime;

    public EventReport(Context context, int level, String key, String value, String oaid) {
        this.level = level;
        this.eventName = key;
        this.eventCount = value;
        // The time is taken once, in epoch milliseconds, when the object is built, not when it is
        // serialized or sent.
        eventTime = System.currentTimeMillis();

        sdkType = "sdk";
        runnerName = "HD_SDK";
        runnerVersion = "310";
        runnerVersionName = "3.10.20221108.release";
        uiVersion = "310";
        channel = "";
        packageName = context.getPackageName();
        try {
            // Any failure in the package lookup, such as a missing package, leaves the version as
            // "0".
            appVersion = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (Throwable throwable) {
            appVersion = "0";
        }
        // mainChannel copies channel, so the runner and mainapp objects carry the same channel
        // value.
        mainChannel = channel;
        androidVersion = Build.VERSION.SDK_INT;
        brand = Build.BRAND;
        model = Build.MODEL;
        isWifi = NetworkUnit.isWifiConnected(context);

        this.oaid = oaid;
    }

    public void fillJson(JSONObject json) throws JSONException {

        //服务等级
        json.put("level", this.level);

        //接入端信息
        JSONObject runner = new JSONObject();
        runner.put("type", this.sdkType);
        runner.put("", this.runnerName);
        runner.put("version", this.runnerVersion);
        runner.put("channel", this.channel);
        runner.put("version_name", this.runnerVersionName);
        runner.put("ui_version", this.uiVersion);
        json.put("runner", runner);

        //宿主应用信息
        JSONObject mainapp = new JSONObject();
        mainapp.put("pkg", this.packageName);
        mainapp.put("version", this.appVersion);
        mainapp.put("channel", this.mainChannel);
        json.put("mainapp", mainapp);

        //设备信息
        JSONObject device = new JSONObject();
        device.put("andver", this.androidVersion);
        device.put("oaid", this.oaid);
        device.put("brand", this.brand);
        device.put("model", this.model);
        device.put("net", this.networkType);
        device.put("iswifi", this.isWifi);
        json.put("device", device);

        //统计信息
        json.put("", this.eventName);
        json.put("ecnt", this.eventCount);
        json.put("etime", this.eventTime);
        // This method always writes retry as 0.
        json.put("retry", 0);
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // When fillJson throws partway through, the empty catch keeps the keys already
            // written, so the returned string can be partial JSON.
            fillJson(json);
        } catch (Throwable t) {

        }
        return json.toString();
    }
}
