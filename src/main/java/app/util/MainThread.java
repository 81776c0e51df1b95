package app.util;

// Runs work on the main thread, through the app's UiHandler.
public class MainThread {

    /**
     * Always queues, even on the main thread, so the runnable runs after the current message.
     */
    public static void post(Runnable runnable) {
        UiHandler.post(runnable);
    }
}
