/*
 * Sends one device-id request over HTTP each time it runs. It first refreshes the shared request's
 * payload from its IdSource and its url from its AppIdSource. It then builds an HttpClient with
 * the configured app key and secret and hands the payload bytes and the request's response handler
 * to a new HttpRequest.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.net.HttpClient;
import com.vivo.mobilead.antifraud.net.HttpRequest;
import com.vivo.mobilead.antifraud.threading.DelayedTask;

import app.crypto.strings.StringDecoder2;

public final class IdRequestTask extends DelayedTask {
    private DeviceIdManager.IdRequest request;

    public IdRequestTask(DeviceIdManager.IdRequest request, boolean syncMode, int count, boolean serial, long delay, boolean repeat) {
        // Only the sync flag and count reach DelayedTask; serial, delay and repeat are replaced by
        // false, 0 and false.
        super(syncMode, count, false, 0L, false);
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            // Refresh the payload and app id from their sources before sending
            DeviceIdManager.IdRequest request;
            if (DeviceIdManager.IdRequest.getIdSource(this.request) != null) {
                request = this.request;
                DeviceIdManager.IdRequest.setPayload(request, DeviceIdManager.IdRequest.getIdSource(request).getEncryptedId());
            }

            if (DeviceIdManager.IdRequest.getAppIdSource(this.request) != null) {
                request = this.request;
                DeviceIdManager.IdRequest.setRequestUrl(request, DeviceIdManager.IdRequest.getAppIdSource(request).getAppId());
            }

            HttpClient httpClient = HttpClient.create(DeviceIdManager.IdRequest.getRequestUrl(this.request), VivoAntiFraud.option.getAppKey(), VivoAntiFraud.option.getAppSecret());
            // The encrypted flag is set when the payload contains a decoded marker. Any exception,
            // such as a null payload, ends the run without sending and without calling the
            // handler.
            boolean isEncrypted = DeviceIdManager.IdRequest.getPayload(this.request).contains(StringDecoder2.decode(new byte[]{}, 76));
            (new HttpRequest()).setClient(httpClient).send(DeviceIdManager.IdRequest.getPayload(this.request).getBytes(StringDecoder2.decode(new byte[]{}, 52)), isEncrypted, null, this.request.callback);
        } catch (Exception ignored) {
        }

    }
}
