/*
 * Works out a stable device identifier and keeps it in the MMKV store behind KvStore, together
 * with a label for where it came from. getDeviceId reads the saved value and, if it is empty once
 * the SDK is initialized, calls resolveId again after a 1500 ms wait. resolveId turns a usable
 * seed into an identifier, or else hands off to collectIds, which tries several Utils values in
 * turn and keeps the first that passes isUsableId. Each identifier is a name-based UUID of its
 * source text, so the same source always gives the same identifier. deviceId, idSource,
 * lastAttemptTime and retryCount are shared state between these methods.
 */
package app.deviceid;

import android.os.Build;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.UUID;
import java.util.regex.Pattern;

import app.util.Encoder;
import app.util.KvStore;
import app.util.Logger;
import app.sdk.core2.SdkManager;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 设备标识解析。
 *
 * 按顺序尝试多个标识来源，以 UUID.nameUUIDFromBytes(source) 生成设备标识，
 * 并通过 KvStore 提供的 MMKV 持久保存。
 */
public class DeviceIdentifier {

    public static DeviceIdentifier instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DeviceIdentifier getInstance() {
        if (instance == null) {
            instance = new DeviceIdentifier();
        }
        return instance;
    }

    public String deviceId; // 设备标识
    public String idSource;  // 标识来源
    public long lastAttemptTime;
    public int retryCount;

    /**
     * 解析设备标识：
     * 已保存的标识不可用时，若 seed 可用则由其生成标识并保存，否则在需要时收集其他标识。
     * 首次调用且 seed 为空时只增加重试计数。
     */
    public void resolveId(String seed, boolean allowRetry) {
        // If the saved value passes isUsableId, nothing else runs and deviceId keeps that value.
        String encoderKey = KvStore.getString(StringDecoder2.decode(new byte[]{}, 49), "");
        this.deviceId = encoderKey;

        if (!isUsableId(encoderKey)) {
            // The first call with an empty seed only bumps retryCount. Later calls go on: an empty
            // seed fails isUsableId, so they fall through to the collectIds branch.
            if (retryCount <= 0 && TextUtils.isEmpty(seed)) {
                retryCount++;
            } else {
                String logStr = StringDecoder.decryptString(new byte[]{}, 194) + seed;
                Logger.log(StringDecoder.decryptString(new byte[]{}, 18), logStr);

                if (isUsableId(seed)) {
                    this.idSource = StringDecoder.decryptString(new byte[]{}, 136);
                    String source = seed;
                    // nameUUIDFromBytes builds an MD5-based version 3 UUID, so equal seed bytes
                    // always give the same identifier.
                    this.deviceId = UUID.nameUUIDFromBytes(source.getBytes()).toString();
                    KvStore.getMMKV().putString(StringDecoder.decryptString(new byte[]{}, 120), deviceId);
                    KvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 137), idSource);
                } else {
                    // collectIds runs only when SdkManager has a last activity or the caller
                    // passes allowRetry. Otherwise deviceId stays at the unusable saved value.
                    if (SdkManager.getInstance().getLastActivity() != null || allowRetry) {
                        collectIds();
                    }
                }
            }
        }
    }

    /**
     * 获取设备标识：
     * 读取已保存的标识；为空且 SDK 已初始化时，首次只记录时间，之后距记录时间超过 1500ms 则重新解析。
     */
    public String getDeviceId() {
        deviceId = KvStore.getString(StringDecoder.decryptString(new byte[]{}, 166), "");
        if (!TextUtils.isEmpty(deviceId) || !SdkManager.getInstance().isInitialized()) {
            return deviceId;
        }

        long lastData = lastAttemptTime;
        long currentTime = System.currentTimeMillis();
        // Worked example: the first empty read at 10000 ms only records the time. A read at 11000
        // ms (delta 1000) does nothing. A read at 11600 ms (delta 1600) retries. lastAttemptTime
        // is not updated after a retry, so every later read past the 1500 ms mark retries again.
        if (lastData != 0L) {
            long delta = currentTime - lastData;
            if (delta > 1500) {
                // This increment makes retryCount at least 1. That means resolveId skips its
                // first-call-only branch even when the seed is empty.
                retryCount++;
                String seed = Utils.gExVsfRB();
                resolveId(seed, true);
            }
        } else {
            lastAttemptTime = currentTime;
        }
        return deviceId;
    }

    /**
     * 返回标识来源经 CipherCodec 编码后的结果。
     * 来源为空时从 KvStore 读取保存的值，仍为空则使用内置默认值。
     */
    public String getSourceHash() {
        // Fallback order is the in-memory label, then the saved label, then a built-in default.
        // Each fallback is written back to idSource so later calls reuse it.
        String temp = idSource;

        if (TextUtils.isEmpty(temp)) {
            temp = KvStore.getMMKV().getString(StringDecoder.decryptString(new byte[]{}, 182), "");
            idSource = temp;
        }
        if (TextUtils.isEmpty(temp)) {
            temp = StringDecoder.decryptString(new byte[]{}, 53);
            idSource = temp;
        }

        String hash = Encoder.encode(idSource.getBytes());
        String logStr = StringDecoder2.decode(new byte[]{}, 12) + hash;
        Logger.log(StringDecoder.decryptString(new byte[]{}, 208), logStr);
        return hash;
    }

    /**
     * 收集标识：按顺序尝试多个来源，采用第一个可用的结果，
     * 并在结果不是降级标识时保存标识及其来源。
     */
    public final void collectIds() {
        // Each later stage runs only while deviceId still fails isUsableId. On entry deviceId
        // holds whatever the caller left in it, such as the rejected saved value.
        int sysVersion = Build.VERSION.SDK_INT;
        String data;
        String logStr;

        // 仅 Android 8.0 以下
        if (sysVersion < 26) {
            // The concatenation is non-empty when either part is non-empty, so one empty part
            // still yields an identifier from the other.
            data = Utils.GrPRfL() + Utils.AIAXxN();
            if (!TextUtils.isEmpty(data)) {
                idSource = Utils.AIAXxN() + StringDecoder2.decode(new byte[]{}, 227);
                deviceId = UUID.nameUUIDFromBytes(data.getBytes()).toString();
            }
            logStr = StringDecoder.decryptString(new byte[]{}, 2) + data;
            Logger.log(StringDecoder2.decode(new byte[]{}, 29), logStr);
        }

        if (!isUsableId(deviceId)) {
            data = Utils.DFufNWrwhh();
            if (!TextUtils.isEmpty(data)) {
                idSource = data + StringDecoder.decryptString(new byte[]{}, 185);
                deviceId = UUID.nameUUIDFromBytes(data.getBytes()).toString();
            }
            logStr = StringDecoder.decryptString(new byte[]{}, 164) + data;
            Logger.log(StringDecoder.decryptString(new byte[]{}, 255), logStr);
        }

        if (!isUsableId(deviceId)) {
            data = Utils.ZrYPIrrzudCw();
            if (!TextUtils.isEmpty(data)) {
                idSource = data + StringDecoder.decryptString(new byte[]{}, 37);
                deviceId = UUID.nameUUIDFromBytes(data.getBytes()).toString();
            }
            logStr = StringDecoder.decryptString(new byte[]{}, 192) + data;
            Logger.log(StringDecoder2.decode(new byte[]{}, 159), logStr);
        }

        if (!isUsableId(deviceId)) {
            data = Utils.mxmNmUUXDF();
            if (!TextUtils.isEmpty(data)) {
                // Matching is case-insensitive against two built-in values. Only on a match is a
                // different value pair used instead.
                if (data.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 173))
                        || data.toLowerCase().equals(StringDecoder.decryptString(new byte[]{}, 100))) {
                    data = Utils.SHczXMPTYpoMj("") + Utils.AIAXxN();
                    if (!TextUtils.isEmpty(data)) {
                        idSource = Utils.AIAXxN() + StringDecoder2.decode(new byte[]{}, 67);
                        deviceId = UUID.nameUUIDFromBytes(data.getBytes()).toString();
                    }
                    logStr = StringDecoder2.decode(new byte[]{}, 54) + data;
                    Logger.log(StringDecoder.decryptString(new byte[]{}, 38), logStr);
                }
            }
        }

        // 仅 Android 8.0 及以上
        if (!isUsableId(deviceId) && sysVersion >= 26) {
            data = Utils.IWsNFuj();
            // This stage is skipped when the first value is empty or equals a built-in value.
            if (!TextUtils.isEmpty(data) && !data.equals(StringDecoder.decryptString(new byte[]{}, 40))) {
                data = Utils.IWsNFuj() + Utils.KQqnW();
                if (!TextUtils.isEmpty(data)) {
                    idSource = Utils.KQqnW() + StringDecoder2.decode(new byte[]{}, 57);
                    deviceId = UUID.nameUUIDFromBytes(data.getBytes()).toString();
                }
                logStr = StringDecoder2.decode(new byte[]{}, 48) + data;
                Logger.log(StringDecoder.decryptString(new byte[]{}, 30), logStr);
            }
        }

        if (!isUsableId(deviceId)) {
            data = Utils.ZJimgXhXkbfiQwTMNRL() + Utils.AIAXxN();
            if (!TextUtils.isEmpty(data)) {
                idSource = Utils.AIAXxN() + StringDecoder.decryptString(new byte[]{}, 83);
                deviceId = UUID.nameUUIDFromBytes(data.getBytes()).toString();
            }
            logStr = StringDecoder2.decode(new byte[]{}, 81) + data;
            Logger.log(StringDecoder2.decode(new byte[]{}, 47), logStr);
        }

        // 全部失败：使用固定的降级标识
        if (!isUsableId(deviceId)) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 38), StringDecoder.decryptString(new byte[]{}, 228));
            // The built-in identifier is taken as is, without an isUsableId check, and idSource
            // keeps whatever an earlier stage or call left in it.
            deviceId = StringDecoder2.decode(new byte[]{}, 137);
        }

        // Both the identifier and its label are saved only when deviceId differs from this
        // built-in value.
        if (!deviceId.equals(StringDecoder2.decode(new byte[]{}, 175))) {
            KvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 231), deviceId);
            KvStore.getMMKV().putString(StringDecoder.decryptString(new byte[]{}, 190), idSource);
        }
    }

    /**
     * 以给定 seed 解析设备标识，委托给 resolveId(s, false)。
     */
    public void seedDeviceId(String s) {
        // Because allowRetry is false, collectIds runs from here only when SdkManager reports a
        // last activity.
        resolveId(s, false);
    }

    /**
     * 判断传入值是否为可用的设备标识：
     * 非空，且不匹配内置模式时返回 true。
     */
    public boolean isUsableId(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // The pattern is compiled on every call. matches() rejects a value only when the whole
        // string fits the pattern, not just a part of it.
        Pattern pattern = Pattern.compile(StringDecoder.decryptString(new byte[]{}, 216));
        return !pattern.matcher(value).matches();
    }
}
