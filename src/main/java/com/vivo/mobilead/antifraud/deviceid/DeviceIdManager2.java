/*
 * Collects a device identifier from several persisted places (SharedPreferences entries and files
 * under external storage) and writes a new value back to some of them. A lazily created singleton
 * holds six IdSource objects that init builds; fillSink copies every source's value into a
 * DeviceIdSink, getFirstId returns the first non-empty value among three of them, and storeValue
 * writes to the settings and storage-file sources. Each source extends LockedIdSource, which wraps
 * reads in a fair read lock with a 50 ms wait and writes in the write lock, while
 * PrefsBackedSource and FileBackedSource supply the actual storage. init must run first: fillSink
 * dereferences every source field directly, and the other accessors return "" until their field is
 * set.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.common.AppContextHolder;
import com.vivo.mobilead.antifraud.log.CryptoUtil;
import com.vivo.mobilead.antifraud.log.StringDecryptor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class DeviceIdManager2 {
    /**
     * Created on first getInstance call with double-checked locking on the class object.
     */
    private static DeviceIdManager2 instance;

    /**
     * Result of firstNonEmpty when every source is empty, null or throws.
     */
    private static String defaultValue = "";

    /**
     * This and the five source fields below stay null until init assigns them.
     */
    private IdSource settingsSource;

    private IdSource storageFileSource;

    private IdSource systemPropertySource;

    private IdSource fileListSource;

    private IdSource packageSource;

    private IdSource directorySource;

    private DeviceIdManager2() {
    }

    public static DeviceIdManager2 getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager2.class) {
                if (instance == null) {
                    instance = new DeviceIdManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 遍历资源列表，只要任意一个不为空就返回该项内容
     */
    private static String firstNonEmpty(List<IdSource> sources) {
        // Sources are tried in list order and a throwing source is skipped, so if the first throws
        // and the second returns "abc", the result is "abc".
        for (IdSource source : sources) {
            try {
                String value = source.get();
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (Throwable ignore) {
            }
        }
        return defaultValue;
    }

    /**
     * Each setter receives whatever its source's get returns, which is "" when that source's read
     * lock could not be taken within 50 ms; the first id is computed again through getFirstId
     * rather than reused from the values above.
     */
    public final void fillSink(DeviceIdSink deviceIdSink) {
        deviceIdSink.setSettingsId(settingsSource.get());
        deviceIdSink.setStorageFileId(storageFileSource.get());
        deviceIdSink.setSystemPropertyId(systemPropertySource.get());
        deviceIdSink.setFileListId(fileListSource.get());
        deviceIdSink.setPackageId(packageSource.get());
        deviceIdSink.setDirectoryId(directorySource.get());
        deviceIdSink.setFirstId(getFirstId());
    }

    /**
     * Only these two sources are written; LockedIdSource.put drops an empty key before any storage
     * is touched.
     */
    public final void storeValue(String key) {
        if (settingsSource != null) {
            settingsSource.put(key);
        }

        if (storageFileSource != null) {
            storageFileSource.put(key);
        }
    }

    /**
     * All six sources are built inside one try in this order, so if a constructor throws, that
     * field and the ones after it keep their previous values (null on the first call). settingKey
     * feeds the hashed prefs name and the storage file's value prefix; outsideSource becomes the
     * file-name suffix for the storage-file and external-directory sources.
     */
    public final synchronized void init(String outsideSource, String settingKey) {
        try {
            settingsSource = new KeyedPrefsSource(settingKey);
            storageFileSource = new StorageFileSource(settingKey, outsideSource);
            systemPropertySource = new SystemPropertySource();
            fileListSource = new SingleFileListSource();
            packageSource = new PackageSuffixSource();
            directorySource = new ExternalDirFileSource(outsideSource);
        } catch (Exception ignore) {
        }
    }

    public final synchronized String getStorageId() {
        if (storageFileSource == null) {
            return "";
        }
        return storageFileSource.get();
    }

    /**
     * Priority is settings, then package, then system property, skipping sources that are still
     * null; for example settings returning "" and package returning "x" gives "x". A source whose
     * lock times out returns "" and is passed over the same way.
     */
    public final synchronized String getFirstId() {
        List<IdSource> sources = new ArrayList<>();
        if (settingsSource != null) {
            sources.add(settingsSource);
        }
        if (packageSource != null) {
            sources.add(packageSource);
        }
        if (systemPropertySource != null) {
            sources.add(systemPropertySource);
        }
        for (IdSource source : sources) {
            String value = source.get();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }

        return "";
    }

    public final synchronized String getSettingsId() {
        if (settingsSource == null) {
            return "";
        }
        return settingsSource.get();
    }

    /**
     * Prefs name and key are computed once when the class loads and never change afterwards.
     */
    public static final class ConstantPrefsSource extends PrefsBackedSource {
        private static final String prefsName = StringDecryptor.decodeString(StringDecoder.decryptString(new byte[]{}, 47));
        private static final String prefsKey = StringDecryptor.decodeString(StringDecoder2.decode(new byte[]{}, 214));

        public ConstantPrefsSource() {
        }

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getPrefsKey() {
            return prefsKey;
        }
    }

    /**
     * Reads and writes a SharedPreferences entry whose file name and key are decoded again on each
     * call.
     */
    public static final class SystemPropertySource extends PrefsBackedSource {

        private SystemPropertySource() {
        }

        @Override
        public final String getPrefsName() {
            return StringDecryptor.decodeString(StringDecoder2.decode(new byte[]{}, 148));
        }

        @Override
        public final String getPrefsKey() {
            return StringDecryptor.decodeString(StringDecoder.decryptString(new byte[]{}, 158));
        }
    }

    /**
     * Holds one fixed path, relative to the external storage root that FileBackedSource prepends.
     */
    public static final class SingleFileListSource extends FileBackedSource {
        private static final String fileName = StringDecryptor.decodeString(StringDecoder2.decode(new byte[]{}, 69));

        private List<String> paths;

        public SingleFileListSource() {
            paths = new ArrayList<>();
            paths.add(fileName);
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }
    }

    /**
     * Both the prefs file name and the key inside it are the same hash of the given key, a decoded
     * separator and the package name. When no context is available yet, or hashing throws, the key
     * stays null, so PrefsBackedSource then reads null and skips writes.
     */
    public static final class KeyedPrefsSource extends PrefsBackedSource {
        private String key;

        public KeyedPrefsSource(String key) {
            super();
            Context litePalContext = AppContextHolder.context;
            if (litePalContext == null) {
                return;
            }
            try {
                this.key = CryptoUtil.hash(
                        key + StringDecoder.decryptString(new byte[]{}, 107) + litePalContext.getPackageName());
            } catch (Exception ignore) {
            }
        }

        @Override
        public final String getPrefsName() {
            return key;
        }

        @Override
        public final String getPrefsKey() {
            return key;
        }
    }

    /**
     * Tries the same file name, suffixed with the caller's id, in five directories; the first
     * entry is empty, so its path is just a separator plus the name and the file lands directly in
     * the storage root.
     */
    public static final class ExternalDirFileSource extends FileBackedSource {
        private static final String fileName = StringDecryptor.decodeString(StringDecoder2.decode(new byte[]{}, 207));

        private static final String[] dirs = new String[]{"",
                StringDecryptor.decodeString(StringDecoder.decryptString(new byte[]{}, 35)),
                StringDecryptor.decodeString(StringDecoder2.decode(new byte[]{}, 217)),
                StringDecryptor.decodeString(StringDecoder.decryptString(new byte[]{}, 65)),
                StringDecryptor.decodeString(StringDecoder.decryptString(new byte[]{}, 107))};

        private List<String> paths;

        private String fullName;

        public ExternalDirFileSource(String id) {
            // With id "abc", fullName is fileName + "abc"; the same fullName is later the second
            // argument for decoding what was read.
            this.fullName = fileName + id;
            paths = new ArrayList<>();
            for (String dir : dirs) {
                paths.add(dir + File.separator + fullName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        @Override
        public final String read() {
            String encoded = super.read();
            if (TextUtils.isEmpty(encoded)) {
                return "";
            }
            return SMSDK.xx6(encoded, fullName);
        }
    }

    /**
     * Builds one path per entry of dirs, each ending in suffix plus the caller's id.
     */
    public static final class StorageFileSource extends FileBackedSource {
        private static final String suffix = StringDecryptor.decodeString(StringDecoder.decryptString(new byte[]{}, 200));

        private static final String[] dirs = new String[]{};

        private String baseName;

        private List<String> paths;

        public StorageFileSource(String baseName, String id) {
            this.baseName = baseName;
            String name = suffix + id;
            paths = new ArrayList<>();
            for (String dir : dirs) {
                paths.add(dir + File.separator + name);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        @Override
        public final void put(String value) {
            try {
                super.put(CryptoUtil.toHex(
                        (this.baseName + StringDecoder.decryptString(new byte[]{}, 94) + value).getBytes()));
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Prefs name and key are both hash(packageName + suffix), recomputed on every call, and return
     * null when no context is set.
     */
    public static final class PackageSuffixSource extends PrefsBackedSource {

        private static final String suffix = StringDecryptor.decodeString(StringDecoder.decryptString(new byte[]{}, 66));

        private PackageSuffixSource() {
        }

        @Override
        public final String getPrefsName() {
            Context ctx = AppContextHolder.context;
            if (ctx == null) {
                return null;
            }
            return CryptoUtil.hash(ctx.getPackageName() + suffix);
        }

        @Override
        public final String getPrefsKey() {
            return getPrefsName();
        }

        @Override
        public final String read() {
            // A null or empty stored value becomes "", and anything else is passed to SMSDK.xx6
            // with the same hashed name as its second argument.
            String encoded = super.read();
            if (TextUtils.isEmpty(encoded)) {
                return "";
            }
            return SMSDK.xx6(encoded, getPrefsName());
        }
    }

    /**
     * get returns the stored identifier or an empty value; put stores one.
     */
    public interface IdSource {
        String get();

        void put(String value);
    }

    /**
     * Each instance owns its own fair lock, so waiting threads are served in arrival order, but
     * only calls on the same source object are serialized, not different objects that use the same
     * storage.
     */
    public abstract static class LockedIdSource implements IdSource {
        private ReadWriteLock lock;

        private LockedIdSource() {
            lock = new ReentrantReadWriteLock(true);
        }

        public abstract void doWrite(String value);

        public abstract String read();

        @Override
        public final String get() {
            try {
                // Waiting at most 50 ms keeps get from blocking behind a slow writer; on timeout
                // or interruption it falls through to "", which callers cannot tell apart from an
                // absent value.
                boolean locked = lock.readLock().tryLock(50, TimeUnit.MILLISECONDS);
                if (locked) {
                    try {
                        String value = read();
                        return value;
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception ignore) {
            }

            return "";
        }

        @Override
        public void put(String value) {
            if (TextUtils.isEmpty(value)) {
                return;
            }

            try {
                lock.writeLock().lock();
                doWrite(value);
            } catch (Exception ignore) {
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    public abstract static class PrefsBackedSource extends LockedIdSource {

        private PrefsBackedSource() {
        }

        /**
         * Opens the prefs file in private mode and returns null when the shared context has not
         * been set.
         */
        private static SharedPreferences openPrefs(String fileName) {
            Context ctx = AppContextHolder.context;
            if (ctx == null) {
                return null;
            }
            return ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }

        public abstract String getPrefsName();

        @Override
        public final void doWrite(String value) {
            try {
                String name = getPrefsName();
                String key = getPrefsKey();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return;
                }
                SharedPreferences prefs = openPrefs(name);
                if (prefs == null) {
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                editor.apply();
            } catch (Exception ignore) {
            }
        }

        public abstract String getPrefsKey();

        @Override
        public String read() {
            try {
                String name = getPrefsName();
                String key = getPrefsKey();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return null;
                }
                SharedPreferences prefs = openPrefs(name);
                if (prefs == null) {
                    return null;
                }
                return prefs.getString(key, "");
            } catch (Exception ignore) {
                return "";
            }
        }
    }

    /**
     * Paths from getPaths are relative and are resolved against the external storage root on each
     * read or write.
     */
    public abstract static class FileBackedSource extends LockedIdSource {

        private FileBackedSource() {
        }

        private static String getExternalRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getPaths();

        @Override
        public final void doWrite(String value) {
            try {
                String decoded = StringDecoder.decryptString(new byte[]{},40);
                if (!CryptoUtil.isNotEmptyTrimmed(decoded)) {
                    return;
                }
                Set<String> blockedEvents = VivoAntiFraud.option.getBlockedEvents();
                if (blockedEvents != null && blockedEvents.contains(StringDecryptor.decodeString(StringDecoder2.decode(new byte[]{},193)))) {
                    return;
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }
                String root = getExternalRoot();
                for (String name : paths) {
                    File file = new File(root + File.separator + name);
                    try {
                        if (!file.exists()) {
                            File parentDir = file.getParentFile();
                            // Creates any missing parent directories before the temporary file is
                            // opened next to the target.
                            parentDir.mkdirs();
                            // written to a temporary file first, then renamed into place
                            File tempFile = new File(file.getPath() + StringDecoder2.decode(new byte[]{},34));
                            if (StringDecryptor.isEmpty(value)) {
                                throw new IOException(StringDecoder2.decode(new byte[]{-74,-33,-77,-42,-10,-103,-21,-53,-87,-48,-92,-63,-78,-110,-9,-102,-22,-98,-25},208));
                            }
                            FileWriter fos = null;
                            try {
                                fos = new FileWriter(tempFile);
                                fos.write(value);
                            } finally {
                                if (fos != null) {
                                    fos.close();
                                }
                            }
                            tempFile.renameTo(file);
                        }
                    } catch (Exception ignore) {
                    }
                }
            } catch (Exception ignore) {
            }
        }

        @Override
        public String read() {
            try {
                String decoded = StringDecoder.decryptString(new byte[]{
                        0x76,0x74,0x43,0x30,0x78,0x71,0x6e,0x41,0x70,0x49,0x72,0x36,0x6e,0x2b,0x32,0x41,0x36,0x5a,0x72,0x70,0x67,
                        0x4f,0x2b,0x42,0x72,0x2f,0x32,0x34,0x2b,0x62,0x33,0x69,0x70,0x2f,0x2b,0x72,0x37,0x72,0x7a,0x79,0x73,0x2f,
                        0x2b,0x67,0x38,0x36,0x66,0x6f,0x75,0x76,0x75,0x38,0x2b,0x51,0x3d,0x3d,0xa
                },223);
                if (!CryptoUtil.isNotEmptyTrimmed(decoded)) {
                    return null;
                }
                Set<String> blockedEvents = VivoAntiFraud.option.getBlockedEvents();
                if (blockedEvents != null && blockedEvents.contains(StringDecryptor.decodeString(StringDecoder.decryptString(new byte[]{},60)))) {
                    return "";
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }
                String root = getExternalRoot();
                for (String name : paths) {
                    File file = new File(root + File.separator + name);
                    try {
                        if (file.exists()) {
                            return CryptoUtil.readFile(file);
                        }
                    } catch (Exception ignore) {
                    }
                }

            } catch (Exception ignore) {
            }
            return "";
        }
    }
}
