/*
 * Fetches a server-issued device id and serves local fallbacks for it. A singleton built through
 * Holder owns one IdRequest and one response handler. startPolling schedules pollTask, which
 * reposts itself one second later while the config allows retries, then queues an IdRequestTask. A
 * reply with status 1100 goes to handleResponse, which stores the id, caches it in
 * AppContextHolder.cachedId and passes it to the server-id callback; other statuses become
 * negative error codes. getDeviceId reads that cache first, then falls back to stored ids and
 * finally to encoded error reports.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.common.AppContextHolder;
import com.vivo.mobilead.antifraud.report.ExceptionEncoder;
import com.vivo.mobilead.antifraud.config.ServerConfig;
import com.vivo.mobilead.antifraud.config.ServerConfigManager;
import com.vivo.mobilead.antifraud.config.params.ControlParams;
import com.vivo.mobilead.antifraud.config.report.ReportSender;
import com.vivo.mobilead.antifraud.control.RuntimeSwitch;
import com.vivo.mobilead.antifraud.log.CryptoUtil;
import com.vivo.mobilead.antifraud.log.StringDecryptor;
import com.vivo.mobilead.antifraud.net.HttpRequest;
import com.vivo.mobilead.antifraud.threading.DelayedTask;
import com.vivo.mobilead.antifraud.threading.HandlerManager;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * Serves as both the IdSource and the AppIdSource of its own IdRequest, so each IdRequestTask
 * takes its payload from getEncryptedId and its url from getAppId.
 */
public class DeviceIdManager implements IdSource, AppIdSource {
    /**
     * Negative codes passed to the server-id callback's onError; -3 is also used when a cancelled
     * request gets a successful reply.
     */
    private static final int ERROR_CODE_NO_DATA = -2;
    private static int ERROR_CODE_OTHER = -4;
    private static final int ERROR_CODE_SERVER = -3;
    private static final int ERROR_CODE_UNKNOWN = -1;
    private static final String NO_VALUE = null;
    /**
     * Counts consecutive one-second postponements of pollTask and is reset to zero once the
     * request is actually queued.
     */
    private AtomicInteger requestCount = new AtomicInteger(0);
    private DelayedTask pollTask;
    private HttpRequest.ResponseHandler<Object> responseHandler;
    /**
     * The single request reused by every poll, built at the end of the constructor around the
     * response handler below.
     */
    private IdRequest request;

    public static DeviceIdManager getInstance() {
        return Holder.getInstance();
    }

    private DeviceIdManager() {
        // Each run either postpones itself or queues a send of the shared request.
        this.pollTask = new DelayedTask(true, 1) {
            @Override
            public final void run() {
                try {
                    ServerConfig config = ServerConfigManager.getInstance().getConfig();
                    // Postpone the request by one second while configured retries remain
                    if (config != null && config.getMaxRetry() > 0 && !RuntimeSwitch.isDisabled() && DeviceIdManager.getRequestCount(DeviceIdManager.this).incrementAndGet() <= config.getMaxRetry()) {
                        // Reposts the same runnable, so the counter keeps climbing: with maxRetry
                        // 3, runs 1 to 3 are delayed and run 4 sends. With no config, a
                        // non-positive maxRetry or the runtime switch off, the condition stops
                        // before the increment and the request goes out at once.
                        HandlerManager.getInstance().postDelayed(this, 1, 1000L, false);
                        return;
                    }

                    // Resetting here gives the next scheduling the full set of postponements
                    // again.
                    DeviceIdManager.getRequestCount(DeviceIdManager.this).set(0);
                    IdRequest idRequest = DeviceIdManager.getRequest(DeviceIdManager.this);
                    boolean needsSync = idRequest.needsSync;
                    // When reporting is disabled nothing is sent, though the counter has already
                    // been reset.
                    if (VivoAntiFraud.option.isReportEnabled()) {
                        // A fresh task is built each time, copying the request's sync flag and
                        // retry count, while the request object itself stays shared.
                        new IdRequestTask(idRequest, needsSync, idRequest.retryCount, false, 0L, false).schedule();
                    }

                } catch (Exception ignored) {

                }
            }
        };
        this.responseHandler = new HttpRequest.ResponseHandler<Object>(true, 2) {
            @Override
            public final void onResponse(String data) {
                try {
                    JSONObject response = new JSONObject(data);
                    // The status field's name is decoded at runtime. Data that is not JSON, or has
                    // no such field, throws, and the catch swallows it, so this method calls no
                    // callback.
                    int status = response.getInt(StringDecoder.decryptString(new byte[]{}, 14));
                    // Any status other than 1100 goes through onError with an empty message, which
                    // may refresh the body and maps the status to an error code.
                    if (status != 1100) {
                        onError("", status);
                        return;
                    }

                    if (this.request.cancelled) {
                        VivoAntiFraud.getServerIdCallback().onError(ERROR_CODE_SERVER);
                        return;
                    }

                    // A 1100 reply without a usable id still counts as a failure: onError gets
                    // status 1100, which maps to -3.
                    if (!DeviceIdManager.this.handleResponse(response)) {
                        onError("", status);
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public final boolean onError(String errorMessage, int statusCode) {
                // Refresh the request body with the current device id before a retry
                if (statusCode == 1902 && this.request.retryCount + 1 < this.request.maxRetry) {
                    boolean inSandbox = VivoAntiFraud.option.isSandbox();
                    // Sandbox mode selects flag 1, otherwise 0. The new body is the id's bytes in
                    // the platform default charset.
                    String deviceId = IdStore.getInstance().getDeviceId(inSandbox ? 1 : 0);
                    this.request.body = deviceId.getBytes();
                }

                // Only when the base handler returns true are the body and url sent through
                // ReportSender and the callback notified.
                boolean handled = super.onError(errorMessage, statusCode);
                if (handled) {
                    ReportSender.getInstance().report(new String(this.request.body), this.request.url);
                    int errorCode;
                    // For example, status 1 gives -1, status 3 gives -2, and 1902 or 1100 gives
                    // -3.
                    if (statusCode != 0 && statusCode != 1) {
                        if (statusCode != 2 && statusCode != 3) {
                            errorCode = ERROR_CODE_SERVER;
                        } else {
                            errorCode = ERROR_CODE_NO_DATA;
                        }
                    } else {
                        errorCode = ERROR_CODE_UNKNOWN;
                    }

                    // The callback may be unset, so it is checked before use.
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(errorCode);
                    }
                }

                return handled;
            }
        };
        // This manager supplies both the payload and the url; the tag is left empty.
        this.request = new IdRequest(this, this, true, 1, this.responseHandler, "");
    }

    /**
     * Public route to the private constructor, used by Holder; the byte argument is ignored.
     */
    public DeviceIdManager(byte unused) {
        this();
    }

    public static String joinUrl(String baseUrl, String url, boolean append) {
        // An empty url yields null, and an empty base is replaced by a decoded default before
        // joining.
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = StringDecoder2.decode(new byte[]{}, 242);
            }

            // A url that already starts with a decoded prefix is returned unchanged, and the base
            // is ignored.
            if (url.startsWith(StringDecoder.decryptString(new byte[]{}, 6))) {
                return url;
            } else {
                StringBuilder builder;
                // In every other branch the result is prefix, then base, then url. There is no
                // prefix when the base starts with this decoded marker.
                if (baseUrl.startsWith(StringDecoder2.decode(new byte[]{}, 207))) {
                    builder = new StringBuilder();
                } else if (baseUrl.equals(url)) {
                    baseUrl = StringDecoder.decryptString(new byte[]{}, 99);
                    // The append flag picks which of two decoded prefixes starts the result.
                    if (append) {
                        builder = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 76));
                    } else {
                        builder = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 2));
                    }
                } else if (append) {
                    builder = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 76));
                } else {
                    builder = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 2));
                }

                return builder.append(baseUrl).append(url).toString();
            }
        }
    }

    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean skipAppId) {
        // Each call starts its own thread running RequestRunnable and returns at once.
        new Thread(new RequestRunnable(this, skipAppId, callback)).start();
    }

    /**
     * Returns false when the data object is missing, the id is empty or parsing throws. Once an id
     * is found it returns true, even if storing it or notifying the callback throws.
     */
    public final boolean handleResponse(JSONObject response) {
        boolean success = true;

        String deviceIdStr;
        try {
            JSONObject data = response.getJSONObject(StringDecryptor.decodeString(StringDecoder.decryptString(new byte[]{}, 231)));
            deviceIdStr = data.optString(StringDecryptor.decodeString(StringDecoder.decryptString(new byte[]{}, 37)));
            // Both values default to -1, so ControlParams changes only when both are present and
            // non-negative.
            int ttl = data.optInt(StringDecoder2.decode(new byte[]{}, 191), -1);
            int retryCount = data.optInt(StringDecoder.decryptString(new byte[]{}, 90), -1);
            if (ttl >= 0 && retryCount >= 0) {
                // The retry count is passed first and the ttl second.
                ControlParams.getInstance().update(retryCount, ttl);
            }

            if (TextUtils.isEmpty(deviceIdStr)) {
                return false;
            }
        } catch (Exception ignored) {
            return false;
        }

        try {
            DeviceIdManager2.getInstance().storeValue(deviceIdStr);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // The cache that getDeviceId reads first is written only when a server-id callback
                // is registered.
                AppContextHolder.cachedId = deviceIdStr;
                VivoAntiFraud.getServerIdCallback().onSuccess(StringDecoder2.decode(new byte[]{}, 206) + deviceIdStr);
            }

            // Runs after every stored id, whether or not a callback exists.
            HandlerManager.release();
        } catch (Exception ignored) {
            return success;
        }

        return success;
    }

    // Falls back from the cached server id to stored ids, then to an encoded error marker
    public final synchronized String getDeviceId() {
        String cachedId = AppContextHolder.cachedId;
        String deviceId;
        // Each branch below puts its own decoded prefix in front of the value it returns.
        if (!TextUtils.isEmpty(cachedId)) {
            return StringDecoder2.decode(new byte[]{}, 92) + cachedId;
        } else {
            cachedId = DeviceIdManager2.getInstance().getSettingsId();
            if (!TextUtils.isEmpty(cachedId)) {
                // A settings id is cached here, so the next call returns at the first check, but
                // with that branch's prefix rather than this one.
                AppContextHolder.cachedId = cachedId;
                deviceId = AppContextHolder.cachedId;
                return StringDecoder.decryptString(new byte[]{}, 225) + deviceId;
            } else {
                deviceId = IdStore.getInstance().getStoredId();
                if (!TextUtils.isEmpty(deviceId)) {
                    return StringDecoder2.decode(new byte[]{}, 137) + deviceId;
                } else {
                    VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
                    // With no options set, the result is an error marker: a hex-encoded exception
                    // report, or Base64 of the message plus the failure if building the report
                    // throws.
                    if (option == null) {
                        cachedId = StringDecryptor.decodeString(StringDecoder.decryptString(new byte[]{}, 60));

                        try {
                            byte[] encoded = ExceptionEncoder.getInstance().buildReport(new IllegalAccessException(cachedId)).getBytes();
                            return StringDecoder2.decode(new byte[]{}, 200) + CryptoUtil.toHex(encoded);
                        } catch (Exception e) {
                            byte[] encoded = (cachedId + StringDecoder.decryptString(new byte[]{}, 112) + e).getBytes();
                            // Flag 0 is Base64.DEFAULT, which pads the output and inserts line
                            // breaks.
                            return StringDecoder2.decode(new byte[]{}, 142) + Base64.encodeToString(encoded, 0);
                        }
                    } else {
                        boolean inSandbox = option.isSandbox();
                        // The sandbox flag picks which stored id is read; a found id is returned
                        // hex-encoded.
                        deviceId = IdStore.getInstance().getDeviceId(inSandbox ? 1 : 0);
                        if (!TextUtils.isEmpty(deviceId)) {
                            byte[] bytes;
                            try {
                                bytes = deviceId.getBytes();
                                return StringDecoder2.decode(new byte[]{}, 222) + CryptoUtil.toHex(bytes);
                            } catch (Exception e) {
                                try {
                                    bytes = ExceptionEncoder.getInstance().buildReport(e).getBytes();
                                    return StringDecoder2.decode(new byte[]{}, 249) + CryptoUtil.toHex(bytes);
                                } catch (Exception e1) {
                                    return StringDecoder2.decode(new byte[]{}, 135) + Base64.encodeToString(e1.toString().getBytes(), 0);
                                }
                            }
                        } else {
                            // No id from any source: a report of an IllegalStateException is
                            // hex-encoded, or the IOException text is Base64-encoded if building
                            // the report fails.
                            try {
                                byte[] encoded = ExceptionEncoder.getInstance().buildReport(new IllegalStateException()).getBytes();
                                return StringDecoder2.decode(new byte[]{}, 242) + CryptoUtil.toHex(encoded);
                            } catch (IOException e) {
                                return StringDecoder2.decode(new byte[]{}, 11) + Base64.encodeToString(e.toString().getBytes(), 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Becomes the request payload in IdRequestTask; the flag tells IdStore which stored id to
     * return.
     */
    @Override
    public String getEncryptedId() {
        ServerConfig config = ServerConfigManager.getInstance().getConfig();
        boolean valid = config == null || config.isValid();
        boolean inSandbox = VivoAntiFraud.option.isSandbox();
        // Bit 1 is set when there is no config or the config is valid, and bit 0 in sandbox mode.
        // A valid config in sandbox gives 2|1 = 3; an invalid config outside sandbox gives 0.
        int flag = (valid ? 2 : 0) | (inSandbox ? 1 : 0);
        return IdStore.getInstance().getDeviceId(flag);
    }

    public final void startPolling() {
        // Scheduling goes through pollTask, so the first send waits through its postponements.
        this.pollTask.schedule();
    }

    @Override
    public String getAppId() {
        // Becomes the request url in IdRequestTask.
        return VivoAntiFraud.option.getAppId();
    }

    /**
     * The instance is created when Holder is first initialized, which the JVM does once, so every
     * getInstance call returns the same manager.
     */
    public static final class Holder {
        private static final DeviceIdManager instance = new DeviceIdManager((byte) 0);

        private Holder() {}

        public static DeviceIdManager getInstance() {
            return instance;
        }
    }

    /**
     * Mutable request state shared by the manager, its response handler and each IdRequestTask;
     * payload and requestUrl are filled in just before each send.
     */
    public static class IdRequest {
        private IdSource idSource;
        private String payload;
        private String requestUrl;
        private AppIdSource appIdSource;
        private static String packageName = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";
        private static String extraInfo = "";
        private static int errorCode;
        private static String lastError;
        private static boolean debugMode;
        private static boolean cacheEnabled;
        private String tag;
        public boolean needsSync;
        public int retryCount;
        public HttpRequest.ResponseHandler<?> callback;

        static {
            errorCode = DeviceIdManager.ERROR_CODE_UNKNOWN;
            lastError = "";

        }

        public IdRequest() {}

        // The sync flag and retry count are always set to true and 1, whatever is passed
        public IdRequest(IdSource idSource, AppIdSource appIdSrc, boolean shouldSync, int retryCount, HttpRequest.ResponseHandler<?> callback, String tag) {
            this.payload = null;
            this.requestUrl = null;
            this.appIdSource = null;
            this.callback = null;
            this.idSource = idSource;
            this.appIdSource = appIdSrc;
            this.needsSync = true;
            this.retryCount = 1;
            this.callback = callback;
            this.tag = tag;
        }

        /**
         * These static accessors let IdRequestTask read and write the private fields.
         */
        public static IdSource getIdSource(IdRequest idReq) {
            return idReq.idSource;
        }

        public static String setPayload(IdRequest idReq, String payload) {
            return idReq.payload = payload;
        }

        /**
         * forceRetry becomes the task's first DelayedTask argument, and the current retryCount is
         * passed along with it.
         */
        private void startReport(boolean forceRetry) {
            if (VivoAntiFraud.option.isReportEnabled()) {
                (new IdRequestTask(this, forceRetry, retryCount, false, 0L, false)).schedule();
            }

        }

        public static String getRequestUrl(IdRequest idReq) {
            return idReq.requestUrl;
        }

        public static String getPayload(IdRequest idReq) {
            return idReq.payload;
        }

        public static AppIdSource getAppIdSource(IdRequest idReq) {
            return idReq.appIdSource;
        }

        public static String setRequestUrl(IdRequest idReq, String url) {
            return idReq.requestUrl = url;
        }

        /**
         * Sends using the request's own sync flag, which the constructor always sets to true.
         */
        public final void send() {
            this.startReport(this.needsSync);
        }
    }

    public static AtomicInteger getRequestCount(DeviceIdManager manager) {
        return manager.requestCount;
    }

    public static IdRequest getRequest(DeviceIdManager manager) {
        return manager.request;
    }

    private static void applyControlParams(JSONObject response) {
        int retryCount = response.optInt(StringDecoder.decryptString(new byte[]{}, 202), ERROR_CODE_UNKNOWN);
        int maxRetries = response.optInt(StringDecoder.decryptString(new byte[]{}, 143), ERROR_CODE_UNKNOWN);
        if (retryCount >= 0 && maxRetries >= 0) {
            ControlParams.getInstance().update(maxRetries, retryCount);
        }

    }
}
