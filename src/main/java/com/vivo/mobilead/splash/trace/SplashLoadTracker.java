/*
 * Keeps one shared record, per load tag, of the ordered stage names reported for that load.
 */
package com.vivo.mobilead.splash.trace;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stages each ad load went through, by the load's tag; the last 20 loads are kept. */
public class SplashLoadTracker {
    private static final SplashLoadTracker INSTANCE = new SplashLoadTracker();
    /**
     * Insertion order (false) plus removeEldestEntry drops the earliest-added tag when a 21st
     * arrives, so at most 20 tags stay. Adding stages to a known tag doesn't make it newer.
     */
    private final Map<String, List<String>> stages = new LinkedHashMap<String, List<String>>(16, 0.75f, false) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, List<String>> eldest) {
            return size() > 20;
        }
    };

    public static SplashLoadTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized because the map and lists aren't thread-safe. The first stage of an unknown tag
     * creates its list.
     */
    public synchronized void record(String tag, String stage) {
        List<String> list = stages.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            stages.put(tag, list);
        }
        list.add(stage);
    }
}
