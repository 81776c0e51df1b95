/*
 * Wraps one named MMKV instance behind static typed getters and setters. init(context) must run
 * before the other calls. It initializes MMKV when no root directory is set, runs a one-time
 * migration, and starts LaunchTimer. Every accessor opens the instance again through getMMKV().
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class KvStore {
    /**
     * The instance ID is computed once, at class load, by decrypt below.
     */
    private static final String mmapID = new String(decrypt(new byte[]{}, 29));
    /**
     * Set after the first init, so later calls skip MMKV setup and migration.
     */
    private static boolean inited;

    private KvStore() {
    }

    // One-time migration into this store: takes a value from the default MMKV instance
    // or imports legacy SharedPreferences, then records that the migration ran.
    private static void checkLsn(Context context) {
        // Migration runs only while this store's int key is 0 and its completion flag is unset.
        // The flag is written last, so a failure before it retries on the next init.
        if (getInt(StringDecoder2.decode(new byte[]{}, 230), 0) == 0 && !getBoolean(StringDecoder2.decode(new byte[]{}, 162), false)) {
            // When the default instance's int is 0, one other int is copied from it. Otherwise a
            // SharedPreferences file opened in mode 0 (MODE_PRIVATE) is imported whole.
            if (MMKV.defaultMMKV().getInt(StringDecoder2.decode(new byte[]{}, 222), 0) == 0) {
                putInt(StringDecoder.decode(new byte[]{}, 167), MMKV.defaultMMKV().getInt(StringDecoder2.decode(new byte[]{}, 36), 0));
            } else {
                SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 29), 0);
                getMMKV().importFromSharedPreferences(sharedPreferences);
            }
            putBoolean(StringDecoder.decode(new byte[]{}, 187), true);
        }
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    // Reverses a chained XOR: each byte was XORed with the one before it, the first with the seed.
    private static byte[] decrypt(byte[] bytes, Integer seed) {
        if (bytes.length == 0) return bytes;
        // The loop runs from the end toward the start, so each XOR uses a neighbour that is still
        // encoded. For example, {0x05, 0x07} with seed 3 becomes {0x06, 0x02}. The array is
        // changed in place, and an empty one is returned unchanged.
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] = (byte) (bytes[i] ^ bytes[i - 1]);
        }
        // byteValue keeps only the seed's low 8 bits.
        bytes[0] = (byte) (bytes[0] ^ seed.byteValue());
        return bytes;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static MMKV getMMKV() {
        // Mode 2 is MMKV's multi-process mode.
        return MMKV.mmkvWithID(mmapID, 2);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void init(Context context) {
        if (!inited) {
            // MMKV.initialize is skipped when a root directory already exists.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            checkLsn(context);
        }
        // This runs on every init call, including repeated ones.
        LaunchTimer.shared().init();
        inited = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
