package app.model;

// State of an order look-up: whether its answer is to be acted on.
public class Request2 {
    /**
     * Not final, so callers can switch it after construction.
     */
    public boolean active;

    public Request2(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
