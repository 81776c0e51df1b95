/*
 * A DexClassLoader that can send some class lookups to a second loader set after construction.
 * That second loader is separate from the parent passed to the constructor.
 */
package com.vivo.unionsdk.init;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import app.crypto.strings.StringDecoder;

public class PluginClassLoader extends DexClassLoader {
    /**
     * Null until setParentLoader is called. While it is null, the prefix rule is skipped and
     * failed loads end in ClassNotFoundException.
     */
    private ClassLoader parentLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setParentLoader(ClassLoader parentLoader) {
        this.parentLoader = parentLoader;
    }

    // Classes under the configured prefix, and classes the dex cannot load, come from the fallback loader.
    @Override
    public Class<?> loadClass(String cls, boolean resolve) throws ClassNotFoundException {
        // An empty or null name never takes the prefix path, so it goes to the dex lookup.
        if (this.parentLoader != null && !TextUtils.isEmpty(cls) && cls.startsWith(StringDecoder.decryptString(new byte[]{}, 254))) {
            // Only the name is passed here, so the resolve flag is not forwarded to the second
            // loader.
            return this.parentLoader.loadClass(cls);
        }

        try {
            return super.loadClass(cls, resolve);
        } catch (Throwable e) {
            LOG.d(StringDecoder.decryptString(new byte[]{}, 216), StringDecoder.decryptString(new byte[]{}, 109) + cls);
            if (this.parentLoader == null) {
                throw new ClassNotFoundException(cls, e);
            }
            return this.parentLoader.loadClass(cls);
        }
    }
}
