/*
 * Runs one HTTP request as a SafetyTask and reports the outcome through a DataLoadCallback. doTask
 * opens a connection to url and picks the method from requestMethod. It writes params, plus any
 * signature, as a URL-encoded or JSON body. It then either parses the whole response as a
 * JSONObject through the DataParser, hands the raw stream to a DataLoadListener, or reports a
 * LoadError. Failures map to LoadError codes 0, 1 and 2, and the stream and connection are closed
 * on every exit, including a rethrown Throwable.
 */
package com.vivo.unionsdk.http;

import android.text.TextUtils;

import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class HttpLoadTask extends SafetyTask {
    private static final Charset CHARSET = StandardCharsets.UTF_8;
    /**
     * When true, the body is sent as a JSON object and an extra request property is set; otherwise
     * the body is URL-encoded form text.
     */
    private boolean jsonBody;
    private DataLoadCallback listener;
    private HashMap<String, String> params;
    private DataParser parser;
    /**
     * A value of 1 selects one HTTP method string; any other value selects the other one.
     */
    private int requestMethod;
    private String url;

    public HttpLoadTask(HashMap<String, String> hashMap, int i, String str, DataLoadCallback dataLoadCallback, DataParser dataParser) {
        this.requestMethod = 0;
        this.jsonBody = false;
        // The map is stored by reference, so the signature that doTask adds also lands in the
        // caller's map.
        this.params = hashMap;
        this.url = str;
        this.listener = dataLoadCallback;
        this.parser = dataParser;
        this.requestMethod = i;
    }

    /**
     * Builds key=value pairs in the map's iteration order, each followed by '&', so the result
     * keeps a trailing separator, and a null value becomes an empty value. Example: {a=1, b=x y}
     * gives a=1&b=x+y&, and an empty map gives an empty string.
     */
    private String encodeParams(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                sb.append(URLEncoder.encode(entry.getKey(), CHARSET.name()));
                sb.append('=');
                String value = entry.getValue();
                sb.append(value == null ? "" : URLEncoder.encode(value, CHARSET.name()));
                sb.append('&');
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void doTask() {
        // When the SDK is not enabled, the task returns at once and the listener gets no callback
        // at all.
        if (!SdkInitializer.getInstance().isEnabled()) {
            return;
        }
        InputStream stream = null;
        HttpURLConnection connection = null;
        // Selects the log message used when closing the stream fails.
        boolean requestFailed = false;
        try {
            try {
                connection = (HttpURLConnection) new URL(this.url).openConnection();
                if (this.requestMethod == 1) {
                    connection.setRequestMethod(StringDecoder.decryptString(new byte[]{}, 228));
                } else {
                    connection.setRequestMethod(StringDecoder.decryptString(new byte[]{}, 180));
                }
                // The 5000 ms value bounds only the connect phase.
                connection.setConnectTimeout(5000);
                connection.setDoInput(true);
                connection.setInstanceFollowRedirects(true);
                if (this.jsonBody) {
                    connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 179));
                }
                if (this.params != null) {
                    // Adds the request signature to the parameters when one is produced.
                    String[] signParam = UrlHelpers.getSignParamForPostRequest(this.params);
                    String signKey;
                    String signValue;
                    // A result with fewer than two entries counts as no signature, and both parts
                    // must be non-empty before the pair is added.
                    if (signParam.length > 1) {
                        signKey = signParam[0];
                        signValue = signParam[1];
                    } else {
                        signValue = null;
                        signKey = null;
                    }
                    if (!TextUtils.isEmpty(signKey) && !TextUtils.isEmpty(signValue)) {
                        this.params.put(signKey, signValue);
                    }
                    // The body is written only when params is non-null, and flush and close finish
                    // it before the response code is read.
                    PrintWriter writer = new PrintWriter(connection.getOutputStream());
                    if (this.jsonBody) {
                        writer.write(new JSONObject(this.params).toString());
                    } else {
                        writer.write(encodeParams(this.params));
                    }
                    writer.flush();
                    writer.close();
                }
                // The parsed path needs both a 200 status and a parser, so a 200 response with no
                // parser falls through to the raw-stream branch.
                if (connection.getResponseCode() == 200 && this.parser != null) {
                    stream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream, CHARSET));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                        // A fixed separator follows each line, because readLine strips line
                        // terminators.
                        sb.append(StringDecoder.decryptString(new byte[]{}, 249));
                    }
                    try {
                        // Any exception from JSON parsing, from parseData or from
                        // onDataLoadSucceeded itself is caught below and reported as LoadError(1).
                        DataResponse entity = this.parser.parseData(new JSONObject(sb.toString()));
                        if (this.listener != null) {
                            this.listener.onDataLoadSucceeded(entity);
                        }
                    } catch (Exception e) {
                        if (this.listener != null) {
                            this.listener.onDataLoadFailed(new LoadError(1));
                        }
                        LOG.e(StringDecoder.decryptString(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 97), e);
                    }
                } else if (this.listener instanceof DataLoadListener) {
                    stream = connection.getInputStream();
                    if (stream == null) {
                        this.listener.onDataLoadFailed(new LoadError(2));
                    } else {
                        ((DataLoadListener) this.listener).onDataLoaded(stream);
                    }
                } else if (this.listener != null) {
                    this.listener.onDataLoadFailed(new LoadError(2));
                }
            } catch (Exception e) {
                // Code 0 covers any exception while connecting, writing or reading, including one
                // thrown by a listener callback outside the parse block.
                requestFailed = true;
                if (this.listener != null) {
                    this.listener.onDataLoadFailed(new LoadError(0));
                }
                LOG.e(StringDecoder2.decode(new byte[]{}, 123), StringDecoder.decryptString(new byte[]{}, 134), e);
            }
        } catch (Throwable t) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    LOG.e(StringDecoder2.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 251), e);
                    if (this.listener != null) {
                        this.listener.onDataLoadFailed(null);
                    }
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            throw t;
        }
        // On a normal exit, the stream is closed and the connection disconnected whichever branch
        // ran. A close failure is logged and reported as onDataLoadFailed with a null error, which
        // can follow an earlier callback.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                if (requestFailed) {
                    LOG.e(StringDecoder.decryptString(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 26), e);
                } else {
                    LOG.e(StringDecoder2.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 45), e);
                }
                if (this.listener != null) {
                    this.listener.onDataLoadFailed(null);
                }
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }
}
