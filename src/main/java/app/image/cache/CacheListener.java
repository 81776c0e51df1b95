package app.image.cache;

/** Told when the bitmap cached for a url and scale is dropped (flag true) or kept. */
public interface CacheListener {
    /**
     * When a BaseCache subclass implements this, it is added to each new entry.
     */
    void evictEntry(String url, float scale, boolean flag);
}
