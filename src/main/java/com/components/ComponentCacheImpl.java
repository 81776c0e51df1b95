package com.components;

import android.util.SparseArray;

import java.util.HashMap;

import app.analytics.spi.CallbackRegistrar;
import app.callback.impl.CallbackDispatcher;
import app.listeners.ComponentCache;

public final class ComponentCacheImpl implements ComponentCache {

    private static final HashMap<Class, SparseArray<Object>> registry;

    static {
        registry = new HashMap<Class, SparseArray<Object>>();
        SparseArray<Object> array = new SparseArray<Object>();

        array.put(0, new CallbackDispatcher());
        registry.put(CallbackRegistrar.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentsByClass() {
        return registry;
    }
}
