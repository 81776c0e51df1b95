/*
 * Builds a static table from type to components once when the class loads, registering one
 * AdServiceImpl at slot 0 under the LegacyCallback key. getComponentsByClass hands that same
 * mutable map to every caller.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.listeners.ComponentCache;
import app.ads.service.AdServiceImpl;
import app.analytics.spi.LegacyCallback;

public final class ServiceFactoryRegistry implements ComponentCache {
    private static final HashMap<Class, SparseArray<Object>> factories;
    
    static {
        factories = new HashMap<>();
        final SparseArray<Object> components = new SparseArray<Object>();
        factories.put(LegacyCallback.class, components);
        components.put(0, new AdServiceImpl());
    }
    
    @Override
    public HashMap<Class, SparseArray<Object>> getComponentsByClass() {
        return factories;
    }
}
