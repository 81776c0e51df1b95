/*
 * Looks up string settings per package name from two sources: a SharedPreferences store filled
 * once from a checksummed JSON file found in a directory, and a JSON file read directly from disk.
 * A process-wide singleton must receive a Context through init before getString can return
 * anything but the caller's default. getString builds and caches a source list for each package,
 * with the preferences source first and the file source second. getValueFromSources returns the
 * first non-empty value from that list. Both sources share parseJson, which turns a JSON object
 * holding an array of key/value entries into a map, and readFile, which loads a whole file into
 * memory.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static final String PLACEHOLDER = null;
    private static final String KEY_B = StringDecoder2.decryptString(new byte[]{}, 124);
    private static final String KEY_C = StringDecoder.decode(new byte[]{}, 249);
    private static final String KEY_D = StringDecoder2.decryptString(new byte[]{}, 80);
    private static final String KEY_E = StringDecoder.decode(new byte[]{}, 116);
    private static final String KEY_F = StringDecoder.decode(new byte[]{}, 161);
    private static final String KEY_G = StringDecoder2.decryptString(new byte[]{}, 102);
    private static final String KEY_H = StringDecoder2.decryptString(new byte[]{}, 44);
    private static final String TAG = StringDecoder.decode(new byte[]{}, 43);

    /**
     * Application context set by init; while it is null, getString logs and returns the caller's
     * default.
     */
    private Context context;
    /**
     * Source lists keyed by package name, created lazily in getString and never removed, so each
     * package's sources and their one-time caches are built once for the life of the singleton.
     */
    private Map<String, List<ConfigSource>> sourcesByPackage;
    private static ConfigManager instance;

    private ConfigManager() {
    }

    /**
     * Checks again inside the class lock so two threads racing on the first call still create a
     * single instance.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context == null) {
            Log.e(TAG, StringDecoder2.decryptString(new byte[]{}, 169));
            return;
        }
        // Storing the application context means the singleton holds the process-wide context
        // rather than the caller's own.
        this.context = context.getApplicationContext();
    }

    /**
     * Delegates with a package name from StringDecoder; if that is null, the three-argument
     * overload falls back to the app's own package.
     */
    public String getString(String name, String def) {
        return getString(name, def, StringDecoder.decode(new byte[]{}, 88));
    }

    /**
     * Synchronized because it lazily mutates sourcesByPackage and the sources' one-time caches, so
     * concurrent callers are serialized here.
     */
    public synchronized String getString(String name, String def, String packageName) {
        if (this.context == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 232));
            return def;
        }
        if (TextUtils.isEmpty(name)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 29));
            return def;
        }
        // A null package means the calling app's own package.
        if (packageName == null) {
            packageName = this.context.getPackageName();
        }
        List<ConfigSource> sources;
        if (this.sourcesByPackage == null) {
            this.sourcesByPackage = new HashMap();
        }
        Log.d(TAG, StringDecoder.decode(new byte[]{}, 211) + this.sourcesByPackage.size());
        // The order of sources matters: getValueFromSources stops at the first non-empty value, so
        // imported preferences win over the direct file source.
        if ((sources = this.sourcesByPackage.get(packageName)) == null) {
            sources = new ArrayList();
            sources.add(new PrefsConfigSource(packageName));
            sources.add(new FileConfigSource(packageName));
            this.sourcesByPackage.put(packageName, sources);
        }
        String value = getValueFromSources(name, sources);
        // A value that is empty or missing in every source yields def, so a setting cannot be
        // forced to the empty string.
        return (TextUtils.isEmpty(value) || "".equals(value)) ? def : value;
    }

    /**
     * Calls isAvailable before get on each source; for the preferences source that call runs its
     * one-time sync, so the import happens before the first read. Returns "" rather than null when
     * nothing matched.
     */
    private String getValueFromSources(String key, List<ConfigSource> sources) {
        String value = null;
        for (ConfigSource source : sources) {
            if (source.isAvailable()) {
                value = source.get(key);
                if (!TextUtils.isEmpty(value)) {
                    break;
                }
            }
        }
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Returns null when the object lacks the checked field. A missing field inside any entry
     * throws JSONException, so one bad entry fails the whole parse. Entries with an empty key or
     * value are dropped, and a repeated key keeps the last entry's value.
     */
    private Map<String, String> parseJson(byte[] data) throws UnsupportedEncodingException, JSONException {
        JSONObject jsonObject = new JSONObject(new String(data,
                StringDecoder2.decryptString(new byte[]{}, 81)).trim());
        if (!jsonObject.has(StringDecoder.decode(new byte[]{}, 3))) {
            return null;
        }
        JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 81));
        Map<String, String> result = new HashMap();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject config = jsonArray.getJSONObject(i);
            String paramKey = config.getString(StringDecoder2.decryptString(new byte[]{}, 8));
            String paramValue = config.getString(StringDecoder2.decryptString(new byte[]{}, 251));
            if (!TextUtils.isEmpty(paramKey) && !TextUtils.isEmpty(paramValue)) {
                result.put(paramKey, paramValue);
            }
        }
        return result;
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. Any Exception, such as a missing or
     * unreadable file, is logged and gives null, which callers treat as no data; other Throwables
     * are rethrown after both streams are closed.
     */
    private byte[] readFile(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            byte[] bArr;
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream(1024);
            bArr = new byte[1024];
            while (true) {
                int n = fis.read(bArr);
                if (n == -1) {
                    break;
                }
                bos.write(bArr, 0, n);
            }
            // Both streams are closed on this path too; a failure to close is only printed and
            // never discards the bytes already read.
            bArr = bos.toByteArray();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                    return bArr;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return bArr;
                }
            }
            return bArr;
        } catch (Exception e3) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 11), e3);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e42) {
                    e42.printStackTrace();
                }
            }
            return null;
        } catch (Throwable ex) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e22) {
                    e22.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e222) {
                    e222.printStackTrace();
                }
            }
            throw ex;
        }
    }

    /**
     * Callers check isAvailable before get; get returns "" rather than null for an unknown key.
     */
    public interface ConfigSource {
        String get(String str);

        boolean isAvailable();
    }

    /**
     * Inner, non-static classes, so subclasses reach the enclosing manager's context, readFile and
     * parseJson through ConfigManager.this.
     */
    public abstract class BaseConfigSource implements ConfigSource {
        public String packageName;

        public BaseConfigSource(String packageName) {
            this.packageName = packageName;
        }
    }

    public class PrefsConfigSource extends BaseConfigSource implements ConfigSource {
        /**
         * Snapshot from getAll, taken on the first get and never refreshed, so later preference
         * writes are not seen by this instance.
         */
        private Map<String, ?> prefsCache;
        /**
         * Set before any work is done, so a failed or skipped sync is never retried by this
         * instance.
         */
        private boolean loaded = false;

        public PrefsConfigSource(String packageName) {
            super(packageName);
        }

        private void syncFromFile() {
            if (!this.loaded) {
                this.loaded = true;
                File file = new File(StringDecoder2.decryptString(new byte[]{}, 49));
                File tmpFile = null;
                if (file.exists()) {
                    // Keeps files whose path ends with the package name; if several match, only
                    // the first in listing order is used, and listFiles guarantees no particular
                    // order.
                    File[] files = file.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            if (pathname == null) {
                                return false;
                            }
                            String path = pathname.getPath();
                            if (!TextUtils.isEmpty(path) && path.endsWith(PrefsConfigSource.this.packageName)) {
                                return true;
                            }
                            return false;
                        }
                    });
                    if (files != null && files.length > 0) {
                        tmpFile = files[0];
                    }
                }
                if (tmpFile != null && tmpFile.exists()) {
                    String fileName = tmpFile.getName();
                    int lastIndex = fileName.lastIndexOf(this.packageName);
                    // Something must precede the package name, because that prefix holds the
                    // expected checksum. Example: package com.example and file name
                    // abc123com.example give lastIndex 6 and fileCRC abc123, while a file named
                    // exactly com.example gives 0 and is skipped.
                    if (lastIndex > 0) {
                        try {
                            SharedPreferences prefs = ConfigManager.this.context.getSharedPreferences(
                                    StringDecoder.decode(new byte[]{}, 237), 0);
                            // the file name part before the package name carries the content checksum
                            String fileCRC = fileName.substring(0, lastIndex);
                            String lastCRC = prefs.getString(StringDecoder.decode(new byte[]{}, 68) + this.packageName, "");
                            // A checksum equal to the one recorded by an earlier import means this
                            // file was already copied, so the read and parse are skipped.
                            if (lastCRC.equals(fileCRC)) {
                                Log.i(ConfigManager.this.TAG, StringDecoder.decode(new byte[]{}, 102));
                                return;
                            }
                            byte[] data = ConfigManager.this.readFile(tmpFile);
                            if (data == null) {
                                Log.e(ConfigManager.this.TAG, StringDecoder2.decryptString(new byte[]{}, 194));
                                return;
                            }
                            // The formatted CRC32 of the file bytes must equal the name prefix; on
                            // a mismatch the error is logged and nothing is imported.
                            CRC32 crc = new CRC32();
                            crc.update(data);
                            String crcStr = String.format(StringDecoder.decode(new byte[]{}, 217),
                                    new Object[]{Long.valueOf(crc.getValue())});
                            if (fileCRC.equals(crcStr)) {
                                Map<String, String> confs = ConfigManager.this.parseJson(data);
                                // An empty or null map imports nothing and records no checksum, so
                                // a later instance will read the file again.
                                if (confs != null && confs.size() > 0) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Records the checksum under a key built from a decoded prefix
                                    // and the package name. The imported settings go into the same
                                    // preferences file, and everything is written in one commit.
                                    editor.putString(StringDecoder.decode(new byte[]{}, 5) + this.packageName, crcStr);
                                    for (Map.Entry<String, String> entry : confs.entrySet()) {
                                        editor.putString((String) entry.getKey(), (String) entry.getValue());
                                    }
                                    // commit writes synchronously and reports failure; either way
                                    // the sync is over for this instance because loaded is already
                                    // true.
                                    if (!editor.commit()) {
                                        Log.e(ConfigManager.this.TAG, StringDecoder.decode(new byte[]{}, 174));
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            Log.e(ConfigManager.this.TAG, StringDecoder2.decryptString(new byte[]{}, 163));
                        } catch (Exception ex) {
                            Log.e(ConfigManager.this.TAG, StringDecoder2.decryptString(new byte[]{}, 82), ex);
                        }
                    }
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // Always reports available; its real job is to run the one-time sync before get is
            // called.
            syncFromFile();
            return true;
        }

        @Override
        public String get(String name) {
            // Only String values are returned; a missing key or any other stored type gives "".
            SharedPreferences prefs = ConfigManager.this.context.getSharedPreferences(
                    StringDecoder.decode(new byte[]{}, 156), 0);
            if (this.prefsCache == null) {
                this.prefsCache = prefs.getAll();
            }
            Object obj = this.prefsCache.get(name);
            if (obj == null) {
                return "";
            }
            if (obj instanceof String) {
                return (String) obj;
            }
            return "";
        }
    }

    public class FileConfigSource extends BaseConfigSource implements ConfigSource {
        /**
         * Null until the first get; afterwards it exists even if the read failed, so the file is
         * never read twice.
         */
        private Map<String, String> cache;

        public FileConfigSource(String packageName) {
            super(packageName);
        }

        private void loadFromFile() {
            if (this.cache == null) {
                // Created before reading, so a missing or unparsable file leaves an empty cache
                // and get returns "" for every key from then on.
                this.cache = new HashMap();
                byte[] data = ConfigManager.this.readFile(new File(
                        StringDecoder.decode(new byte[]{}, 130) + this.packageName));
                if (data == null) {
                    Log.e(ConfigManager.this.TAG, StringDecoder.decode(new byte[]{}, 164));
                    return;
                }
                try {
                    Map<String, String> confs = ConfigManager.this.parseJson(data);
                    if (confs != null) {
                        this.cache.putAll(confs);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // Once the cache exists this is true without touching the disk; before that it depends
            // on a file existing at a decoded prefix followed by the package name.
            return this.cache != null || new File(
                    StringDecoder2.decryptString(new byte[]{}, 239) + this.packageName).exists();
        }

        @Override
        public String get(String name) {
            // Loads on first use; getValueFromSources reaches this only after isAvailable returned
            // true.
            loadFromFile();
            String value = (String) this.cache.get(name);
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }
}
