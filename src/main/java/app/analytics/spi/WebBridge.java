package app.analytics.spi;

/** Bridge between the analytics module and a web view. */
public interface WebBridge {
    /**
     * Arguments pass as one string, so any encoding is left to callers.
     */
    void callJs(String functionName, String args);
    void notifyJs(String event, String data);
    void reset();
    void loadScript(String url);
}
