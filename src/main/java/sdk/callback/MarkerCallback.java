package sdk.callback;

/** Empty callback marker. */
public interface MarkerCallback {}
