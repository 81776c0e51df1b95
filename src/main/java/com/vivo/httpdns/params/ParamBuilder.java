/*
 * Builds the string-keyed parameter maps for DNS lookup requests from device and app values plus
 * per-request data. DeviceParams reads package, build and device values once in its constructor
 * and loads or creates a UUID held in SharedPreferences. getBaseParams and getCommonParams copy
 * those entries, while getRequestParams picks one of four builders by config.getProvider(); three
 * of them add the host, a timestamp two hours ahead and, when a secret is set, a lowercased digest
 * signature. Map writes go through JsonParamWriter, which drops any pair whose key or value is
 * empty, so values never set do not appear.
 */
package com.vivo.httpdns.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.PackageHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * build params
 *
 */
public class ParamBuilder implements HostStore {
    private static final String TAG = null;
    /**
     * Read on every request, so provider, secret, token and account id changes made through it
     * affect later maps.
     */
    private final Config config;
    /**
     * Built once per ParamBuilder; its entries are shared by every map this builder produces.
     */
    private final DeviceParams deviceInfo;

    public ParamBuilder(Context context, String appId, Config config) {
        // Reads package, build and device values, and may create and store a UUID, when the
        // builder is constructed.
        this.deviceInfo = new DeviceParams(context, appId);
        this.config = config;
    }

    @Override
    public String getDeviceId() {
        // Returns the entry's current value, which the constructor set from
        // PackageHelper.getVersionCode and which may be null.
        ParamEntry deviceId = DeviceParams.getDeviceId(deviceInfo);
        return deviceId.value;
    }

    @Override
    public Map<String, String> getCommonParams() {
        // Starts from a fresh base map, so changes to the returned map do not affect later calls.
        final Map<String, String> params = getBaseParams();

        // Each putParam skips empty values; if config.getDataVersion() is empty that key is left
        // out. A key already in the base map is overwritten by these later puts.
        new JsonParamWriter()
                .putParam(params, StringDecoder.decryptString(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 160))
                .putParam(params, StringDecoder2.decode(new byte[]{}, 90), config.getDataVersion())
                .putParam(params, StringDecoder2.decode(new byte[]{}, 28), getUuid())
                .putParam(params, StringDecoder.decryptString(new byte[]{}, 65), StringDecoder.decryptString(new byte[]{}, 77));

        return params;
    }

    @Override
    public String getUuid() {
        // Set once in the DeviceParams constructor, from SharedPreferences or a newly generated
        // UUID.
        ParamEntry uuid = DeviceParams.getUuid(deviceInfo);
        return uuid.value;
    }

    @Override
    public String getAppId() {
        return deviceInfo.appId.value;
    }

    @Override
    public Map<String, String> getBaseParams() {
        // A new HashMap each call; entries whose values are null or empty (for example a blank
        // brand) are skipped, so the map can hold fewer than eight keys.
        final Map<String, String> params = new HashMap<>();

        final JsonParamWriter paramWriter = new JsonParamWriter();
        paramWriter.putEntry(params, DeviceParams.getOsVersion(deviceInfo))
                .putEntry(params, DeviceParams.getDeviceId(deviceInfo))
                .putEntry(params, DeviceParams.getClientInfo(deviceInfo))
                .putEntry(params, DeviceParams.getCarrier(deviceInfo))
                .putEntry(params, DeviceParams.getNetType(deviceInfo))
                .putEntry(params, deviceInfo.appId)
                .putEntry(params, DeviceParams.getSdkVersion(deviceInfo))
                .putEntry(params, DeviceParams.getImsi(deviceInfo));
        return params;
    }

    @Override
    public String getSdkVersion() {
        ParamEntry sdkVersion = DeviceParams.getSdkVersion(deviceInfo);
        return sdkVersion.value;
    }


    /**
     * Provider 4: account id, host, timestamp and, only when a secret is set, an MD5 signature
     * over host, secret and timestamp.
     */
    private Map<String, String> buildAccountSignedParams(DnsRequest request) {
        Map<String, String> requestParams = new HashMap<>();

        JsonParamWriter paramWriter = new JsonParamWriter();

        // A null or empty account id is dropped by putEntry, so the map then lacks that key.
        String accountId = config.getAccountId();
        ParamEntry paramEntry = new ParamEntry(StringDecoder2.decode(new byte[]{}, 22), accountId);
        paramWriter.putEntry(requestParams, paramEntry);

        String string = request.getHost();
        ParamEntry requestEntry = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 241), string);
        paramWriter.putEntry(requestParams, requestEntry);

        // 2 hours is 7200 seconds; if now is 1,000,000 s the sent timestamp is 1,007,200.
        long curTimeInSecond = TimeUnit.HOURS.toSeconds(2L);
        long nowInSecond = System.currentTimeMillis() / 1000L;
        long timestamp = nowInSecond + curTimeInSecond;

        // The same string is sent and signed, so both sides see identical digits.
        String timestampStr = String.valueOf(timestamp);

        paramEntry = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 107), timestampStr);
        paramWriter.putEntry(requestParams, paramEntry);

        String secret = config.getSecret();

        // With no secret the map carries host and timestamp but no signature; the error is logged
        // only when self logging is on.
        if (TextUtils.isEmpty(secret)) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder2.decode(new byte[]{}, 77), StringDecoder.decryptString(new byte[]{}, 157));
            }
        } else {
            // sdkTestMode gates the following debug lines, separately from selfLogEnabled.
            boolean isDebuggable = FileLogger.sdkTestMode;

            if (isDebuggable) {
                String requestStr = StringDecoder2.decode(new byte[]{}, 213) + request.getHost();
                FileLogger.info(StringDecoder2.decode(new byte[]{}, 240), requestStr);
            }
            if (isDebuggable) {
                // the secret itself is never written to the log
                String secretStr = StringDecoder.decryptString(new byte[]{}, 97) + "******";
                FileLogger.info(StringDecoder.decryptString(new byte[]{}, 42), secretStr);
            }

            StringBuilder sb = new StringBuilder();
            // Order matters for the digest: host, a separator, the secret, a second separator,
            // then the timestamp.
            String rawSignature = sb.append(request.getHost())
                    .append(StringDecoder2.decode(new byte[]{}, 207))
                    .append(config.getSecret())
                    .append(StringDecoder.decryptString(new byte[]{}, 29))
                    .append(timestampStr)
                    .toString();
            // Lowercasing keeps the hex digest in one case regardless of how HttpDnsUtils.md5
            // formats it.
            String signature = HttpDnsUtils.md5(rawSignature).toLowerCase();

            paramEntry = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 120), signature);

            if (isDebuggable) {
                String signStr = StringDecoder.decryptString(new byte[]{}, 208) + signature;
                FileLogger.info(StringDecoder.decryptString(new byte[]{}, 71), signStr);
            }

            // Added last, after the debug logging, so the map gets a signature only in this
            // branch.
            paramWriter.putEntry(requestParams, paramEntry);
        }
        return requestParams;
    }


    /**
     * Provider 3: host and token only when config.isHttps(), then two fixed entries always; a null
     * token is dropped by putEntry.
     */
    private Map<String, String> buildHttpsParams(DnsRequest request) throws Exception {
        Map<String, String> requestParams = new HashMap<>();
        JsonParamWriter paramWriter = new JsonParamWriter();
        ParamEntry paramEntry;
        if (config.isHttps()) {
            String string = request.getHost();
            paramEntry = new ParamEntry(StringDecoder2.decode(new byte[]{}, 143), string);
            paramWriter.putEntry(requestParams, paramEntry);

            String token = config.getToken();
            paramEntry = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 23), token);

            paramWriter.putEntry(requestParams, paramEntry);
        }
        // These two constant pairs are added whether or not HTTPS is on, so even a non-HTTPS
        // config yields a two-entry map.
        paramEntry = new ParamEntry(StringDecoder2.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 15));
        paramWriter.putEntry(requestParams, paramEntry);
        paramEntry = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 161), StringDecoder.decryptString(new byte[]{}, 87));
        paramWriter.putEntry(requestParams, paramEntry);
        return requestParams;
    }

    @Override
    public Map<String, String> getRequestParams(DnsRequest request) {
        Map<String, String> requestParams = new HashMap<>();

        // getProvider() is read again in each branch, so it is evaluated up to four times per
        // call.
        if (config.getProvider() == 3) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.info(StringDecoder2.decode(new byte[]{}, 228), StringDecoder.decryptString(new byte[]{}, 198));
            }
            try {
                // If buildHttpsParams throws, the assignment never happens and the empty map from
                // above is returned.
                requestParams = buildHttpsParams(request);
            } catch (Exception e) {
                if (FileLogger.selfLogEnabled) {
                    FileLogger.error(StringDecoder.decryptString(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 240), e);
                }
            }

        } else if (config.getProvider() == 4) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.info(StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decryptString(new byte[]{}, 236));
            }
            // Unlike provider 3, no exception handling here; anything thrown by the builder
            // reaches the caller.
            requestParams = buildAccountSignedParams(request);
        } else if (config.getProvider() == 2) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.info(StringDecoder.decryptString(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 185));
            }
            requestParams = buildSignedParams(request);
        } else if (config.getProvider() == 1) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.info(StringDecoder.decryptString(new byte[]{}, 216), StringDecoder.decryptString(new byte[]{}, 17));
            }
            requestParams = buildProviderParams(request);
        }

        return requestParams;
    }


    /**
     * Provider 2: host, timestamp and, when a secret is set, an MD5 signature; unlike provider 4
     * it sends no account id.
     */
    private Map<String, String> buildSignedParams(DnsRequest request) {
        Map<String, String> requestParams = new HashMap<>();

        JsonParamWriter paramWriter = new JsonParamWriter();

        String string = request.getHost();
        ParamEntry paramEntry = new ParamEntry(StringDecoder2.decode(new byte[]{}, 245), string);
        paramWriter.putEntry(requestParams, paramEntry);

        // Current Unix time in whole seconds; integer division drops the milliseconds.
        long nowInSecond = System.currentTimeMillis() / 1000L;
        long curTimeInSecond = TimeUnit.HOURS.toSeconds(2L);
        long timestamp = nowInSecond + curTimeInSecond;
        // timestamp two hours ahead; it is sent and also signed
        String timestampStr = String.valueOf(timestamp);

        paramEntry = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 156), timestampStr);
        paramWriter.putEntry(requestParams, paramEntry);

        String secret = config.getSecret();

        // An empty secret leaves the map with only host and timestamp.
        if (TextUtils.isEmpty(secret)) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder.decryptString(new byte[]{}, 255), StringDecoder.decryptString(new byte[]{}, 130));
            }
        } else {
            boolean isDebuggable = FileLogger.sdkTestMode;
            if (isDebuggable) {
                String requestStr = StringDecoder2.decode(new byte[]{}, 89) + request.getHost();
                FileLogger.info(StringDecoder.decryptString(new byte[]{}, 34), requestStr);
            }
            if (isDebuggable) {
                // the secret itself is never written to the log
                String secretStr = StringDecoder2.decode(new byte[]{}, 115) + "******";
                FileLogger.info(StringDecoder2.decode(new byte[]{}, 13), secretStr);
            }

            StringBuilder sb = new StringBuilder();
            // Same layout as the provider 4 signature, but the separator strings come from
            // different decoder calls.
            String rawSignature = sb.append(request.getHost())
                    .append(StringDecoder.decryptString(new byte[]{}, 89))
                    .append(config.getSecret())
                    .append(StringDecoder.decryptString(new byte[]{}, 106))
                    .append(timestampStr)
                    .toString();
            // Lowercased hex MD5 of the concatenated string.
            String signature = HttpDnsUtils.md5(rawSignature).toLowerCase();

            paramEntry = new ParamEntry(StringDecoder2.decode(new byte[]{}, 202), signature);
            if (isDebuggable) {
                String signStr = StringDecoder2.decode(new byte[]{}, 80) + signature;
                FileLogger.info(StringDecoder2.decode(new byte[]{}, 199), signStr);
            }
            // The signature entry is put only after a secret was found.
            paramWriter.putEntry(requestParams, paramEntry);
        }
        return requestParams;
    }


    /**
     * Provider 1: adds an account id for mode 0 or a fixed entry for mode 1, then host, timestamp,
     * a SHA-1 signature when a secret is set, an optional flag entry and the app id.
     */
    private Map<String, String> buildProviderParams(DnsRequest request) {
        Map<String, String> requestParams = new HashMap<>();

        JsonParamWriter paramWriter = new JsonParamWriter();

        // Modes other than 0 and 1 get neither entry.
        if (request.getMode() == 0) {
            String accountId = config.getAccountId();
            ParamEntry paramEntry = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 155), accountId);
            paramWriter.putEntry(requestParams, paramEntry);
        }

        if (request.getMode() == 1) {
            ParamEntry paramEntry = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 189));
            paramWriter.putEntry(requestParams, paramEntry);
        }

        String string = request.getHost();
        ParamEntry paramEntry = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 152), string);
        paramWriter.putEntry(requestParams, paramEntry);

        // 7200 seconds ahead, computed the same way as the other builders.
        long nowInSecond = System.currentTimeMillis() / 1000L;
        long curTimeInSecond = TimeUnit.HOURS.toSeconds(2L);
        long timestamp = nowInSecond + curTimeInSecond;
        // timestamp two hours ahead; it is sent and also signed
        String timestampStr = String.valueOf(timestamp);

        paramEntry = new ParamEntry(StringDecoder2.decode(new byte[]{}, 145), timestampStr);
        paramWriter.putEntry(requestParams, paramEntry);

        String secret = config.getSecret();

        // Without a secret no signature is sent, but the option and app id entries below are still
        // added.
        if (TextUtils.isEmpty(secret)) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder2.decode(new byte[]{}, 212), StringDecoder.decryptString(new byte[]{}, 20));
            }
        } else {
            boolean isDebuggable = FileLogger.sdkTestMode;

            if (isDebuggable) {
                String requestStr = StringDecoder2.decode(new byte[]{}, 9) + request.getHost();
                FileLogger.info(StringDecoder.decryptString(new byte[]{}, 69), requestStr);
            }
            if (isDebuggable) {
                // the secret itself is never written to the log
                String secretStr = StringDecoder.decryptString(new byte[]{}, 111) + "******";
                FileLogger.info(StringDecoder.decryptString(new byte[]{}, 151), secretStr);
            }

            StringBuilder sb = new StringBuilder();
            // Host, separator, secret, separator, timestamp, hashed below with SHA-1 rather than
            // MD5.
            String rawSignature = sb.append(request.getHost())
                    .append(StringDecoder2.decode(new byte[]{}, 91))
                    .append(config.getSecret())
                    .append(StringDecoder.decryptString(new byte[]{}, 166))
                    .append(timestampStr)
                    .toString();
            String signature = HttpDnsUtils.sha1(rawSignature).toLowerCase();

            paramEntry = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 132), signature);
            if (isDebuggable) {
                String signStr = StringDecoder2.decode(new byte[]{}, 130) + signature;
                FileLogger.info(StringDecoder2.decode(new byte[]{}, 188), signStr);
            }
            paramWriter.putEntry(requestParams, paramEntry);
        }

        // A fixed key and value pair, added only when the request has its option set.
        if (request.isOptionSet()) {
            paramEntry = new ParamEntry(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 1));
            paramWriter.putEntry(requestParams, paramEntry);
        }

        // App id is the package name or the given default, set in the DeviceParams constructor;
        // dropped if empty.
        paramEntry = new ParamEntry(StringDecoder2.decode(new byte[]{}, 47), deviceInfo.appId.value);
        paramWriter.putEntry(requestParams, paramEntry);

        return requestParams;
    }


    @Override
    public void putParam(Map<String, String> params, String key, String value) {
        if (params != null) {
            new JsonParamWriter().putEntry(params, new ParamEntry(key, value));
        }
    }

    /**
     * Holds the device and app parameters as key/value entries; keys are fixed in the constructor
     * and values filled from platform calls.
     */
    public static final class DeviceParams {
        private final ParamEntry clientInfo;
        private final ParamEntry carrier;
        private final ParamEntry imsi;
        private final ParamEntry deviceId;
        private final ParamEntry netType;
        private final ParamEntry osVersion;
        private final ParamEntry sdkVersion;
        private final ParamEntry uuid;
        /**
         * Public so ParamBuilder can read appId.value directly.
         */
        public final ParamEntry appId;


        /**
         * Private, so only ParamBuilder creates it; every entry starts with a null value and is
         * filled below.
         */
        private DeviceParams(Context context, String appId) {
            this.appId = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 58), null);
            this.deviceId = new ParamEntry(StringDecoder2.decode(new byte[]{}, 159), null);
            this.sdkVersion = new ParamEntry(StringDecoder2.decode(new byte[]{}, 166), null);
            this.clientInfo = new ParamEntry(StringDecoder2.decode(new byte[]{}, 88), null);
            this.osVersion = new ParamEntry(StringDecoder2.decode(new byte[]{}, 38), null);
            this.netType = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 112), null);
            this.carrier = new ParamEntry(StringDecoder2.decode(new byte[]{}, 68), null);
            this.imsi = new ParamEntry(StringDecoder2.decode(new byte[]{}, 37), null);
            this.uuid = new ParamEntry(StringDecoder2.decode(new byte[]{}, 194), null);

            // Package name from PackageHelper, or the supplied appId as default.
            this.appId.setValue(PackageHelper.getPackageNameOrDefault(context, appId));
            // The entry named deviceId holds the package version code returned here.
            this.deviceId.setValue(PackageHelper.getVersionCode(context));
            // Fixed SDK version sent as the string "1800".
            this.sdkVersion.setValue(String.valueOf(1800));
            this.clientInfo.setValue(com.vivo.httpdns.util.DeviceInfo.getRomVersion());
            // Concatenating with "" gives a non-null string; a null release would become the text
            // "null".
            this.osVersion.setValue("" + Build.VERSION.RELEASE);
            // The entry named netType holds the device model, not a network type.
            this.netType.setValue("" + com.vivo.httpdns.util.DeviceInfo.getDeviceModel());

            // An empty brand leaves the entry null, so it is dropped from the base params.
            String brand = com.vivo.httpdns.util.DeviceInfo.getBrand();
            if (!TextUtils.isEmpty(brand)) {
                this.carrier.setValue(brand);
            }

            // An empty product name leaves this entry null, and it is then dropped from the base
            // params.
            String productName = com.vivo.httpdns.util.DeviceInfo.getProductName();
            if (!TextUtils.isEmpty(productName)) {
                this.imsi.setValue(productName);
            }

            // Private preferences file; a non-empty stored UUID is used as is.
            final SharedPreferences config = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 219), Context.MODE_PRIVATE);
            String uuid = config.getString(StringDecoder2.decode(new byte[]{}, 151), "");
            if (TextUtils.isEmpty(uuid)) {
                // Hashes a random UUID, the nanosecond clock and several device values into a
                // name-based UUID; getBytes uses the platform default charset.
                final UUID uu = UUID.nameUUIDFromBytes((UUID.randomUUID() + StringDecoder.decryptString(new byte[]{}, 181) + System.nanoTime() + StringDecoder2.decode(new byte[]{}, 107) + this.appId.value + StringDecoder2.decode(new byte[]{}, 234) + this.imsi.value + StringDecoder2.decode(new byte[]{}, 159) + this.netType.value + StringDecoder.decryptString(new byte[]{}, 172) + this.deviceId.value).getBytes());

                uuid = uu.toString();

                if (FileLogger.selfLogEnabled) {
                    FileLogger.info(StringDecoder2.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 50) + uuid);
                }

                // The new UUID is stored and also kept in memory for this instance.
                final SharedPreferences.Editor editor = config.edit();
                editor.putString(StringDecoder2.decode(new byte[]{}, 124), uuid);

                // apply() writes asynchronously, so the value is in memory before it reaches disk.
                editor.apply();
            }

            this.uuid.setValue(uuid);
        }


        /**
         * These static accessors return the live entry; callers that setValue on it change it for
         * every later map.
         */
        public static ParamEntry getDeviceId(DeviceParams deviceInfo) {
            return deviceInfo.deviceId;
        }

        public static ParamEntry getSdkVersion(DeviceParams deviceInfo) {
            return deviceInfo.sdkVersion;
        }

        public static ParamEntry getUuid(DeviceParams deviceInfo) {
            return deviceInfo.uuid;
        }

        public static ParamEntry getClientInfo(DeviceParams deviceInfo) {
            return deviceInfo.clientInfo;
        }

        public static ParamEntry getOsVersion(DeviceParams deviceInfo) {
            return deviceInfo.osVersion;
        }

        public static ParamEntry getNetType(DeviceParams deviceInfo) {
            return deviceInfo.netType;
        }

        public static ParamEntry getCarrier(DeviceParams deviceInfo) {
            return deviceInfo.carrier;
        }

        public static ParamEntry getImsi(DeviceParams deviceInfo) {
            return deviceInfo.imsi;
        }
    }

    /**
     * A mutable Map.Entry used as a name/value pair; value is public and can be changed directly
     * or through setValue.
     */
    public static class ParamEntry implements Map.Entry<String, String> {
        public String value;
        private final String key;

        public ParamEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getValue() {
            return value;
        }

        /**
         * Equal to any Map.Entry whose key and value match, null-safely; final so subclasses
         * cannot change this.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Map.Entry) {
                Map.Entry that = (Map.Entry) o;
                return objectsEqual(key, that.getKey()) && objectsEqual(value, that.getValue());
            }
            return false;
        }

        /**
         * Returns the previous value, matching the Map.Entry contract.
         */
        @Override
        public String setValue(String value) {
            String oldValue = this.value;
            this.value = value;
            return oldValue;
        }

        /**
         * True when both are null or the same reference, else defers to o1.equals.
         */
        private static boolean objectsEqual(Object o1, Object o2) {
            return (o1 == o2) || (o1 != null && o1.equals(o2));
        }
    }

    /**
     * Writes pairs into a JSONObject or a string map and returns itself so calls can be chained;
     * the private constructor limits creation to ParamBuilder.
     */
    public static class JsonParamWriter {
        private JsonParamWriter() {

        }

        /**
         * Each entry goes through putEntry, so entries with empty values are skipped.
         */
        public JsonParamWriter putAll(JSONObject obj, Map<String, String> params) {
            if (params != null) {
                final Set<Map.Entry<String, String>> set = params.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    putEntry(obj, entry);
                }
            }

            return this;
        }


        public JsonParamWriter putEntry(JSONObject obj, Map.Entry<String, String> entry) {
            if (entry != null) {
                return putString2(obj, entry.getKey(), entry.getValue());
            }

            return this;
        }

        /**
         * Skips empty or null values before the key check in putValue.
         */
        public JsonParamWriter putString2(JSONObject obj, String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                putValue(obj, key, value);
            }

            return this;
        }

        /**
         * The int is boxed and handed to putValue like any other value.
         */
        public JsonParamWriter putInt(JSONObject obj, String key, int value) {
            return putValue(obj, key, value);
        }

        public JsonParamWriter putLong(JSONObject obj, String key, long value) {
            return putValue(obj, key, value);
        }

        public JsonParamWriter putJson(JSONObject obj, String key, JSONObject value) {
            return putValue(obj, key, value);
        }

        /**
         * Shared JSON writer; an empty key or null value is ignored and a JSONException is logged
         * at debug level and swallowed, so the chain continues.
         */
        private JsonParamWriter putValue(JSONObject obj, String key, Object value) {
            if (TextUtils.isEmpty(key) || value == null) {
                return this;
            }

            try {
                obj.put(key, value);
            } catch (JSONException e) {
                if (FileLogger.selfLogEnabled) {
                    FileLogger.debug(StringDecoder.decryptString(new byte[]{}, 104), StringDecoder.decryptString(new byte[]{}, 35), e);
                }
            }

            return this;
        }

        /**
         * Adds with an empty prefix, so the key is used unchanged.
         */
        public JsonParamWriter putParam(Map<String, String> params, String key, String value) {
            return putPrefixed(params, key, value, "");
        }

        public JsonParamWriter putEntry(Map<String, String> params, Map.Entry<String, String> entry) {
            return putEntryWithPrefix(params, entry, "");
        }

        /**
         * Routed through putParam so empty keys or values in added are dropped; a null added map
         * does nothing.
         */
        public JsonParamWriter putAll(Map<String, String> params, Map<String, String> added) {
            if (added != null) {
                final Set<Map.Entry<String, String>> set = added.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    putParam(params, entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * A null map or entry is ignored here, before putPrefixed.
         */
        public JsonParamWriter putEntryWithPrefix(Map<String, String> params, Map.Entry<String, String> entry, String prefix) {
            if (params != null && entry != null) {
                putPrefixed(params, entry.getKey(), entry.getValue(), prefix);
            }
            return this;
        }

        /**
         * params must not be null here when name and value are non-empty; with prefix "x_" and
         * name "a" the stored key is "x_a".
         */
        public JsonParamWriter putPrefixed(Map<String, String> params, String name, String value, String prefix) {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                return this;
            }
            params.put(prefix + name, value);
            return this;
        }

        /**
         * Returns null for a null map; each null value is replaced by a decoded default string
         * before it is written.
         */
        public JSONObject toJson(Map<String, String> params) {
            if (null == params) {
                return null;
            }
            final JSONObject jo = new JSONObject();

            final Set<Map.Entry<String, String>> set = params.entrySet();
            for (Map.Entry<String, String> entry : set) {
                String k = entry.getKey();
                String v = entry.getValue();
                if (null == v) {
                    v = StringDecoder2.decode(new byte[]{}, 105);
                }

                // A failed put is logged when self logging is on and that key is left out; the
                // loop goes on.
                try {
                    jo.put(k, v);
                } catch (JSONException e) {
                    if (FileLogger.selfLogEnabled) {
                        FileLogger.warn(StringDecoder.decryptString(new byte[]{}, 43), StringDecoder.decryptString(new byte[]{}, 178) + k, e);
                    }
                }
            } // end for

            return jo;
        }

    }//class
}
