/*
 * Declares two boolean calls, handleBack and openUrl, the latter taking a URL, a target and three
 * flags; bindView attaches a View with an index, state and URL.
 */
package app.analytics.spi;

import android.view.View;

/** Handles web view navigation and callbacks. */
public interface WebViewHandler {
    boolean handleBack();
    void reload();
    boolean openUrl(String url, String target, boolean replace, boolean newTask, boolean allowExternal);
    void bindView(View view, int index, String state, String url);
}
