/*
 * Performs one HTTP request for a RequestTask callback and returns the object the callback parses
 * from a 200 response, or throws DownloadException on any other outcome. execute checks
 * connectivity and cancellation, builds a form body for type 2 requests, and opens either a plain
 * connection or, when HttpDns is enabled, a connection to a resolved IP address using SNI with the
 * original host name. requestWithRetry repeats execute a fixed number of times. The report fields
 * set in the constructor are used only when HttpDns resolution returns no address.
 */
package com.vivo.mobilead.net;

import android.net.Uri;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class HttpRequestTask extends BaseRequest {
    // 通常的URL请求任务，区别在于请求时增加HttpDns模式
    private RequestTask callback;
    /**
     * Stays false with the single-argument constructor, so that path always connects directly to
     * the URL host.
     */
    private boolean useHttpDns = false;
    /**
     * These four values only feed the event reported when HttpDns returns no IP.
     */
    private String tag;
    private String category;
    private String message;
    private String extra;

    public HttpRequestTask(RequestTask callback) {
        this.callback = callback;
    }

    public HttpRequestTask(RequestTask callback, boolean useHttpDns, String tag, String category, String message,String extra) {
        this.callback = callback;
        this.useHttpDns = useHttpDns;
        this.tag = tag;
        this.category = category;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public Object execute() throws DownloadException {
        InputStream is = null;
        // The offline check runs only when an app context exists; without one, the request goes
        // ahead.
        if (AdManager2.getInstance().getAppContext() != null && NetworkUtils.isNoNetwork(AdManager2.getInstance().getAppContext())) {
            throw new DownloadException(40216,
                    StringDecoder.decryptString(new byte[]{}, 51));
        }

        String url = callback.getUrl();
        // A task that is cancelled but already finished is still requested; only cancelled and
        // unfinished tasks stop here.
        if(callback.isCancelled() && !callback.isFinished()){
            throw new DownloadException(402127,
                    StringDecoder.decryptString(new byte[]{}, 252));
        }
        LogUtil.logInfo(StringDecoder.decryptString(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 88) + url + StringDecoder.decryptString(new byte[]{}, 145));
        int type = callback.getRequestType();
        Uri.Builder builder = new Uri.Builder();
        // 类型2: 参数编码后写入请求体
        if (type == 2) {
            Map<String, String> headers = callback.getHeaders();
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // This runs for every type, but the string is only used by the type 2 branch below.
        String parameters = builder.build().getEncodedQuery();
        LogUtil.logInfo(StringDecoder.decryptString(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 159) + url);
        HttpURLConnection connection = null;
        OutputStream os = null;
        BufferedOutputStream bos = null;
        try {
            URL u = new URL(url);
            // HttpDns is used only when all three conditions hold: the flag, manager mode 1 and
            // the device check.
            if (useHttpDns && AdManager2.getInstance().getMode()==1 && SystemUtils.isVivoPhone()){
                String host = u.getHost();
                String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecoder2.decode(new byte[]{}, 225), host);
                if(ips!=null && ips.length>0){
                    connection = openSniConnection(url.replaceFirst(host, ips[0]), true,host);
                    connection.setRequestProperty(StringDecoder.decryptString(new byte[]{}, 24),host);
                } else {
                    // With no address resolved, the request falls back to the normal URL, and the
                    // failure is reported on a background task so the request is not delayed.
                    connection = openConnection2(url);
                    ThreadUtils2.executeSmall(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReporter2.reportEvent(tag,category, message, extra);
                        }
                    });
                }
            } else {
                connection = openConnection2(url);
            }
            // Each timeout is 10 seconds, so one attempt can wait about 20 seconds in all.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (type == 2) {
                connection.setDoOutput(true);
                // The length is fixed before the stream is opened, so the body is streamed without
                // buffering the whole request.
                connection.setFixedLengthStreamingMode(parameters.getBytes().length);
                connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 39));
                os = connection.getOutputStream();
                bos = new BufferedOutputStream(os);
                bos.write(parameters.getBytes(callback.getContentType()));
                bos.flush();
                // Each stream is closed and set to null here so the finally block does not close
                // it a second time.
                bos.close();
                bos = null;
                os.close();
                os = null;
            } else if (type == 1) {
                connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 110));
            }
            // 获取请求回来的内容
            Map<String, String> responseFields = HttpUtils.flattenHeaders(connection.getHeaderFields());
            LogUtil.logInfo(StringDecoder.decryptString(new byte[]{}, 66),
                    StringDecoder.decryptString(new byte[]{}, 103) + connection.getResponseCode());
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                try {
                    Object t = callback.parse(new HttpResponse(is, responseFields));
                    if (t != null) {
                        // A null parse result is returned without notifying the callback.
                        callback.notifyResult(t);
                    }
                    return t;
                } catch (DownloadException e) {
                    // do not handle download exception
                    throw e;
                }
            } else {
                // A non-200 status falls through to the DownloadException at the end of the
                // method, the same as a caught I/O error.
                LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 249) + "false");
            }
        } catch (EOFException e) {
            LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 237), e);
        } catch (IOException e) {
            LogUtil.logWarnWithThrowable(StringDecoder2.decode(new byte[]{}, 200), StringDecoder.decryptString(new byte[]{}, 227), e);
        } catch (Exception e) {
            LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[]{}, 203), StringDecoder.decryptString(new byte[]{}, 189), e);
        } finally {
            // The streams are closed before disconnect, and a close failure is logged, not thrown,
            // so it cannot hide the method's own result or exception.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    LogUtil.logWarn(StringDecoder.decryptString(new byte[]{}, 45), StringDecoder.decryptString(new byte[]{}, 241) + e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    LogUtil.logWarn(StringDecoder.decryptString(new byte[]{}, 250), StringDecoder.decryptString(new byte[]{}, 1) + e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 132) + e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached after a non-200 response or any exception that was logged and swallowed, so
        // callers always get code 40216 for these cases.
        throw new DownloadException(40216, StringDecoder2.decode(new byte[]{}, 249));
    }

    /**
     * 处理请求重试逻辑
     * @return 新的请求相应对象
     * @throws DownloadException 请求异常
     */
    public Object requestWithRetry(int requestAttempts) throws DownloadException {
        // Each failed attempt is logged and the next one starts at once, with no delay. For
        // example, with requestAttempts 3, two failures and then a success return the third
        // result. With 0 or a negative count, nothing is tried and the method throws straight
        // away.
        for (int ri = 0; ri < requestAttempts; ri++) {
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 98), StringDecoder.decryptString(new byte[]{}, 153) + ri);
            try {
                Object result = execute();
                return result;
            } catch (DownloadException e) {
                LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 16));
            }
        }
        throw new DownloadException(40216, StringDecoder2.decode(new byte[]{}, 179));
    }

    /**
     * Open a new http url connection with SSL Socket Factory
     */
    private HttpURLConnection openConnection2(String url) throws IOException {
        // The empty host name is never used, because isSni is false.
        return openSniConnection(url, false,"");
    }

    /**
     * Open a new http url connection with SSL Socket Factory
     */
    private HttpURLConnection openSniConnection(String url, boolean isSni, final String hostName) throws IOException {
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        // Plain http connections are returned without any TLS setup.
        if (connection instanceof HttpsURLConnection) {
            if (isSni) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                // The socket factory is built from this connection, so it is created for each
                // request and not shared.
                TlsSniSocketFactory socketFactory = new TlsSniSocketFactory(https);
                https.setSSLSocketFactory(socketFactory);
                https.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                        return hostnameVerifier.verify(hostName, sslSession);
                    }
                });
            } else {
                // Non-SNI HTTPS connections get the shared default SSL setup from HttpUtils.
                HttpUtils.applyDefaultSslContext((HttpsURLConnection) connection);
            }
        }
        return connection;
    }

}
