/*
 * Implements the crash SDK's ICrashClient callbacks. Most hooks only log their arguments, and
 * onLogGenerated also passes the log's text to AnalyticsHelper.reportError. onGetCallbackInfo
 * supplies extra info for a crash report. It uses reflection to read three static fields of a
 * class looked up by name: a string list, a UMCrashCallback and a Context. Then it branches on the
 * requested key: one key returns the list as JSON, one calls a static method with the Context, one
 * asks the callback, and any other key gives null.
 */
package app.crash;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.analytics.AnalyticsHelper;
import app.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UmengCrashClient implements ICrashClient {

    @Override
    public void onAddCrashStats(String s, int i, int count) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 93) + s + StringDecoder.decode(new byte[]{}, 35) + i + StringDecoder.decode(new byte[]{}, 220) + count);
    }

    @Override
    public void onCrashRestarting(boolean restarting) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 23) + restarting);
    }

    @Override
    public String onGetCallbackInfo(String s, boolean flag) {
        // Declared outside the try so the JSON step after it can read the list fetched by
        // reflection.
        ArrayList<String> arrayList;
        try {
            // reads the crash SDK's static callback state via reflection
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 4));
            Field declaredField = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, 145));
            declaredField.setAccessible(true);
            // The field is static, so get(null) reads it without an instance; a wrong type throws
            // ClassCastException, which the catch below turns into null.
            arrayList = (ArrayList) declaredField.get(null);
            Field declaredField2 = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, 57));
            declaredField2.setAccessible(true);
            UMCrashCallback callback = (UMCrashCallback) declaredField2.get(null);
            Field declaredField3 = cls.getDeclaredField(StringDecoder2.decode(new byte[]{}, 59));
            declaredField3.setAccessible(true);
            Context context = (Context) declaredField3.get(null);
            Logger.debug(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 98) + arrayList.size() + StringDecoder.decode(new byte[]{}, 73) + callback + StringDecoder.decode(new byte[]{}, 160) + context);
            // Only this first key leaves the try and goes on to the JSON block; the other keys
            // return inside the try.
            if (!StringDecoder2.decode(new byte[]{}, 140).equals(s)) {
                if (StringDecoder.decode(new byte[]{}, 185).equals(s)) {
                    // Looks up a static method that takes a Context and returns its String result
                    // unchanged.
                    Method declaredMethod = cls.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 58), Context.class);
                    declaredMethod.setAccessible(true);
                    String str = (String) declaredMethod.invoke(null, context);
                    Logger.debug(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 140) + str);
                    return str;
                }
                // With a null callback this key falls through to return null.
                if (StringDecoder.decode(new byte[]{}, 67).equals(s) && callback != null) {
                    String onCallback = callback.onCallback();
                    if (onCallback == null) {
                        return null;
                    } else if (onCallback.trim().getBytes().length <= 256) {
                        return onCallback;
                    } else {
                        return UMCrashUtils.splitByByte(onCallback, 256);
                    }
                }
                return null;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.warn(StringDecoder2.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 176) + th);
            return null;
        }
        String result;
        try {
            // A null or empty list means there is no info to send.
            if (arrayList == null || arrayList.size() <= 0) {
                return null;
            }
            JSONObject object = new JSONObject();
            object.put(StringDecoder2.decode(new byte[]{}, 129), 0);
            object.put(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 146));
            JSONArray array = new JSONArray();
            for (int i = 0; i < arrayList.size(); i++) {
                String item = arrayList.get(i);
                // Null entries are skipped, so the array can be shorter than the list; e.g. ["a",
                // null, "b"] gives two objects.
                if (item != null) {
                    JSONObject itemObject = new JSONObject();
                    itemObject.put(StringDecoder.decode(new byte[]{}, 86), item);
                    array.put(itemObject);
                }
            }
            object.put(StringDecoder.decode(new byte[]{}, 62), array);
            result = object.toString();
        } catch (Throwable th) {
            return null;
        }
        // Logging is wrapped so that a failure while logging still returns the built JSON.
        try {
            Log.i(StringDecoder2.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 186) + result);
            return result;
        } catch (Throwable th) {
            return result;
        }
    }

    @Override
    public void onLogGenerated(File file, String s) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 91) + s + StringDecoder.decode(new byte[]{}, 40) + file.toString());
        AnalyticsHelper.reportError(s);
    }

    @Override
    public File onBeforeUploadLog(File file) {
        // Returns the same file, so the SDK uploads the log unchanged.
        return file;
    }

    @Override
    public void onClientProcessLogGenerated(String s, File file, String extra) {
    }
}
