package app.lifecycle;

public class StubBase {
    // Cancels the handler's pending ad; handlers that hold one override it
    public void abort(int code) { }
}
