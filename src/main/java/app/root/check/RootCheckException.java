package app.root.check;

// Checked exception carrying a message.
public class RootCheckException extends Exception {
    public RootCheckException(String message) {
        super(message);
    }
}
