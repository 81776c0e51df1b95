/*
 * Fetches a per-tag configuration over HTTP on a background task and retries up to three times. A
 * successful body is cached in the key-value store under a tag-specific key. Its parsed array is
 * then passed to the ConfigLoader found for that tag. loadCachedConfig replays the stored body
 * through the same ConfigLoader call. Errors, exhausted retries and a zero state code all end in
 * notifyError, which asks that ConfigLoader to dispatch with its flag set to true.
 */
package app.device.report;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;

import app.core.task.TaskExecutor;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.http.HttpFacade;
import app.http.HttpResponse;
import app.util.Encoder;
import app.util.KvStore;
import app.sdk.core2.EventReporter;
import app.util.Logger;

import org.json.JSONObject;

public class RemoteConfigLoader {

    /**
     * Keyed by tag; register keeps the first loader stored for a tag and silently ignores any
     * later one.
     */
    public static final HashMap<String, RemoteConfigLoader> instances = new HashMap<>();

    /**
     * Returns null when no loader was registered under the tag.
     */
    public static RemoteConfigLoader getInstance(String tag) {
        return instances.get(tag);
    }

    public static String encodeBody(RemoteConfigLoader loader, String tag) {
        return loader.buildRequestBody(tag);
    }

    public static void register(String tag, RemoteConfigLoader loader) {
        if (!instances.containsKey(tag)) {
            instances.put(tag, loader);
        }
    }

    public void requestConfig(final String tag) {

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Allows three attempts. Each non-200 status uses one attempt and waits two
                // seconds, so three failures leave the count at zero and fire the error callback
                // after the loop.
                int retryCount = 3;

                while (retryCount > 0) {
                    try {
                        EventReporter.reportKey(StringDecoder.decryptString(new byte[]{}, 72));

                        // The whole encoded payload travels in the URL of a GET. If building it
                        // fails, this is an empty string.
                        String url = encodeBody(RemoteConfigLoader.this, tag);
                        HttpResponse response = HttpFacade.getInstance().getUrl(url);

                        int statusCode = response.getCode();
                        String rawBody = response.getBodyText();

                        Logger.debug(
                                StringDecoder2.decode(new byte[]{}, 77),
                                tag + StringDecoder.decryptString(new byte[]{}, 237) + url +
                                        StringDecoder.decryptString(new byte[]{}, 115) + statusCode +
                                        StringDecoder2.decode(new byte[]{}, 255) + rawBody);

                        if (statusCode == 200) {
                            EventReporter.reportKey(StringDecoder2.decode(new byte[]{}, 77));
                            handleResponse(response, tag);
                            // Returning here skips the exhausted-retries check, so handleResponse
                            // alone decides between success and error.
                            return;
                        } else {
                            EventReporter.reportKey(StringDecoder2.decode(new byte[]{}, 108));
                            retryCount--;
                            Thread.sleep(2000);
                        }
                    } catch (Throwable e) {
                        Logger.error(StringDecoder.decryptString(new byte[]{}, 23),
                                tag + StringDecoder2.decode(new byte[]{}, 67) + e);
                        notifyError(tag);
                        e.printStackTrace();
                        // The error was already reported just above, so the loop stops while the
                        // count is still above zero, and the check below does not notify a second
                        // time.
                        break;
                    }
                }
                if (retryCount == 0) {
                    notifyError(tag);
                }
            }
        });
    }

    public void loadCachedConfig(String tag) {
        try {
            String cached = KvStore.getString(
                    StringDecoder2.decode(new byte[]{}, 54) + tag, "");

            Logger.debug(StringDecoder.decryptString(new byte[]{}, 214), tag + StringDecoder.decryptString(new byte[]{}, 244) + cached);

            // An empty cached value makes this constructor throw, and the catch only prints it, so
            // nothing is dispatched when no cache exists.
            JSONObject json = new JSONObject(cached);
            if (json.has(StringDecoder2.decode(new byte[]{}, 47))) {
                ConfigLoader loader = ConfigLoader.find(tag);
                if (loader != null) {
                    loader.handleResponse(tag, json.optJSONArray(StringDecoder.decryptString(new byte[]{}, 26)), 1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void handleResponse(HttpResponse response, String tag) {
        try {
            String bodyText = response.getBodyText();
            JSONObject json = new JSONObject(bodyText);

            // A body without this key is dropped without calling notifyError, so the ConfigLoader
            // hears neither success nor error.
            if (!json.has(StringDecoder2.decode(new byte[]{}, 71))) {
                return;
            }

            EventReporter.reportKey(StringDecoder.decryptString(new byte[]{}, 242));

            int stateCode = json.optInt(StringDecoder.decryptString(new byte[]{}, 121));

            Logger.debug(StringDecoder.decryptString(new byte[]{}, 215),
                    tag + StringDecoder2.decode(new byte[]{}, 89) + stateCode);

            // Only a nonzero state code is cached and forwarded; zero is treated as a failure.
            if (stateCode != 0) {
                KvStore.putString(StringDecoder.decryptString(new byte[]{}, 223) + tag, bodyText);

                ConfigLoader loader = ConfigLoader.find(tag);
                if (loader != null) {
                    loader.handleResponse(tag, json.optJSONArray(StringDecoder.decryptString(new byte[]{}, 7)), 1);
                }
            } else {
                notifyError(tag);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void notifyError(String tag) {
        ConfigLoader loader = ConfigLoader.find(tag);
        if (loader != null) {
            // Nothing happens when no ConfigLoader is found for the tag.
            loader.dispatchLoad(tag, true);
        }
    }

    public final String buildRequestBody(String targetTag) {
        try {
            JSONObject payload = new JSONObject();

            payload.put(StringDecoder.decryptString(new byte[]{}, 250), Utils.getAppId());
            payload.put(StringDecoder2.decode(new byte[]{}, 75), Utils.getChannel());
            payload.put(StringDecoder.decryptString(new byte[]{}, 191), Utils.getDeviceId());
            payload.put(StringDecoder2.decode(new byte[]{}, 222), Utils.getAppVersion());
            payload.put(StringDecoder.decryptString(new byte[]{}, 137), Utils.getSdkVersion());
            payload.put(StringDecoder2.decode(new byte[]{}, 121), targetTag);

            // The payload holds the app id, channel, device id, app and SDK versions, and the
            // requested tag.
            String json = payload.toString();

            // base URL followed by the encoded payload
            return Utils.buildUrl(StringDecoder.decryptString(new byte[]{}, 125),
                    StringDecoder.decryptString(new byte[]{}, 215)) + Encoder.encode(json);

        } catch (Throwable e) {
            e.printStackTrace();
            // requestConfig passes this empty string straight to the HTTP call as the URL.
            return "";
        }
    }
}
