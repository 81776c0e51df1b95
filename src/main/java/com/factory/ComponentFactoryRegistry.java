/*
 * Builds a fixed table of component instances, keyed by type, once when the class loads. Each key
 * maps to a SparseArray indexed by integer slot, and here each array holds a single instance at
 * slot 0.
 */
package com.factory;

import android.util.SparseArray;

import java.util.HashMap;

import app.analytics.spi.IntentResultHandler;
import app.analytics.spi.RewardMarker;
import app.listeners.ComponentCache;
import app.listener.AppLifecycleServiceImpl;
import app.pay.LifecycleBridge;

public final class ComponentFactoryRegistry implements ComponentCache {
    private static final HashMap<Class, SparseArray<Object>> factories;
    
    static {
        factories = new HashMap<>();
        final SparseArray<Object> components = new SparseArray<Object>();
        factories.put(RewardMarker.class, components);
        components.put(0, new AppLifecycleServiceImpl());
        final SparseArray<Object> resultHandlers = new SparseArray<Object>();
        factories.put(IntentResultHandler.class, resultHandlers);
        resultHandlers.put(0, new LifecycleBridge());
    }
    
    /**
     * Returns the static map itself rather than a copy, so every caller and every instance share
     * it and see any change made to it.
     */
    @Override
    public HashMap<Class, SparseArray<Object>> getComponentsByClass() {
        return factories;
    }
}
