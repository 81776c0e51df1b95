package app.marker;

/** Marks the holders that the ad loaders hand to the ad factory with each ad they create. */
public interface Marker {
}
