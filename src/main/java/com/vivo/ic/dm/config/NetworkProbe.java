/*
 * Checks whether the current network can reach a probe URL by requesting it and matching the
 * response body against patterns. The result is kept as a per-instance state that callers can wait
 * on. startProbe marks the instance running and then runs isProbeAllowed. That call goes through
 * fetchProbeResponse, openConnection and readProbeBody, with handleRedirect throwing
 * RedirectException so the fetch loop retries at the new URL. The final state and the network
 * identity are written under lock, and any waiter in awaitProbeResult is woken. Two lazily created
 * instances exist, with ids 1 and 2; the id is also passed on as the request method.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.threading.HandlerThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 请求探测地址，并根据响应内容判断网络状态
 */
public class NetworkProbe {
    public static final String SHARED_TEXT = StringDecoder.decode(new byte[]{}, 162);
    private static final String PRIVATE_TEXT = StringDecoder2.decode(new byte[]{}, 4);
    private static final String EXTRA_TEXT = StringDecoder.decode(new byte[]{}, 201);
    //状态值
    public static final int STATE_IDLE = 0;
    /**
     * In this class state goes from STATE_IDLE to STATE_RUNNING in startProbe, then to
     * STATE_FAILED or STATE_SUCCEEDED when the probe finishes, and it is never set back to idle.
     */
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;
    private static final int STATE_UNSET = 0;
    /**
     * Either 1 or 2, set by the two factory methods. It is passed as the method to isProbeAllowed,
     * where 2 skips the Wi-Fi check, and it appears in log lines.
     */
    private int instanceId;
    /**
     * Null means not yet resolved, and isProbeAllowed then fills it from config. An empty string
     * means none is configured, so every later probe returns false without a request.
     */
    public String probeUrl = null;
    /**
     * A 200 or 204 body counts as success only when one of these regexes finds a case-insensitive
     * match in it.
     */
    private static final String[] PORTAL_PATTERNS = {};
    /**
     * Guards the final write of state and ssid in the probe runnable, and the wait in
     * awaitProbeResult.
     */
    private final Object lock = new Object();
    /**
     * Volatile because probeIfIdle, startProbe and awaitProbeResult read it outside the lock.
     */
    private volatile int state = STATE_IDLE;
    /**
     * Network identity recorded when the last probe finished. awaitProbeResult compares it with
     * the current identity before it reuses a failed result.
     */
    private String ssid = null;

    private static NetworkProbe sPrimaryInstance = null;
    private static NetworkProbe sSecondaryInstance = null;

    private static final int TIMEOUT_MS = 6000;
    //重复请求，进行重试
    private static final int MAX_ATTEMPTS = 3;
    private static final int MAX_CONNECT_RETRIES = 6;
    /**
     * Caps the redirects followed in one fetch, counted in ProbeState.redirectCount.
     */
    public static final int MAX_REDIRECTS = 7;

    //构建Probe对象
    private NetworkProbe(int instanceId) {
        this.instanceId = instanceId;
        // Reads a system property through lookupReflectively with a default. A value different
        // from the decoded constant presets probeUrl, so the config lookup in isProbeAllowed is
        // skipped.
        String val = lookupReflectively(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 28));
        if (!val.equals(StringDecoder2.decode(new byte[]{}, 62)) ) {
            probeUrl = StringDecoder2.decode(new byte[]{}, 148);
        }
    }

    /**
     * Carries URLs across redirects. originalUrl stays fixed as the base for resolving redirect
     * targets, and currentUrl is the next URL to open.
     */
    public static class ProbeState {
        public String originalUrl;
        public String currentUrl;
        public int redirectCount;

        private ProbeState() {
        }
    }

    /**
     * Only starts a probe before the first one has begun, since state never returns to idle.
     */
    public void probeIfIdle(Context context) {
        if (state == STATE_IDLE) {
            startProbe(context);
        }
    }

    /**
     * Returns false at once if DownloadManager is not initialised. It reuses the previous result
     * without a request only when the network identity is unchanged and the last probe failed. In
     * every other case it starts a probe and waits up to 5 seconds.
     */
    public boolean awaitProbeResult(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        String ssid = getNetworkIdentity(context);
        if (this.ssid == null || !this.ssid.equals(ssid) || state != STATE_FAILED) {
            startProbe(context);
            synchronized (lock) {
                // Checking again inside the lock matters because the runnable sets state and calls
                // notifyAll under the same lock. Without it, a probe that finished before this
                // block would leave the thread waiting the full 5 seconds. When startProbe ran the
                // probe inline, the state is already final here.
                if (state != STATE_FAILED && state != STATE_SUCCEEDED) {
                    try {
                        lock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A timeout or an interrupt leaves the state at running, which returns false.
        return state == STATE_SUCCEEDED;
    }

    /**
     * Created on first call under the class lock, with id 1; getSecondaryInstance does the same
     * with id 2.
     */
    public static NetworkProbe getInstance() {
        if (sPrimaryInstance == null) {
            synchronized (NetworkProbe.class) {
                if (sPrimaryInstance == null) {
                    sPrimaryInstance = new NetworkProbe(1);
                }
            }
        }
        return sPrimaryInstance;
    }

    public static NetworkProbe getSecondaryInstance() {
        if (sSecondaryInstance == null) {
            synchronized (NetworkProbe.class) {
                if (sSecondaryInstance == null) {
                    sSecondaryInstance = new NetworkProbe(2);
                }
            }
        }
        return sSecondaryInstance;
    }

    /**
     * Returns null for a null context or an unexpected exception. It returns "0" when there is no
     * telephony service or the operator string is shorter than 5 characters. Otherwise it keeps
     * the digits among the first 6 characters, skipping leading non-digits and stopping at the
     * first non-digit after a digit. For example, "46001" gives "46001", "4600A1" gives "4600",
     * and "x46001" gives "46001".
     */
    private String getMccMnc(Context context) {
        if (context == null)
            return null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 144));
            if (telephonyManager == null)
                return String.valueOf(0);

            String imsi = telephonyManager.getSimOperator();
            if (imsi != null && imsi.length() >= 5) {
                StringBuilder mccMnc = new StringBuilder();
                try {
                    int extractLength = imsi.length();
                    if (extractLength > 6)
                        extractLength = 6;
                    for (int i = 0; i < extractLength; ++i) {
                        if (Character.isDigit(imsi.charAt(i)))
                            mccMnc.append(imsi.charAt(i));
                        else if (mccMnc.length() > 0)
                            break;
                    }
                    return mccMnc.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return String.valueOf(0);
                }
            } else {
                return String.valueOf(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the SSID only when the active network is Wi-Fi, and null otherwise or on any
     * exception.
     */
    private String getWifiSsid(Context context) {
        if (context == null)
            return null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 58));
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 24));
                    if (wifiManager != null) {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        if (wifiInfo != null) {
                            return wifiInfo.getSSID();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefers a non-empty Wi-Fi SSID and falls back to the operator code, so a change of either
     * counts as a new network.
     */
    private String getNetworkIdentity(Context context) {
        String ssid = getWifiSsid(context);
        if (TextUtils.isEmpty(ssid)) {
            ssid = getMccMnc(context);
        }
        return ssid;
    }

    /**
     * For the request, method 2 skips the network check. Any other method needs an active,
     * connected Wi-Fi network, so mobile data or no network returns false without a request.
     */
    private boolean isProbeAllowed(Context context, int method) {
        if (probeUrl == null) {
            ConfigManager configManager = ConfigManager.getInstance();
            final String capUrl = configManager.getString(StringDecoder2.decode(new byte[]{}, 207), null);
            if (capUrl == null) {
                probeUrl = "";
            } else {
                // The probe URL is the config value wrapped in a decoded prefix and suffix.
                probeUrl = StringDecoder.decode(new byte[]{}, 223) + capUrl + StringDecoder2.decode(new byte[]{}, 34);
            }
        }
        if (TextUtils.isEmpty(probeUrl)) {
            return false;
        }
        if (method == 2) {
            return fetchProbeResponse(method);
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 179));
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            return false;
        }
        return fetchProbeResponse(method);
    }

    /**
     * Loads a class by name and calls one of its static methods with the key. Any Throwable, or a
     * null or empty result, yields defaultValue.
     */
    private static String lookupReflectively(String key, String defaultValue) {
        String sValue;
        try {
            Class<?> sysCls = Class.forName(StringDecoder.decode(new byte[]{}, 33));
            Method get = sysCls.getMethod(StringDecoder.decode(new byte[]{}, 144), String.class);
            sValue = (String) get.invoke(null, key);
        } catch (Throwable e) {
            sValue = defaultValue;
            e.printStackTrace();
        }
        return sValue == null || sValue.length() == 0 ? defaultValue : sValue;
    }

    /**
     * Used as a control-flow signal after handleRedirect has updated ProbeState. It extends
     * Throwable rather than Exception, so the catch (Exception) in fetchProbeResponse does not
     * take it.
     */
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }

    /**
     * Loops at most 10 times. Redirects and timeouts both increase connectRetries, and timeouts
     * stop the loop once that count reaches MAX_ATTEMPTS. For example, 2 redirects then 1 timeout
     * gives a count of 3 and ends with false. Any other exception ends the loop with false.
     */
    private boolean fetchProbeResponse(int method) {
        HttpURLConnection urlConnection = null;
        boolean isSucceed = false;
        ProbeState probeState = new ProbeState();
        probeState.originalUrl = probeState.currentUrl = probeUrl;
        int connectRetries = 0;
        boolean isBreak = false;
        while (!isBreak && connectRetries < 10) {
            try {
                urlConnection = openConnection(probeState.currentUrl, method);
                if (urlConnection == null) {
                    return false;
                }
                isSucceed = readProbeBody(probeState, urlConnection);
                isBreak = true;
            } catch (RedirectException redirectException) {
                VLog.i(StringDecoder2.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 49) + connectRetries);
                connectRetries ++ ;
            } catch (SocketTimeoutException e) {
                VLog.i(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 136) + connectRetries);
                connectRetries ++ ;
                if (connectRetries >= MAX_ATTEMPTS) {
                    isBreak = true;
                    isSucceed = false;
                }
            } catch (Exception e) {
                VLog.i(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 205) + e);
                e.printStackTrace();
                break;
            } finally {
                // Each attempt's connection is disconnected before the next one opens.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
        VLog.i(StringDecoder.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 98) + isSucceed + StringDecoder2.decode(new byte[]{}, 186) + instanceId);
        return isSucceed;
    }

    private HttpURLConnection openConnection(String spec, int method) throws IOException {
        URL mUrl = new URL(spec);
        // Returns null when the factory gives no connection, and the caller then reports failure.
        // Both timeouts are set to 6 seconds.
        HttpURLConnection urlConnection = (HttpURLConnection) ConnectionFactory.getInstance().openConnection(mUrl, null, method);
        if (urlConnection == null) {
            return null;
        }
        final String firstHeaderValue = StringDecoder.decode(new byte[]{}, 45);
        urlConnection.setConnectTimeout(TIMEOUT_MS);
        urlConnection.setReadTimeout(TIMEOUT_MS);
        urlConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 184), firstHeaderValue);
        urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 230));
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        return urlConnection;
    }

    /**
     * Returns true for a matching 200 or 204 body, and lets RedirectException through for the 30x
     * codes that handleRedirect follows. Any other code or IOException, timeouts included, yields
     * false.
     */
    private boolean readProbeBody(ProbeState probeState, HttpURLConnection urlConnection) throws RedirectException {
        BufferedReader reader = null;
        InputStream inputStream = null;
        StringBuilder result = null;
        boolean isSucceed = false;
        try {
            int responseCode = urlConnection.getResponseCode();
            VLog.d(StringDecoder2.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 64) + responseCode);
            if (responseCode == 204 || responseCode == 200) {
                inputStream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream, StringDecoder.decode(new byte[]{}, 153)));
                String line;
                result = new StringBuilder();
                // readLine drops line breaks, so the patterns are matched against the lines joined
                // together.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                String probeResp = result.toString();
                VLog.d(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 76) + probeResp);
                if (!TextUtils.isEmpty(probeResp)) {
                    for (String pattern : PORTAL_PATTERNS) {
                        Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = r.matcher(probeResp);
                        if (matcher.find()) {
                            VLog.d(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 120) + matcher.group());
                            isSucceed = true;
                            break;
                        }
                    }
                }
            } else if (responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 307) {
                handleRedirect(probeState, urlConnection, responseCode);
            } else {
                isSucceed = false;
            }
        } catch (SSLPeerUnverifiedException e) {
            VLog.i(StringDecoder2.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 53) + e);
            isSucceed = true;
        } catch (IOException e) {
            VLog.i(StringDecoder.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 59) + e);
            isSucceed = false;
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isSucceed;
    }

    private void handleRedirect(ProbeState probeState, HttpURLConnection urlConnection, int responseCode) throws RedirectException {
        VLog.i(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 130) + responseCode);
        if (probeState.redirectCount >= MAX_REDIRECTS) {
            return;
        }
        String location = urlConnection.getHeaderField(StringDecoder2.decode(new byte[]{}, 4));
        if (TextUtils.isEmpty(location)) {
            return;
        }
        VLog.d(StringDecoder2.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 124) + location);
        try {
            URI previousUrl = new URI(probeState.originalUrl);
            URI redirectUri = new URI(location);
            location = previousUrl.resolve(redirectUri).toString();
        } catch (URISyntaxException e) {
            VLog.d(StringDecoder.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 91) + location + StringDecoder.decode(new byte[]{}, 95) + probeState.originalUrl);
            return;
        }
        probeState.redirectCount++;
        probeState.currentUrl = location;
        throw new RedirectException();
    }

    /**
     * Does nothing if DownloadManager is not initialised or a probe is already running. Called
     * from the main looper, it posts the probe to a handler thread; from any other thread, it runs
     * the request synchronously before returning.
     */
    public void startProbe(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        if (state == STATE_RUNNING) {
            VLog.i(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 211) + instanceId);
            return;
        }
        state = STATE_RUNNING;
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // The network request runs outside the lock, so waiters are not blocked from
                // entering their wait during I/O.
                boolean isProbed = isProbeAllowed(context, instanceId);
                synchronized (lock) {
                    state = isProbed ? STATE_SUCCEEDED : STATE_FAILED;
                    // The identity is taken when the probe finishes, not when it starts.
                    ssid = getNetworkIdentity(context);
                    VLog.i(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 208) + ssid + StringDecoder2.decode(new byte[]{}, 182) + state);
                    lock.notifyAll();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            HandlerThreadManager.getInstance().post2(r, StringDecoder.decode(new byte[]{}, 123));
        } else {
            r.run();
        }
    }
}
