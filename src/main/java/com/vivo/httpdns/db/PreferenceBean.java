/*
 * Binds annotated fields of a subclass to entries of one private SharedPreferences file through
 * reflection. The constructor takes the file name from the nearest PrefName annotation plus an
 * optional suffix. The first readAll scans PrefField fields up the class chain into a
 * key-to-KeyParam map, then loads each stored value into its field once, decrypting String fields
 * of the encrypt group. apply and commit write field values back, for all groups or one,
 * encrypting those same fields. readAll, apply and commit share one lock; toString does not take
 * it.
 */
package com.vivo.httpdns.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.util.AesCrypto;

/**
 *  Bean whose annotated fields are read from and saved to Shared Preferences.
 */
public abstract class PreferenceBean {

    private static final String TAG = null;

    /**
     * Type codes from getClassType; they pick the getter in read and the putter in write.
     * getClassType never returns the unknown code, which reads as null and writes nothing.
     */
    private static final int TYPE_Un_know = 0;
    private static final int TYPE_String = 1;
    private static final int TYPE_boolean = 2;
    private static final int TYPE_short = 3;
    private static final int TYPE_int = 4;
    private static final int TYPE_long = 5;
    private static final int TYPE_float = 6;
    private static final int TYPE_StringSet = 7;

    /**
     * Values for PrefField.group: only String fields in GROUP_ENCRYPT are encrypted when stored,
     * and GROUP_ALL, passed to update, selects every group.
     */
    public static final int GROUP_ENCRYPT = 1;
    // 读取，保存，分组设置，0 --> GROUP_PRIORITY, -1 --> 所有，1 --> GROUP_ENCRYPT
    private static final int GROUP_PRIORITY = 0;
    private static final int GROUP_ALL = -1;

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PrefName {
        /**
         * 文件的名称。
         */
        String value() default "";
    }

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PrefField {
        /**
         * Shared Preferences 中保存的Key.
         */
        String value() default "";

        /**
         * Shared Preferences 分组
         */
        int group() default GROUP_PRIORITY;



    }

    /**
     * One entry of the key map: the bound field, its group and type code, and the value used when
     * the key is absent from the file.
     */
    public static class KeyParam {
        private final int group;
        private final Field field;
        private final int type;
        private Object defaultValue;

        private KeyParam(int group, Field field, int type, Object defaultValue) {
            super();
            this.group = group;
            this.field = field;
            this.type = type;
            this.defaultValue = defaultValue;
        }

        public static Object getDefaultValue(KeyParam keyParam) {
            return keyParam.defaultValue;
        }

        public static Field getField(KeyParam keyParam) {
            return keyParam.field;
        }

        public static Object setDefaultValue(KeyParam keyParam, Object defaultValue) {
            keyParam.defaultValue = defaultValue;
            return defaultValue;
        }

        public static int getType(KeyParam keyParam) { return keyParam.type; }

        public static int getGroup(KeyParam keyParam) { return keyParam.group; }



    }

    /**
     * Preference key to field binding. It stays null until the first readAll, and while it is null
     * apply and commit write nothing.
     */
    private Map<String, KeyParam> mKeyValues;

    public Context mContext;
    private SharedPreferences mPreference;
    private String mFileName;
    /**
     * Becomes true once readAll has loaded the fields, after which readAll returns without reading
     * again.
     */
    private boolean mFetchDefaultValue;
    /**
     * Guards building of the key map and every read and write pass.
     */
    private final Object mLock = new Object();

    public PreferenceBean() {}

    /**
     * 读取：初始化在当前对象新增的Shared Preferences数据(新增的字段){@link #initKeyParams()}里面的
     * 数据。
     */
    public PreferenceBean readAll() {
        return readAll(false);
    }

    /**
     * 读取：初始化在当前对象新增的Shared Preferences数据(新增的字段){@link #initKeyParams()}里面的
     * 数据。
     *
     * @param fecthDefaultValue 是否将字段的当前值作为默认值
     */
    public PreferenceBean readAll(boolean fecthDefaultValue) {
        synchronized (mLock) {
            // Built on first use under the lock, so concurrent callers never build it twice.
            if (mKeyValues == null) {
                mKeyValues = initKeyParams();
            }
            // Only the first call loads; a later call returns this unchanged, even with
            // fecthDefaultValue true.
            if (mFetchDefaultValue == false) {
                for (Map.Entry<String, KeyParam> entry : mKeyValues.entrySet()) {
                    String key = entry.getKey();
                    KeyParam value = entry.getValue();
                    if (fecthDefaultValue) {
                        // Makes the field's current value the default for every type, so a key
                        // missing from the file leaves the field as it is. Without this, String
                        // and Set fields are set to null when their key is missing, because
                        // initKeyParams stores defaults only for primitives.
                        KeyParam.setDefaultValue(value, get(KeyParam.getField(value)));
                    }
                    Object object = read(key, KeyParam.getType(value), KeyParam.getDefaultValue(value));
                    // Compared by reference: a missing key makes the getter hand back the default
                    // object itself, so only a value actually stored for an encrypt-group String
                    // is decrypted.
                    if (object != null && object != KeyParam.getDefaultValue(value) && KeyParam.getGroup(value) == GROUP_ENCRYPT && KeyParam.getType(value) == TYPE_String) {
                        // 解密数据
                        try {
                            // If decryption throws, the field keeps its current value and the
                            // error is only logged.
                            String decrypt = AesCrypto.decrypt((String)object, StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decryptString(new byte[]{}, 18));
                            set(KeyParam.getField(value), decrypt);
                        } catch (Exception e) {
                            if (FileLogger.selfLogEnabled) {
                                FileLogger.error(StringDecoder2.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 3) + KeyParam.getField(value).getName(), e);
                            }
                        }
                    } else {
                        set(KeyParam.getField(value), object);
                    }
                }
                // Set only after every key is processed, so an exception from read, such as a
                // stored value of another type, leaves it false and the next call tries again.
                mFetchDefaultValue = true;
            }
            return this;
        }
    }

    /**
     * 应用：保存所有分组的数据。
     */
    public void apply() {
        apply(GROUP_ALL);
    }

    /**
     * 提交：保存所有分组的数据。
     */
    public boolean commit() {
        return commit(GROUP_ALL);
    }

    /**
     * 应用：某个分组的数据。
     */
    public void apply(int group) {
        // apply queues the disk write and returns at once, while commit below writes synchronously
        // and reports success.
        synchronized (mLock) {
            final android.content.SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                editor.apply();
            }
        }

    }

    /**
     * 提交：某个分组的数据。
     *
     * @return 是否保存成功
     */
    public boolean commit(int group) {
        synchronized (mLock) {
            boolean result = false;
            final android.content.SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                // Stays false both when writing fails and when readAll has not run, since update
                // then returns null.
                result = editor.commit();
            }
            return result;
        }
    }

    @Override
    public String toString() {
        return toStringInner(false);
    }

    /**
     * To simple string, without the preference keys and the file name.
     */
    public String toSimpleString() {
        return toStringInner(true);
    }

    /**
     * Lists each bound field's name, its key unless simple, then its current value, and finally
     * the file name unless simple. Entries follow HashMap order, which is unspecified, and none
     * are listed before readAll.
     */
    private String toStringInner(boolean simpleString) {
        StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[]{}, 249));
        if (mKeyValues != null) {
            for (Map.Entry<String, KeyParam> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                KeyParam value = entry.getValue();
                sb.append(KeyParam.getField(value).getName());

                if (!simpleString) {
                    sb.append(StringDecoder.decryptString(new byte[]{}, 248));
                    sb.append(key);
                }

                sb.append(StringDecoder2.decode(new byte[]{}, 225));
                Object dataValue = get(KeyParam.getField(value));

                if (!(dataValue instanceof Set)) {
                    sb.append(dataValue);
                } else {
                    sb.append(dataValue.toString());
                }

                sb.append(StringDecoder.decryptString(new byte[]{}, 209));
            }
        }
        sb.append(StringDecoder2.decode(new byte[]{}, 0));

        if (!simpleString) {
            sb.append(StringDecoder.decryptString(new byte[]{}, 30));
            sb.append(mFileName);
            sb.append(StringDecoder2.decode(new byte[]{}, 150));
        }

        return sb.toString();
    }

    /**
     * Copies field values into a new editor without saving it; the caller applies or commits.
     * Returns null before readAll because no bindings exist yet.
     */
    private android.content.SharedPreferences.Editor update(int group) {
        if (mKeyValues != null) {
            final android.content.SharedPreferences.Editor editor = mPreference.edit();
            // 并非所有的都进行更新。
            for (Map.Entry<String, KeyParam> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                KeyParam value = entry.getValue();
                // With a specific group, keys of other groups keep their stored values.
                if ((group != GROUP_ALL) && (KeyParam.getGroup(value) != group)) {
                    continue;
                }
                Object object = get(KeyParam.getField(value));
                if (object != null && KeyParam.getGroup(value) == GROUP_ENCRYPT && KeyParam.getType(value) == TYPE_String) {
                    // 加密数据
                    if (TextUtils.isEmpty((String)object)) {
                        continue;
                    }
                    try {
                        String encrypt = AesCrypto.encrypt((String)object, StringDecoder.decryptString(new byte[]{}, 89), StringDecoder.decryptString(new byte[]{}, 189));
                        write(editor, key, KeyParam.getType(value), encrypt);
                    } catch (Exception e) {
                        if (FileLogger.selfLogEnabled) {
                            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 131), StringDecoder.decryptString(new byte[]{}, 237) + KeyParam.getField(value).getName(), e);
                        }
                    }
                } else {
                    // Values that are not encrypted go to the editor as they are, including a null
                    // String or Set.
                    write(editor, key, KeyParam.getType(value), object);
                }
            }
            return editor;
        }
        return null;
    }

    private void write(android.content.SharedPreferences.Editor editor, String key, int type, Object value) {
        switch (type) {
            case TYPE_Un_know:
                break;
            case TYPE_String:
                editor.putString(key, (String)value);
                break;
            case TYPE_boolean:
                editor.putBoolean(key, (boolean)value);
                break;
            case TYPE_short:
                // A short is stored as an int and narrowed back to short in read.
                editor.putInt(key, (short)value);
                break;
            case TYPE_int:
                editor.putInt(key, (int)value);
                break;
            case TYPE_long:
                editor.putLong(key, (long)value);
                break;
            case TYPE_float:
                editor.putFloat(key, (float)value);
                break;
            case TYPE_StringSet:
                editor.putStringSet(key, (Set<String>)value);
                break;
            default:
                break;

        }
    }

    /**
     * The name is the PrefName value, the suffix, or both joined by a separator. If both are empty
     * it throws IllegalAccessError. For example, a PrefName value of cache with suffix x gives
     * cache, the separator, then x.
     */
    public PreferenceBean(Context context, String suffix) {
        super();
        mContext = context;
        mFetchDefaultValue = false;
        String name = getEntryName();
        if (!TextUtils.isEmpty(suffix)) {
            if (!TextUtils.isEmpty(name)) {
                name = name + StringDecoder.decryptString(new byte[]{}, 234) + suffix;
            } else {
                name = suffix;
            }
        }
        mFileName = name;
        if (TextUtils.isEmpty(mFileName)) {
            // 无效 entry name
            throw new IllegalAccessError(StringDecoder2.decode(new byte[]{}, 103));
        }
        // Opened once here; every read and write uses this private-mode file.
        mPreference = context.getSharedPreferences(mFileName, android.content.Context.MODE_PRIVATE);
    }

    /**
     * Walks from the runtime class up to, but not including, PreferenceBean. The first class
     * carrying PrefName wins even if its value is empty, and when none is found the name is empty.
     */
    private String getEntryName() {
        Class<?> clazz = getClass();
        do {
            if (clazz.isAnnotationPresent(PrefName.class)) {
                PrefName name = (PrefName)clazz.getAnnotation(PrefName.class);
                if (name != null) {
                    return name.value();
                }
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null && clazz != PreferenceBean.class);
        return "";
    }

    /**
     * Covers declared fields of any visibility in every class from the runtime class up to
     * PreferenceBean. Fields with an empty key are ignored, a key used twice throws
     * IllegalArgumentException, and an unsupported field type throws through getClassType.
     */
    private Map<String, KeyParam> initKeyParams() { // 注意多线程
        Class<?> _clazz = getClass();
        Map<String, KeyParam> _map = new HashMap<String, KeyParam>();
        do {
            for (Field field : _clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrefField.class)) {
                    PrefField prefField = field.getAnnotation(PrefField.class);
                    String key = prefField.value();
                    int group = prefField.group();
                    if (!TextUtils.isEmpty(key)) {
                        if (_map.containsKey(key)) {
                            throw new IllegalArgumentException(StringDecoder.decryptString(new byte[]{}, 42) + key + StringDecoder2.decode(new byte[]{}, 153));
                        } else {
                            int type = getClassType(field.getType());
                            // Only primitive fields get their current value as default, since the
                            // typed getters in read unbox it; String and Set fields start with
                            // null.
                            KeyParam keyParam = new KeyParam(group, field, type, field.getType().isPrimitive() ? get(field) : null);
                            _map.put(key, keyParam);
                        }
                    }
                }
            }
            _clazz = _clazz.getSuperclass();
        } while (_clazz != null && _clazz != PreferenceBean.class);

        return _map;
    }

    /**
     * Matches the declared type exactly, so boxed types such as Integer, or a field declared as
     * HashSet rather than Set, are rejected.
     */
    private int getClassType(Class<?> clazz) {
        if (clazz == String.class) {
            return TYPE_String;
        } else if (clazz == boolean.class) {
            return TYPE_boolean;
        } else if (clazz == short.class) {
            return TYPE_short;
        } else if (clazz == int.class) {
            return TYPE_int;
        } else if (clazz == long.class) {
            return TYPE_long;
        } else if (clazz == float.class) {
            return TYPE_float;
        } else if (clazz == Set.class) {
            return TYPE_StringSet;
        } else {
            throw new IllegalArgumentException(StringDecoder.decryptString(new byte[]{}, 34) + clazz.getName());
        }
    }

    /**
     * Calls the getter for the type code and passes the default. Casts such as
     * (boolean)defaultValue unbox it, so primitive types rely on the default captured in
     * initKeyParams.
     */
    private Object read(String key, int type, Object defaultValue) {
        switch (type) {
            case TYPE_Un_know:
                return null;
            case TYPE_String:
                return mPreference.getString(key, (String)defaultValue);
            case TYPE_boolean:
                return mPreference.getBoolean(key, (boolean)defaultValue);
            case TYPE_short:
                return (short) mPreference.getInt(key, (short)defaultValue);
            case TYPE_int:
                // An int key stored as a long makes getInt throw ClassCastException. The value is
                // then read with getLong and the default widened, so Integer 5 becomes 5L.
                try {
                    return mPreference.getInt(key, (int)defaultValue);
                } catch (ClassCastException e) {
                    if (FileLogger.selfLogEnabled) {
                        FileLogger.warn(StringDecoder.decryptString(new byte[]{}, 169), StringDecoder.decryptString(new byte[]{}, 208) + key + StringDecoder.decryptString(new byte[]{}, 205) + type, e);
                    }
                }
                long longDefValue = 0;
                if (defaultValue instanceof Integer) {
                    longDefValue = (int)defaultValue;
                } else if (defaultValue instanceof Long) {
                    longDefValue = (long)defaultValue;
                }
                return mPreference.getLong(key, longDefValue);
            case TYPE_long:
                // The mirror case: a long key stored as an int is read with getInt and a Long
                // default is narrowed by an int cast, so 5L becomes 5.
                try {
                    return mPreference.getLong(key, (long)defaultValue);
                } catch (ClassCastException e) {
                    if (FileLogger.selfLogEnabled) {
                        FileLogger.warn(StringDecoder2.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 95) + key + StringDecoder2.decode(new byte[]{}, 2) + type, e);
                    }
                }
                int intDefValue = 0;
                if (defaultValue instanceof Integer) {
                    intDefValue = (int)defaultValue;
                } else if (defaultValue instanceof Long) {
                    intDefValue = (int)(long)defaultValue;
                }
                // try to get int
                return mPreference.getInt(key, intDefValue);
            case TYPE_float:
                return mPreference.getFloat(key, (float)defaultValue);
            case TYPE_StringSet:
                return mPreference.getStringSet(key, (Set<String>)defaultValue);
            default:
                break;

        }
        return null;
    }

    /**
     * Reflective read of this instance's field; any failure, including access errors, gives null.
     */
    private Object get(Field field) {
        Object result = null;
        try {
            field.setAccessible(true);
            result = field.get(this);
        } catch (Throwable e) {
            result = null;
        }
        return result;
    }

    /**
     * Reflective write. Any failure, such as a value the field's type cannot take, is swallowed
     * and leaves the field unchanged.
     */
    private void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(this, value);
        } catch (Throwable e) {
            ;
        }
    }

}
