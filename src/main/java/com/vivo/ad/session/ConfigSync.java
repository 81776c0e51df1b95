/*
 * Starts a session by drawing a random numeric ID, saving it with the start time in a
 * SessionStore, and then queueing a config request on a background thread. The worker calls a
 * ContentProvider method with the session ID in its extras and reads a JSON string from the
 * returned Bundle. If that string parses, the worker passes its two timing values to the same
 * store, which keeps only positive ones. Exceptions from the fetch are caught and logged, so
 * callers never see them.
 */
package com.vivo.ad.session;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

// 生成新的会话 ID，并在单线程池中通过 ContentProvider 异步拉取配置。
public class ConfigSync {
    /**
     * Created lazily by startSession, with no core thread and at most one worker, so queued
     * fetches run one at a time in submission order and the worker stops after three idle seconds.
     */
    private static ExecutorService executor;

    public static void fetchConfig(Context context, String sessionId, SessionStore store) {
        queryProvider(context, sessionId, store);
    }

    private static void queryProvider(Context context, String sessionId, SessionStore store) {
        // 拿到非空结果即置为 true；之后的解析错误只记录错误日志，不再输出失败日志。
        boolean success = false;
        try {
            Uri uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 109));
            Bundle extras = new Bundle();
            extras.putString(StringDecoder2.decode(new byte[]{}, 10), sessionId);
            // The string argument is null, so the provider gets only the method name and the
            // extras; a null Bundle back skips parsing and leaves success false.
            Bundle result = context.getContentResolver().call(uri, StringDecoder2.decode(new byte[]{}, 157), null, extras);
            if (result != null) {
                String json = result.getString(StringDecoder2.decode(new byte[]{}, 127));
                String tag = StringDecoder.decryptString(new byte[]{}, 215);
                Logger.info(tag, StringDecoder2.decode(new byte[]{}, 80) + json);
                if (!TextUtils.isEmpty(json)) {
                    success = true;
                    try {
                        JSONObject obj = new JSONObject(json);
                        int code = obj.optInt(StringDecoder2.decode(new byte[]{}, 132));
                        String msg = obj.optString(StringDecoder.decryptString(new byte[]{}, 41));
                        // -1 marks a missing or non-numeric field; saveTimings ignores values that
                        // are not positive, so tMin 600 with tMax -1 stores only 600.
                        long tMin = obj.optLong(StringDecoder2.decode(new byte[]{}, 116), -1);
                        long tMax = obj.optLong(StringDecoder.decryptString(new byte[]{}, 131), -1);
                        store.saveTimings(tMin, tMax);
                        String infoTag = StringDecoder2.decode(new byte[]{}, 236);
                        Logger.info(infoTag, StringDecoder.decryptString(new byte[]{}, 189) + code + StringDecoder2.decode(new byte[]{}, 223) + msg + StringDecoder2.decode(new byte[]{}, 77) + tMin + StringDecoder2.decode(new byte[]{}, 6) + tMax);
                    } catch (JSONException e) {
                        String errTag = StringDecoder.decryptString(new byte[]{55, 73, 88, 104, 104, 78, 101, 121, 48, 97, 84, 87, 115, 43, 87, 69, 54, 74, 51, 52, 117, 57, 83, 54, 49, 76, 72, 83, 112, 103, 61, 61, 10}, 164);
                        Logger.error(errTag, StringDecoder2.decode(new byte[]{}, 136), e);
                    }
                }
            }
        } catch (Exception e2) {
            // Catches failures from URI parsing, the provider call or logging, such as an absent
            // provider; if one happens before a non-empty result was read, success stays false and
            // the fallback log below also runs.
            Logger.error(StringDecoder.decryptString(new byte[]{}, 158), StringDecoder.decryptString(new byte[]{}, 47), e2);
        }
        if (!success) {
            String fallbackTag = StringDecoder.decryptString(new byte[]{}, 27);
            Logger.info(fallbackTag, StringDecoder2.decode(new byte[]{}, 78));
        }
    }

    public static String startSession(final Context context, SessionStore store, long now) {
        // Math.abs of Integer.MIN_VALUE stays negative, so in that one case the ID string starts
        // with a minus sign.
        final String sessionId = Integer.toString(Math.abs(new Random().nextInt()));
        // Saved before the fetch is queued, so the new ID is stored and returned even if the fetch
        // later fails.
        store.saveSession(sessionId, now);
        if (executor == null) {
            executor = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        }
        // The provider call runs off the caller's thread, and this method returns the ID without
        // waiting for it.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ConfigSync.fetchConfig(context, sessionId, store);
            }
        });
        return sessionId;
    }
}
