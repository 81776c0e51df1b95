package sdk.callback;

/** Marker for a typed callback. */
public interface TypedCallback<T> {}
