/*
 * Tests whether a URL answers with an HTTP status from 200 to 399, returning false on no network
 * or any failure. When HttpDNS is enabled and applicable, the host is resolved through
 * HttpDnsSDKService and the request goes to the first IP. The original host name is kept for a
 * request property and for TLS certificate verification. If HttpDNS returns no address, the check
 * falls back to a direct connection and reports an event, built from the constructor's four event
 * fields, on a background thread. The connection is always disconnected in the finally block.
 */
package com.vivo.mobilead.net;

import android.content.Context;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.PrivacyConfig;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class UrlChecker extends BaseRequest {
    private boolean useHttpDns = false;
    /**
     * These four values are only used for the report sent when the HttpDNS lookup yields no IPs.
     */
    private String eventId;
    private String eventType;
    private String eventParams;
    private String eventSource;

    public UrlChecker(boolean useHttpDns, String eventId, String eventType, String eventParams, String eventSource) {
        this.useHttpDns = useHttpDns;
        this.eventId = eventId;
        this.eventType = eventType;
        this.eventParams = eventParams;
        this.eventSource = eventSource;
    }

    public boolean isUrlReachable(final String url) {
        Context context = AdManager2.getInstance().getAppContext();
        // Without network the method returns false at once. With a null context this check is
        // skipped and the connection is still attempted.
        if (context != null && NetworkUtils.isNoNetwork(AdManager2.getInstance().getAppContext())) {
            return false;
        }
        boolean isReachable = false;
        HttpURLConnection connection = null;
        try {
            URL dstUrl = new URL(url);
            // HttpDNS is used only when requested in the constructor, the manager mode is 1 and
            // SystemUtils reports a matching device.
            if (useHttpDns && AdManager2.getInstance().getMode() == 1 && SystemUtils.isVivoPhone()) {
                String host = dstUrl.getHost();
                String[] ips = HttpDnsSDKService.getIpsByHostSync(
                        StringDecoder.decryptString(new byte[]{}, 61)

                        , host);
                if (ips != null && ips.length > 0) {
                    String httpDnsUrl = url.replaceFirst(host, ips[0]);
                    connection = openConnection(new URL(httpDnsUrl), true, host);
                    // Passes the original host name as a request property, since the IP-based URL
                    // no longer carries it.
                    connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 91), host);
                } else {
                    connection = openConnection(dstUrl);
                    // The event report runs on a separate small-task thread, so it does not delay
                    // the reachability check.
                    ThreadUtils2.executeSmall(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReporter2.reportEvent(eventId, eventType, eventParams, eventSource);
                        }
                    });
                }
            } else {
                connection = openConnection(dstUrl);
            }
            //设置超时间为10秒
            connection.setConnectTimeout(10 * 1000);
            // Both the connect and the read timeout are 10 seconds, so one check can block its
            // thread for about 20 seconds plus DNS time.
            connection.setReadTimeout(10 * 1000);
            //设置请求的参数
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            connection.setRequestMethod(StringDecoder.decryptString(new byte[]{}, 211)

            );
            connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 159)

                    , PrivacyConfig.getInstance().getAdvertisingId());
            int response = connection.getResponseCode();
            LogUtil.logInfo(StringDecoder.decryptString(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 110)

                    + response);
            // Success and redirect codes count as reachable. For example, 302 gives true and 404
            // gives false.
            if (response < 200 || response > 399) {
                isReachable = false;
            } else {
                isReachable = true;
            }
        } catch (EOFException e) {
            LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[]{}, 151)

                    , StringDecoder.decryptString(new byte[]{}, 84)

                    , e);
        } catch (IOException e) {
            LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[]{}, 138)

                    , StringDecoder.decryptString(new byte[]{}, 19)

                    , e);
        } catch (Exception e) {
            LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[]{}, 156)

                    , StringDecoder2.decode(new byte[]{}, 77)

                    , e);
        } finally {
            // Errors during cleanup are only logged and never change the returned result.
            try {
                IoUtils.closeAll(new Closeable[]{null});
                IoUtils.closeAll(new Closeable[]{null});
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 239)

                        , StringDecoder2.decode(new byte[]{}, 178)

                                + e);
            }
        }
        return isReachable;
    }

    /**
     * Direct connection, which is not via HttpDNS and so gets the default SSL setup for HTTPS.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        return openConnection(url, false, "");
    }

    /**
     * Plain HTTP connections are returned untouched. HTTPS via an IP gets a TlsSniSocketFactory
     * built from the connection. Its hostname verifier ignores the hostname argument, which would
     * be the IP, and checks the session against the original host with the platform default
     * verifier, so the certificate must match the real name. Other HTTPS connections go through
     * HttpUtils.applyDefaultSslContext.
     */
    private HttpURLConnection openConnection(URL url, boolean isHttpDns, final String host) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (isHttpDns) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(
                        new TlsSniSocketFactory((HttpsURLConnection) connection));
                ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        HostnameVerifier hv =
                                HttpsURLConnection.getDefaultHostnameVerifier();
                        return hv.verify(host, session);
                    }
                });
            } else {
                HttpUtils.applyDefaultSslContext((HttpsURLConnection) connection);
            }
        }
        return connection;
    }
}
