/*
 * Groups the entries and names of the SDK's manifest snapshot into separate lists, one per kind.
 * The getters hand out the live lists themselves and there are no setters, so entries are added
 * through the lists the getters return.
 */
package com.vivo.unionsdk.pkg;

import java.util.ArrayList;

/** What the SDK's manifest snapshot declares: components, meta-data and reserved resource names. */
public class ComponentRegistry {
    /**
     * Activities, aliases and receivers hold ActivityInfoEntry items, while services and providers
     * keep only ComponentInfo names.
     */
    private final ArrayList<ActivityInfoEntry> activities = new ArrayList<>();
    private final ArrayList<ActivityInfoEntry> activityAliases = new ArrayList<>();
    private final ArrayList<ActivityInfoEntry> receivers = new ArrayList<>();
    private final ArrayList<ComponentInfo> services = new ArrayList<>();
    private final ArrayList<ComponentInfo> providers = new ArrayList<>();
    private final ArrayList<ManifestEntry> metaData = new ArrayList<>();
    /**
     * Reserved resource names are kept as plain strings, one list per resource type.
     */
    private final ArrayList<String> stringNames = new ArrayList<>();
    private final ArrayList<String> drawableNames = new ArrayList<>();
    private final ArrayList<String> layoutNames = new ArrayList<>();

    public ArrayList<ActivityInfoEntry> getActivities() {
        return activities;
    }

    public ArrayList<ActivityInfoEntry> getActivityAliases() {
        return activityAliases;
    }

    public ArrayList<ActivityInfoEntry> getReceivers() {
        return receivers;
    }

    public ArrayList<ComponentInfo> getServices() {
        return services;
    }

    public ArrayList<ComponentInfo> getProviders() {
        return providers;
    }

    public ArrayList<ManifestEntry> getMetaData() {
        return metaData;
    }

    public ArrayList<String> getStringNames() {
        return stringNames;
    }

    public ArrayList<String> getDrawableNames() {
        return drawableNames;
    }

    public ArrayList<String> getLayoutNames() {
        return layoutNames;
    }
}
