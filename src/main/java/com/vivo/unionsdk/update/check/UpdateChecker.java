/*
 * Asks for an update and, when one is offered, hands it to the installer only while WiFi is
 * connected. checkUpdate sends the query through UpdateRequest. Its callback logs the offered
 * title and, on WiFi, calls startUpdate, which passes the response through dispatchUpdate to
 * UpdateInstaller to download and install.
 */
package com.vivo.unionsdk.update.check;

import android.content.Context;

import com.vivo.unionsdk.plugin.update.check.request.UpdateInstaller;
import com.vivo.unionsdk.update.check.request.UpdateRequest;
import com.vivo.unionsdk.modules.update.check.response.UpdateResponse;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class UpdateChecker {

    /**
     * 执行更新
     */
    public static void startUpdate(final Context context, final UpdateResponse updateResponse) {
        dispatchUpdate(context, updateResponse);
    }

    private static void dispatchUpdate(final Context context, final UpdateResponse updateResponse) {
        // The whole UpdateResponse is handed over unchanged, so the installer works from its
        // download URL and other fields.
        UpdateInstaller.downloadAndInstall(context, updateResponse);
    }

    public static void checkUpdate(final Context context) {

        UpdateRequest.request(context, new UpdateRequest.Callback2() {

            @Override
            public void onResponse(UpdateResponse response) {
                // Guards against a null response, which is only logged and ends the check.
                if (response == null) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 171));
                    return;
                }
                String msg = StringDecoder2.decode(new byte[]{}, 147) + response.title;
                LOG.d(StringDecoder2.decode(new byte[]{}, 10), msg);

                // 仅在WiFi下执行更新
                if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(StringDecoder.decryptString(new byte[]{}, 67), StringDecoder.decryptString(new byte[]{}, 107));
                    startUpdate(context, response);
                }
            }
        });
    }
}
