package app.ads.loader;

import android.text.TextUtils;

import com.orbwoe.NativeConfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger;
import bridge.service.model.ConfigData;

/** Loads the ad frequency config (caps, show rates and close delays) from the native config into {@link AdGlobals}. */
public class AdLoadController {
    public static final String LOG_TAG = AdGlobals.LOG_TAG;

    // The config's key is hidden like the program's other strings: empty here.
    private static final String CONFIG_KEY = "";

    public void loadConfig() {
        String json = NativeConfig.getJsonValue(CONFIG_KEY);
        // With no config or a bad one, any earlier adConfig stays as it was.
        if (TextUtils.isEmpty(json)) {
            Logger.debug(LOG_TAG, "no ad config");
            return;
        }
        try {
            AdGlobals.adConfig = new ConfigData(new JSONObject(json));
        } catch (JSONException e) {
            Logger.error(LOG_TAG, "bad ad config", e);
        }
    }
}
