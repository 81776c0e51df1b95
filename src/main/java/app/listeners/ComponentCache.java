package app.listeners;

import android.util.SparseArray;

import java.util.HashMap;

/** A registry of service implementations: for each service interface, its instances by index. */
public interface ComponentCache {
    /**
     * ListenerRegistry.find takes valueAt(0), the component with the lowest index.
     */
    HashMap<Class, SparseArray<Object>> getComponentsByClass();
}
