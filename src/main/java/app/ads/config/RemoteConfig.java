/*
 * Keeps two process-wide sets of string keys, loaded keys and blocked keys, filled from a cached
 * store value and from two HTTP endpoints. loadConfig first parses a value cached in KvStore, then
 * fetchConfig requests the key list asynchronously. Its callback reads one JSON field, stores it
 * in KvStore after CipherUtil.encrypt with encryptKey, and adds the keys. refreshConfig does the
 * same for the blocked list. Both maps are used as sets: each key maps to an empty string, and
 * this class only adds entries, never removes them.
 */
package app.ads.config;

import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.http.HttpFacade;
import app.sdk.base.common.http.HttpRequest;
import app.http.HttpResponse;
import app.sdk.core2.SdkManager;
import app.util.CipherUtil;
import app.util.ConfigLoader2;
import app.util.KvStore;
import app.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {
    /**
     * Used as the key for CipherUtil.encrypt on both stored responses; this class never assigns
     * it.
     */
    public static String encryptKey = "";
    /**
     * Used as a set, since parseKeys puts each key with an empty value. It is a plain HashMap with
     * no locking here, written both by direct callers and by HTTP callbacks.
     */
    public static HashMap<String, String> loadedKeys = new HashMap<>();
    public static HashMap<String, String> blockedKeys = new HashMap<>();

    /**
     * The cached value is parsed before the request, so keys are present even if the fetch fails
     * or has not returned yet; a parse exception is swallowed.
     */
    public static void loadConfig() {
        String cached = KvStore.getString(StringDecoder.decryptString(new byte[]{}, 178), "");
        if (!TextUtils.isEmpty(cached)) {
            try { parseKeys(cached); } catch (Exception ignored) {}
        }
        // This path is passed to fetchConfig, which ignores its argument.
        String path = Utils.getAppKey() + StringDecoder2.decode(new byte[]{}, 43);
        fetchConfig(path);
    }

    // The argument is not used; the request URL is built from the config loader and Utils values
    public static void fetchConfig(String serviceType) {
        // The base URL comes from ConfigLoader2, given the application context, false and two
        // fixed strings.
        String baseUrl = ConfigLoader2.init(
            SdkManager.sharedInstance().getApplication(), 
            false,
            StringDecoder2.decode(new byte[]{}, 202), 
            StringDecoder.decryptString(new byte[]{}, 33)
        );
        // The query is the app id, app key and channel, each preceded by a fixed string, with one
        // more fixed string at the end.
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(StringDecoder2.decode(new byte[]{}, 169));
        queryBuilder.append(Utils.getAppId());
        queryBuilder.append(StringDecoder2.decode(new byte[]{}, 151));
        queryBuilder.append(Utils.getAppKey());
        queryBuilder.append(StringDecoder.decryptString(new byte[]{}, 81));
        queryBuilder.append(Utils.getChannel());
        queryBuilder.append(StringDecoder2.decode(new byte[]{}, 184));
        String appKey = queryBuilder.toString();
        String serviceKey = StringDecoder.decryptString(new byte[]{}, 184);
        // The full URL is the base URL, then a fixed service segment, then the query.
        String requestUrl = baseUrl + serviceKey + appKey;
        
        HttpFacade httpFacade = HttpFacade.getInstance();
        httpFacade.getAsync(requestUrl, null, new HttpRequest.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // A missing body is ignored. Any JSON or cipher exception below is only printed,
                // so keys added earlier remain and nothing is stored.
                if (response.getBodyText() == null) return;
                try {
                    String responseBody = response.getBodyText();
                    JSONObject root = new JSONObject(responseBody);
                    // optString yields an empty string when the field is absent; that empty value
                    // is still encrypted and stored, and addKeys then adds nothing.
                    String keysData = root.optString(StringDecoder.decryptString(new byte[]{}, 14));
                    Logger.log(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 37) + keysData);
                    // The encrypted form is written to KvStore before the plain keys are added to
                    // memory.
                    String encrypted = CipherUtil.encrypt(keysData, RemoteConfig.getEncryptKey());
                    KvStore.putString(StringDecoder.decryptString(new byte[]{}, 99), encrypted);
                    Logger.log(StringDecoder2.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 101) + encrypted);
                    addKeys(keysData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "");
    }

    /**
     * Splits on a fixed separator and adds each piece as a key, so a repeated key collapses into
     * one entry. Null or empty input adds nothing. String.split drops trailing empty pieces, so
     * three pieces followed by a trailing separator still give three keys.
     */
    public static void parseKeys(String data) {
        if (TextUtils.isEmpty(data)) return;
        String[] keys = data.split(StringDecoder.decryptString(new byte[]{}, 86));
        if (keys == null || keys.length <= 0) return;
        for (String key : keys) {
            loadedKeys.put(key, "");
        }
    }

    public static void addKeys(String data) { parseKeys(data); }
    public static String getEncryptKey() { return encryptKey; }

    /**
     * Works like parseKeys but fills blockedKeys and splits on its own fixed separator.
     */
    public static void parseBlockedKeys(String data) {
        if (TextUtils.isEmpty(data)) return;
        String[] keys = data.split(StringDecoder.decryptString(new byte[]{}, 161));
        if (keys == null || keys.length <= 0) return;
        for (String key : keys) {
            blockedKeys.put(key, "");
        }
    }

    /**
     * Converts a flat JSON object into a map from each name to its string value. Empty input, an
     * object with no names, or unparsable text returns an empty map. A JSONException partway
     * through keeps the entries added so far.
     */
    public static HashMap<String, String> parseJsonMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            if (TextUtils.isEmpty(json)) return map;
            JSONObject obj = new JSONObject(json);
            JSONArray names = obj.names();
            if (names == null) return map;
            for (int i = 0; i < names.length(); i++) {
                String key = names.getString(i);
                map.put(key, obj.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Fetches the blocked-key list in the same way fetchConfig fetches the key list, but with its
     * own ConfigLoader2 arguments, separators and response field, and it logs the URL before
     * sending.
     */
    public static void refreshConfig() {
        String serviceType = ConfigLoader2.init(
            SdkManager.sharedInstance().getApplication(), 
            false,
            StringDecoder2.decode(new byte[]{}, 201), 
            StringDecoder.decryptString(new byte[]{}, 172)
        );
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.decode(new byte[]{}, 69));
        sb.append(Utils.getAppId());
        sb.append(StringDecoder2.decode(new byte[]{}, 44));
        sb.append(Utils.getAppKey());
        sb.append(StringDecoder2.decode(new byte[]{}, 17));
        sb.append(Utils.getChannel());
        String s = sb.toString();
        // Unlike fetchConfig, no trailing string is appended after the channel.
        String url = serviceType + StringDecoder2.decode(new byte[]{}, 50) + s;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(StringDecoder.decryptString(new byte[]{}, 248));
        sb2.append(url);
        String logUrl = sb2.toString();
        Logger.log(StringDecoder.decryptString(new byte[]{}, 1), logUrl);

        HttpFacade httpFacade = HttpFacade.getInstance();
        httpFacade.getAsync(url, null, new HttpRequest.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getBodyText() == null) return;
                try {
                    String responseBody = response.getBodyText();
                    JSONObject root = new JSONObject(responseBody);
                    String blocked = root.optString(StringDecoder2.decode(new byte[]{}, 111));
                    Logger.log(StringDecoder2.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 17) + blocked);
                    String encrypted = CipherUtil.encrypt(blocked, RemoteConfig.getEncryptKey());
                    KvStore.putString(StringDecoder.decryptString(new byte[]{}, 29), encrypted);
                    Logger.log(StringDecoder.decryptString(new byte[]{}, 192), StringDecoder.decryptString(new byte[]{}, 106) + encrypted);
                    // Entries are added to blockedKeys only after the encrypted copy has been
                    // stored.
                    addBlockedKeys(blocked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "");
    }

    public static void addBlockedKeys(String data) { parseBlockedKeys(data); }
}
