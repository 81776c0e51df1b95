/*
 * Builds the update query and filters the server's answer before passing it on. request collects
 * device and environment values plus the locally installed version from PluginManager. It then
 * gives DataLoader a parser that turns the JSON into an UpdateResponse, and a callback that
 * decides whether to forward it. A response reaches Callback2 only when it is newer than the local
 * version, its title is not ignored and it is flagged available. Every other outcome, a load
 * failure included, is only logged.
 */
package com.vivo.unionsdk.update.check.request;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.http.DataLoadCallback;
import com.vivo.unionsdk.http.DataLoader;
import com.vivo.unionsdk.http.DataParser;
import com.vivo.unionsdk.http.DataResponse;
import com.vivo.unionsdk.http.LoadError;
import com.vivo.unionsdk.report.DeviceIdProvider;
import com.vivo.unionsdk.update.PluginManager;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.modules.update.check.response.UpdateResponse;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * 版本更新请求
 *
 */
public class UpdateRequest {

    /**
     * 请求回调
     *
     */
    public interface Callback2 {
        /**
         * Called only from onDataLoadSucceeded, with a response that passed the version, ignore
         * and availability checks.
         */
        void onResponse(UpdateResponse updateResponse);
    }

    public static void request(final Context context, final Callback2 callback) {
        HashMap<String, String> params = new HashMap<>();

        String deviceID = DeviceIdProvider.getInstance(context).getOrCreateId();
        params.put(StringDecoder2.decode(new byte[]{}, 132), deviceID);
        
        //产品型号
        String model = Device.getProductName();
        params.put(StringDecoder.decryptString(new byte[]{}, 3), model);

        // A fixed value, sent unchanged whatever the device.
        params.put(StringDecoder2.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 13));

        //系统版本
        String os = Build.VERSION.RELEASE;
        params.put(StringDecoder2.decode(new byte[]{}, 9), os);

        //android版本号
        String sdk = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder2.decode(new byte[]{}, 212), sdk);

        String cType = NetworkUnit.getConnectionType(context);
        params.put(StringDecoder.decryptString(new byte[]{}, 126), cType);

        // A fixed platform id, sent as its decimal string.
        int platformId = 4771;
        params.put(StringDecoder2.decode(new byte[]{}, 18), String.valueOf(platformId));

        UpdateInfo localInfo = PluginManager.getInstance(context).getLocalUpdateInfo();
        // With no local info, version 0 is sent. The callback also skips its version comparison in
        // that case, so any offered version passes that check.
        long versionCode = localInfo != null ? localInfo.localVersionCode : 0;
        params.put(StringDecoder.decryptString(new byte[]{}, 29), String.valueOf(versionCode));

        DataLoadCallback cb = new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 241));
            }

            @Override
            public void onDataLoadSucceeded(DataResponse data) {
                // The cast expects the object built by the parser below, which always returns an
                // UpdateResponse.
                UpdateResponse result = (UpdateResponse) data;
                // Only a strictly newer server version goes on. With local 12, a server 12 is
                // logged and dropped, while 13 continues.
                if (localInfo != null && localInfo.localVersionCode >= result.versionCode) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 42), StringDecoder.decryptString(new byte[]{}, 9));
                } else {
                    // The ignore check is keyed by the response title, not the version code.
                    if(PluginManager.getInstance(context).isUpdateIgnored(result.title)){
                        String msg = StringDecoder.decryptString(new byte[]{}, 177) + result.title;
                        LOG.d(StringDecoder2.decode(new byte[]{}, 87), msg);
                    }else{
                        // Even a newer, not-ignored response is dropped here unless the server
                        // marked it available.
                        if (result.available) {
                            callback.onResponse(result);
                        } else {
                            LOG.d(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 34));
                        }
                    }
                }
            }
        };

        DataParser parser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject response) {
                UpdateResponse updateResponse = new UpdateResponse();
                // A null body yields an unavailable response rather than null. The callback's cast
                // and field reads then still work, and the response is dropped there.
                if (response == null) {
                    updateResponse.available = false;
                    return updateResponse;
                }
                // Each field is read by JsonParser under its own decoded key. versionCode drives
                // the newer-than-local check, and the URL is carried to the installer.
                updateResponse.available = JsonParser.getBoolean(response, StringDecoder.decryptString(new byte[]{}, 221));
                updateResponse.title = JsonParser.getString(response, StringDecoder.decryptString(new byte[]{}, 222));
                updateResponse.versionCode = JsonParser.getInt(response, StringDecoder.decryptString(new byte[]{}, 66));
                updateResponse.downloadUrl = JsonParser.getString(response, StringDecoder.decryptString(new byte[]{}, 61));
                JsonParser.getLong(response, StringDecoder2.decode(new byte[]{}, 38));
                updateResponse.description = JsonParser.getString(response, StringDecoder.decryptString(new byte[]{}, 213));

                return updateResponse;
            }
        };

        DataLoader.load(StringDecoder2.decode(new byte[]{}, 85), params, cb, parser);
    }
}
