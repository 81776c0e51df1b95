/*
 * A process-wide singleton that keeps SdkConfig objects keyed by user id, plus a map from package
 * name to the key registered for it. init must run before register, which reads the package name
 * from the stored context. register accepts only this app's own package, and getPluginForPackage
 * resolves package to key to config. getPlugin skips the package step and looks up by key
 * directly.
 */
package com.vivo.sdkplugin.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.strings.StringDecoder2;

public class PluginRegistry {

    private static PluginRegistry instance;

    private Context appContext;

    private String currentTag;

    private HashMap<String, String> packageToKey = new HashMap<>();
    private HashMap<String, SdkConfig> plugins = new HashMap<>();

    private PluginRegistry() {

    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized PluginRegistry getInstance() {
        if (instance == null) {
            instance = new PluginRegistry();
        }
        return instance;
    }

    public SdkConfig getPlugin(String key) {
        // Returns null when no config is stored under the key.
        SdkConfig config = plugins.get(key);
        return config;
    }


    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    public String getCurrentTag() {
        return currentTag;
    }

    public void init(Context context) {
        // Only the first context is kept and later calls do nothing; storing the application
        // context avoids holding on to an Activity.
        if (appContext != null) return;
        appContext = context.getApplicationContext();
    }

    public void register(String pkgName, SdkConfig config, SdkConfig config2) {
        // Throws NullPointerException if init has not been called yet.
        String currentPackageName = appContext.getPackageName();
        String s = StringDecoder2.decode(new byte[]{}, 153) + pkgName + StringDecoder2.decode(new byte[]{}, 48) + currentPackageName;
        LOG.i(StringDecoder2.decode(new byte[]{}, 148), s);
        // A package other than this app's own is logged and then ignored.
        if (!appContext.getPackageName().equals(pkgName)) return;
        synchronized (plugins) {
            // Each config is stored under its own user id, and a later registration with the same
            // id replaces the earlier one. Only the first config's id is linked to the package, so
            // config2 is reachable only through getPlugin.
            plugins.put(config.getUserId(), config);
            if (config2 != null) plugins.put(config2.getUserId(), config2);
        }
        packageToKey.put(pkgName, config.getUserId());
    }

    public void unregister(String pkg, int exitSdkPluginType) {
        // Removes only the package mapping: the configs stay in plugins and can still be found
        // through getPlugin. exitSdkPluginType is not read.
        packageToKey.remove(pkg);
    }

    public SdkConfig getPluginForPackage(String pkg) {
        // An empty package or an empty mapping returns null at once, before any map lookup.
        if (TextUtils.isEmpty(pkg) || packageToKey.size() <= 0) {
            return null;
        } else {
            String key = packageToKey.get(pkg);
            if (TextUtils.isEmpty(key)) {
                return null;
            } else {
                return plugins.get(key);
            }
        }
    }
}
