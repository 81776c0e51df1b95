/*
 * Builds a map of device and app parameters for a report event and sends it through DataLoader to
 * one of two endpoints, chosen by whether the event type is zero. A lazily created singleton holds
 * the application context, a background handler thread and a device id that is cached in memory
 * and persisted through ApiSettings. fillParams writes model, id, timestamps, versions, event
 * type, path, package and SDK level into the map, and the channel only on request. It then hands
 * the same map to fillDeviceIds, which can return early without adding device identifiers,
 * depending on values already in the map.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.config.PluginRegistry;
import com.vivo.sdkplugin.config.SdkConfig;
import com.vivo.unionsdk.ApiSettings;
import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.http.DataLoader;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.config.ExtendedIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class DeviceIdProvider {
    /**
     * Created on the first getInstance call and never reset or replaced afterwards.
     */
    private static DeviceIdProvider instance;
    /**
     * The anonymous subclass's initializer fills this list once, at class load. If the map already
     * holds one of these values under the key fillDeviceIds checks first, no identifiers are
     * added.
     */
    private static final List<String> BLOCKED_VALUES = new ArrayList<String>() {
        {
            add(StringDecoder2.decode(new byte[]{}, 190));
            add(StringDecoder2.decode(new byte[]{}, 248));
            add(StringDecoder.decryptString(new byte[]{}, 193));
            add(StringDecoder2.decode(new byte[]{}, 206));
            add(StringDecoder2.decode(new byte[]{}, 34));
            add(StringDecoder.decryptString(new byte[]{}, 56));
            add(StringDecoder2.decode(new byte[]{}, 160));
            add(StringDecoder.decryptString(new byte[]{}, 231));
            add(StringDecoder.decryptString(new byte[]{}, 86));
            add(StringDecoder.decryptString(new byte[]{}, 226));
            add(StringDecoder2.decode(new byte[]{}, 127));
            add(StringDecoder.decryptString(new byte[]{}, 217));
        }
    };
    private Context context;
    /**
     * In-memory copy of the persisted id; it stays empty until getOrCreateId first runs.
     */
    private String deviceId;
    private Handler handler;

    private DeviceIdProvider(Context context) {
        this.context = context;
        // The thread is started before getLooper is called, so the looper already exists when the
        // Handler is bound to it.
        HandlerThread thread = new HandlerThread(StringDecoder.decryptString(new byte[]{}, 218));
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * Synchronized, so that concurrent first calls create a single instance. Only the first
     * caller's context is kept, reduced to the application context so the singleton does not hold
     * an Activity. Context arguments passed on later calls are ignored.
     */
    public static synchronized DeviceIdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdProvider(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Handler bound to the background thread's looper; work posted to it runs off the caller's
     * thread.
     */
    public Handler getHandler() {
        return this.handler;
    }

    /**
     * The map is filled in place before sending. An eventType of 0 selects the first endpoint and
     * any other value selects the second.
     */
    public static void reportParams(HashMap<String, String> params, Context context, int eventType, String path, String packageName, String sdkVersion, boolean includeChannel) {
        fillParams(params, context, eventType, path, packageName, sdkVersion, includeChannel);
        DataLoader.load(eventType == 0 ? StringDecoder2.decode(new byte[]{}, 88) : StringDecoder2.decode(new byte[]{}, 57), params, null, null);
    }

    // Returns the cached id, falling back to the stored one and creating a new one if none exists
    public String getOrCreateId() {
        // Short-circuit order matters here. The stored id is read only when the memory field is
        // empty, and that read also assigns it to the field. A new id is generated only when the
        // stored value is empty too.
        if (TextUtils.isEmpty(this.deviceId) && TextUtils.isEmpty(this.deviceId = ApiSettings.getInstance(this.context).getDeviceId())) {
            // The random UUID is persisted, so later runs and later instances reuse it instead of
            // generating another.
            this.deviceId = UUID.randomUUID().toString();
            ApiSettings.getInstance(this.context).setDeviceId(this.deviceId);
        }
        return this.deviceId;
    }

    private static void fillParams(HashMap<String, String> params, Context context, int eventType, String path, String packageName, String sdkVersion, boolean includeChannel) {
        String version;
        if (params == null) {
            params = new HashMap<>();
        }
        // Package and version are resolved in one of three ways. If packageName is given, it is
        // used with sdkVersion. If it is empty, the plugin config registered for path supplies its
        // app key and its own version. If no config is found, the registry's current tag is used
        // with sdkVersion.
        if (TextUtils.isEmpty(packageName)) {
            SdkConfig config = PluginRegistry.getInstance().getPluginForPackage(path);
            if (config != null) {
                packageName = config.getAppKey();
                version = config.getVersion();
            } else {
                packageName = PluginRegistry.getInstance().getCurrentTag();
                version = sdkVersion;
            }
        } else {
            version = sdkVersion;
        }
        String model = Device.getProductName();
        params.put(StringDecoder2.decode(new byte[]{}, 132), model);
        String deviceId = getInstance(context).getOrCreateId();
        params.put(StringDecoder.decryptString(new byte[]{}, 155), deviceId);
        String currentTime = String.valueOf(System.currentTimeMillis());
        params.put(StringDecoder2.decode(new byte[]{}, 184), currentTime);
        String dateKey = StringDecoder2.decode(new byte[]{}, 220);
        // A failure while formatting the date is only logged. The date key is then left out, and
        // filling continues with the remaining keys.
        try {
            params.put(dateKey, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable t) {
            String exception = t.toString();
            LOG.i(StringDecoder.decryptString(new byte[]{}, 190), exception);
        }
        String packageVersion = Helpers.formatPackageVersion(context);
        params.put(StringDecoder2.decode(new byte[]{}, 194), packageVersion);
        String eventTypeStr = String.valueOf(eventType);
        params.put(StringDecoder2.decode(new byte[]{}, 76), eventTypeStr);
        params.put(StringDecoder.decryptString(new byte[]{}, 193), path);
        params.put(StringDecoder2.decode(new byte[]{}, 152), StringDecoder.decryptString(new byte[]{}, 43));
        params.put(StringDecoder.decryptString(new byte[]{}, 230), packageName);
        params.put(StringDecoder.decryptString(new byte[]{}, 214), version);
        // The version code of a fixed package is added only while SdkInitializer reports that it
        // is enabled.
        if (SdkInitializer.getInstance().isEnabled()) {
            String versionCode = "" + Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 58));
            params.put(StringDecoder2.decode(new byte[]{}, 105), versionCode);
        }
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder.decryptString(new byte[]{}, 98), sdkInt);
        String id = StringDecoder2.decode(new byte[]{}, 63) + DynamicClient.getInstance().getVersion();
        params.put(StringDecoder2.decode(new byte[]{}, 93), id);
        if (includeChannel) {
            String channel = ChannelInfoLoader.getInstance().getChannelInfo();
            params.put(StringDecoder2.decode(new byte[]{}, 249), channel);
        }
        // Runs last, so the guards in fillDeviceIds see every key already present in the map.
        fillDeviceIds(params, context);
    }

    public static void fillDeviceIds(HashMap<String, String> params, Context context) {
        String udid;
        // The guards below read keys the caller may have supplied. When either guard returns, none
        // of the identifier keys are written.
        String imeiMd5 = params.get(StringDecoder2.decode(new byte[]{}, 29));
        // The empty check comes first, so a missing value skips this guard rather than being
        // looked up in the list.
        if (!TextUtils.isEmpty(imeiMd5) && BLOCKED_VALUES.contains(imeiMd5)) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 238));
            return;
        }
        String oaid = params.get(StringDecoder2.decode(new byte[]{}, 136));
        // Returns early only when both conditions hold: the first value equals one of two fixed
        // strings, and the second key is missing or empty.
        if ((TextUtils.equals(imeiMd5, StringDecoder2.decode(new byte[]{}, 68)) || TextUtils.equals(imeiMd5, StringDecoder.decryptString(new byte[]{}, 8))) && TextUtils.isEmpty(oaid)) {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 89));
            return;
        }
        // Identifiers from IdInfo are collected only on API 28 and above. On older releases this
        // block adds nothing.
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                String vaid = idInfo.getVaid();
                params.put(StringDecoder2.decode(new byte[]{}, 255), vaid);
                if (idInfo instanceof ExtendedIdInfo) {
                    udid = ((ExtendedIdInfo) idInfo).getUdid();
                } else {
                    udid = "";
                }
                // The fallback reads a stored value with an empty-string default, so the store
                // lookup never yields null.
                if (TextUtils.isEmpty(udid)) {
                    ConfigStore store = new ConfigStore(context);
                    udid = store.getString(StringDecoder.decryptString(new byte[]{}, 216), "");
                }
                params.put(StringDecoder2.decode(new byte[]{}, 0), udid);
            } else {
                // When no IdInfo is available, two keys are written as empty strings instead of
                // being omitted.
                params.put(StringDecoder.decryptString(new byte[]{}, 217), "");
                params.put(StringDecoder.decryptString(new byte[]{}, 117), "");
            }
        }
        // The IMEI is added only when all three hold: context is non-null, a default-preferences
        // flag (false by default) is set, and the SDK level is below 29.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(StringDecoder.decryptString(new byte[]{}, 249), false) && Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(context);
            params.put(StringDecoder2.decode(new byte[]{}, 166), imei);
        }
    }
}
