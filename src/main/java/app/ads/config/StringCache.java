/*
 * Holds one process-wide, thread-safe string-to-string map that this file never reads or fills.
 */
package app.ads.config;

import java.util.concurrent.ConcurrentHashMap;

public class StringCache {
    public static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
}
