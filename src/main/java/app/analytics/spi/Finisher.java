package app.analytics.spi;

/** Finisher hook. */
public interface Finisher {
    /**
     * Single method, so a lambda can supply it.
     */
    void finish();
}
