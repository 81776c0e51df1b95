package app.image.cache;

/** The size of the image cached for a url and scale. */
public interface CacheCallback {
    /**
     * Sizes are looked up by the same url and scale pair that keys the cache.
     */
    int getWidth(String url, float scale);

    int getHeight(String url, float scale);
}
