package com.vivo.unionsdk.http;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Runs a request on a worker thread; the reply goes to the parser and then the callback. */
public class DataLoader {
    /**
     * The default method used by the four-argument load.
     */
    private static final int METHOD_POST = 0;

    public static void load(String url, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        load(url, METHOD_POST, params, callback, parser);
    }

    public static void load(String url, int method, Map<String, String> params, DataLoadCallback callback,
                            DataParser parser) {
        // Copied so that later changes to the caller's map don't reach the worker thread. A null
        // map stays null.
        HashMap<String, String> body = params == null ? null : new HashMap<>(params);
        ThreadUtils.runOnWorkerThread(new HttpLoadTask(body, method, url, callback, parser));
    }
}
