/*
 * Builds a fixed lookup table once, when the class loads, and hands it out through the
 * ComponentCache interface. The table maps each of six interface classes to a sparse array that
 * holds a single instance at key 0. Every caller gets the same map and the same instances.
 */
package com.components;

import android.util.SparseArray;

import java.util.HashMap;

import app.ads.loader.ServiceBridgeImpl;
import app.analytics.adapter.AnalyticsServiceImpl;
import app.analytics.spi.AnalyticsClient;
import app.analytics.spi.CallbackRegistrar;
import app.analytics.spi.EventTracker;
import app.analytics.spi.ExtendedCallback;
import app.analytics.spi.ItemSink;
import app.analytics.spi.RewardListener;
import app.callback.impl.CallbackDispatcher;
import app.listeners.ComponentCache;
import app.module.InitServiceImpl;
import app.sdk.core.LifecycleServiceImpl;
import app.sdk.core.service.ServiceBridge;

public final class ComponentCacheImpl implements ComponentCache {

    /**
     * Keys are interface classes and values are int-keyed SparseArrays; every entry here uses only
     * key 0, so looking up a class and then index 0 yields its one instance.
     */
    private static final HashMap<Class, SparseArray<Object>> registry;

    static {
        registry = new HashMap<Class, SparseArray<Object>>();
        SparseArray<Object> array = new SparseArray<Object>();

        array.put(0, new CallbackDispatcher());
        registry.put(CallbackRegistrar.class, array);

        // Each class needs its own fresh SparseArray; reusing the previous one would let two
        // classes share, and overwrite, the same index 0.
        array = new SparseArray<Object>();
        array.put(0, new LifecycleServiceImpl());
        registry.put(ExtendedCallback.class, array);

        array = new SparseArray<Object>();
        array.put(0, new AnalyticsServiceImpl());
        registry.put(EventTracker.class, array);

        array = new SparseArray<Object>();
        array.put(0, new InitServiceImpl());
        registry.put(RewardListener.class, array);

        array = new SparseArray<Object>();
        array.put(0, new ServiceBridge());
        registry.put(ItemSink.class, array);

        array = new SparseArray<Object>();
        array.put(0, new ServiceBridgeImpl());
        registry.put(AnalyticsClient.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentsByClass() {
        // Returns the static map itself, so any change one caller makes to it is seen by every
        // other caller.
        return registry;
    }
}
