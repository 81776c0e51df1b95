/*
 * Instantiates module classes listed in a string map and starts them. Each entry whose key begins
 * with a fixed prefix has its value used as a fully qualified class name. That class is loaded by
 * reflection, built through its no-argument constructor and added to the shared ModuleRegistry.
 * After every entry has been scanned, the registry starts all the modules it holds with the given
 * context.
 */
package com.vivo.unionsdk.modules;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 模块加载ModuleLoader
 *
 */
public class ModuleLoader {

    public static void loadModules(Context context, Map<String, String> config) {
        for (String key : config.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                // Entries with an empty key, a key without the prefix or an empty value are
                // skipped without logging.
                if (key.startsWith(StringDecoder2.decode(new byte[]{}, 187))) {
                    String className = config.get(key);
                    if (!TextUtils.isEmpty(className)) {
                        // A missing class, a class that is not a Module, or one without an
                        // accessible no-argument constructor is logged and reported, and the loop
                        // carries on with the next entry.
                        try {
                            Class<?> moduleClass = Class.forName(className);
                            Module module = (Module) moduleClass.newInstance();
                            ModuleRegistry.getInstance().addModule(module);
                        } catch (Exception e) {
                            String msg = StringDecoder2.decode(new byte[]{}, 52) + className + StringDecoder.decryptString(new byte[]{}, 96);
                            LOG.e(StringDecoder2.decode(new byte[]{}, 28), msg, e);
                            StabilityMonitor.getInstance().reportException(e, false);
                        }
                    }
                }
            }
        }

        // Runs once after the scan, over the whole singleton registry, so modules added by earlier
        // calls are started again as well.
        ModuleRegistry.getInstance().startAll(context);
    }

}
