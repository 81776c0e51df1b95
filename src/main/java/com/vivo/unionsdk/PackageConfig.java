/*
 * Collects an installed package's components into four maps keyed by component name, plus the
 * package's meta-data bundle. Each add method overwrites an earlier entry of the same name, so the
 * last one added wins. The getters return the live maps rather than copies, so a caller that
 * changes them changes this object.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.pkg.ActivityInfoEntry;
import com.vivo.unionsdk.pkg.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

/** What the game's installed package declares, by component name. */
public class PackageConfig {
    private final Map<String, ActivityInfoEntry> activities = new HashMap<>();
    private final Map<String, ActivityInfoEntry> receivers = new HashMap<>();
    private final Map<String, ComponentInfo> services = new HashMap<>();
    private final Map<String, ComponentInfo> providers = new HashMap<>();
    /**
     * Stays null until setMetaData is called.
     */
    private Bundle metaData;

    public void addActivity(ActivityInfoEntry entry) {
        // A null entry throws here, because its name is read before the put.
        activities.put(entry.getName(), entry);
    }

    public void addReceiver(ActivityInfoEntry entry) {
        receivers.put(entry.getName(), entry);
    }

    public void addService(ComponentInfo info) {
        services.put(info.getName(), info);
    }

    public void addComponent(ComponentInfo info) {
        // Components added here are filed under providers and come back from getProviderMap.
        providers.put(info.getName(), info);
    }

    public Map<String, ActivityInfoEntry> getActivities() {
        return activities;
    }

    public Map<String, ActivityInfoEntry> getReceiverMap() {
        return receivers;
    }

    public Map<String, ComponentInfo> getServiceMap() {
        return services;
    }

    public Map<String, ComponentInfo> getProviderMap() {
        return providers;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }
}
