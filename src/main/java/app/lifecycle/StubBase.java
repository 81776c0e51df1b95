package app.lifecycle;

public class StubBase {
    // Stub body; always throws
    public void abort(int code) { throw null; }
}
