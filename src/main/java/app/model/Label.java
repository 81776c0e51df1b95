package app.model;

// A pay-channel event: its message and code (0 done, 1 failed or cancelled, 2 not signed in).
public class Label {
    public final String message;
    public final int code;

    /**
     * Both values are stored as given, and the code is not range-checked.
     */
    public Label(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
