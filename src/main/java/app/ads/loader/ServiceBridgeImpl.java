/*
 * Adapts the analytics client interface onto the static FrequencyController, forwarding most calls
 * unchanged and returning their results. flush is the setup step. It initializes the controller
 * state and checks the daily reset. It then creates an AdLoadController and registers a core SDK
 * listener that may load that controller's config once the SDK is ready. send and logEvent both
 * end in scheduleFinish with a null first argument.
 */
package app.ads.loader;

import app.analytics.spi.AnalyticsClient;
import app.listeners.types.PositionListener;
import app.util.Logger;
import app.sdk.core2.ConfigScope;
import app.sdk.core2.ConfigStatus;
import app.sdk.core2.SdkManager;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import com.orbwoe.NativeConfig;
import com.razerdp.annotations.modules.ServiceImpl;

import org.json.JSONObject;

@ServiceImpl
public class ServiceBridgeImpl implements AnalyticsClient {
    /**
     * Within this class it is assigned only by flush, so it stays null until flush has run.
     */
    public AdLoadController itemList;

    @Override
    public boolean isReady() {
        return FrequencyController.enabled;
    }

    @Override
    public void logError(int code, String message) {
        FrequencyController.logEvent(code, message);
    }

    @Override
    public boolean validate(boolean flag, String name, String extra) {
        return FrequencyController.shouldShow(flag, name, extra);
    }

    @Override
    public int compare(String name, String extra) {
        return FrequencyController.getShowCount(name, extra);
    }

    @Override
    public JSONObject buildPayload(String name, boolean flag) {
        return FrequencyController.buildStatsJson(name, flag);
    }

    @Override
    public void flush() {
        FrequencyController.initialize();
        FrequencyController.resetDailyIfNeeded();
        // Created before the listener is registered because the callback dereferences itemList.
        itemList = new AdLoadController();
        // Load the config once the core SDK reports it is ready
        SdkManager.sharedInstance().addEventListener(new SdkManager.EventListener() {
            @Override
            public void onEvent(ConfigScope scope, ConfigStatus status) {
                // Every other scope and status pair is ignored, so nothing is loaded or logged for
                // them.
                if (scope == ConfigScope.CORE && status == ConfigStatus.READY) {
                    String key = StringDecoder2.decode(new byte[]{}, 71);
                    String value = NativeConfig.getJsonValue(key);
                    String expected = StringDecoder2.decode(new byte[]{}, 126);
                    // Config is loaded from the callback only when the native value matches the
                    // decoded expected string; the log below runs either way.
                    if (value.equals(expected)) {
                        itemList.loadConfig();
                    }

                    String logTag = AdLoadController.LOG_TAG;
                    String keyword;
                    if (FrequencyController.enabled) {
                        keyword = StringDecoder.decryptString(new byte[]{}, 108);
                    } else {
                        keyword = StringDecoder.decryptString(new byte[]{}, 51);
                    }
                    Logger.log(logTag, keyword);
                }
            }
        });
        // When the controller is already enabled, the config is loaded at once without waiting for
        // the SDK, and the callback may load it a second time.
        if (FrequencyController.enabled) {
            itemList.loadConfig();
        }

    }

    @Override
    public boolean isAllowed(String activityName) {
        return FrequencyController.isExcludedActivity(activityName);
    }

    @Override
    public void send(PositionListener checker, int code, String name, String extra) {
        // Stores the listener as pending and registers it under the same code before the finish is
        // scheduled; logEvent skips these two steps.
        FrequencyController.setPendingTask(checker);
        FrequencyController.registerTask(checker, code);
        FrequencyController.scheduleFinish(null, code, name, extra);
    }

    @Override
    public void logEvent(int code, String name, String extra) {
        FrequencyController.scheduleFinish(null, code, name, extra);
    }
}
