package com.vivo.mobilead.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.data.PageDatabase;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends the SDK's report URLs. A report that can't be sent is kept in {@link PageDatabase} for resending; after a
 * failure with no network, reports wait until the network comes back (seen by the next report, or
 * {@link #onNetworkAvailable()}, {@link #flush()}).
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    private static final ReportManager INSTANCE = new ReportManager();
    /**
     * Set when a send fails while offline. While it is set, sends skip the network and only update
     * the store.
     */
    private volatile boolean waitingForNetwork;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /** Sets the query parameter {@code key} of {@code url} to {@code value}, adding it when absent. */
    public static String replaceParam(String url, String key, String value) {
        if (url == null || TextUtils.isEmpty(key)) {
            return url;
        }
        // Examples: ("a?x=1&y=2", "y", "3") gives "a?x=1&y=3", ("a", "y", "3") gives "a?y=3", and
        // ("a?x=1", "y", "3") gives "a?x=1&y=3".
        int query = url.indexOf('?');
        int start = query < 0 ? -1 : indexOfParam(url, key, query + 1);
        if (start < 0) {
            // value is inserted exactly as given, without URL encoding. Only the first matching
            // key is replaced.
            return url + (query < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&")) + key + "=" + value;
        }
        int valueStart = start + key.length() + 1;
        int end = url.indexOf('&', valueStart);
        return url.substring(0, valueStart) + value + (end < 0 ? "" : url.substring(end));
    }

    private static int indexOfParam(String url, String key, int from) {
        String param = key + "=";
        int i = from;
        while (i >= 0 && i < url.length()) {
            // Matches only at the start of a parameter, so key "d" does not match inside "a?id=1".
            if (url.startsWith(param, i)) {
                return i;
            }
            int next = url.indexOf('&', i);
            i = next < 0 ? -1 : next + 1;
        }
        return -1;
    }

    public void report(final AdRecord record) {
        // A null record or one with no URL is dropped without being stored.
        if (record == null || TextUtils.isEmpty(record.getContent())) {
            return;
        }
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                send(record);
            }
        });
    }

    /**
     * Sends one report now, unless reports wait for the network; true when the server took it. Sent records leave
     * the store; the others are kept (saved the first time: savePage gives a record its row id).
     */
    boolean send(AdRecord record) {
        boolean sent = false;
        HttpURLConnection connection = null;
        try {
            // Checked before every send, so the wait ends as soon as the network is back, without
            // onNetworkAvailable.
            if (waitingForNetwork && !isOffline()) {
                waitingForNetwork = false;
            }
            if (!waitingForNetwork) {
                connection = (HttpURLConnection) new URL(record.getContent()).openConnection();
                // 10 s to connect and 10 s to read; a slower server counts as a failure.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                int code = connection.getResponseCode();
                // Any 2xx or 3xx code counts as taken; other codes keep the record.
                sent = code >= 200 && code < 400;
            }
        } catch (java.io.IOException e) {
            // a host that doesn't answer fails its own report; no network holds the later ones
            waitingForNetwork = !(e instanceof java.net.MalformedURLException) && isOffline();
            LogUtil.logWarn(TAG, "report failed: " + e.getMessage());
        } catch (Exception e) {
            // Other exceptions, such as a non-HTTP URL failing the cast, leave waitingForNetwork
            // as it was.
            LogUtil.logWarn(TAG, "report failed: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The store is updated even when the send was skipped while waiting, so a skipped send
        // also counts as a try.
        if (sent) {
            PageDatabase.getInstance().deletePage(record);
        } else if (record.getDuration() < 0) {
            PageDatabase.getInstance().savePage(record);
        } else {
            record.setStatus(record.getStatus() + 1);
            PageDatabase.getInstance().updatePage(record);
        }
        return sent;
    }

    private static boolean isOffline() {
        Context context = AdManager2.getInstance().getContext();
        // With no context (before init) the device counts as online, so a failure then never
        // starts the wait.
        return context != null && "none".equals(NetworkUnit.getConnectionType(context));
    }

    public void onNetworkAvailable() {
        // The next send tries the network again without checking connectivity first.
        waitingForNetwork = false;
    }

    /** Sends again every report still waiting in the store. */
    public void flush() {
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Records are sent one after another in a single task. Failed ones stay in the
                // store for the next flush; while waiting, the loop only raises their status.
                List<AdRecord> pages = PageDatabase.getInstance().loadPages();
                for (AdRecord record : pages) {
                    send(record);
                }
            }
        });
    }

    public void reportException(Throwable t, boolean encrypted, String appId, String positionId, String requestId) {
        // Only logs the failure; nothing is sent or stored.
        LogUtil.logWarnWithThrowable(TAG, "request failed (encrypted=" + encrypted + ", appId=" + appId
                + ", positionId=" + positionId + ", requestId=" + requestId + ")", t);
    }
}
