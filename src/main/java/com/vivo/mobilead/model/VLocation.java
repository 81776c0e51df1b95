/*
 * Holds one position fix that cannot change after construction. getLocationInfo joins longitude
 * then latitude with a comma, so lng 116.4 and lat 39.9 give "116.4,39.9".
 */
package com.vivo.mobilead.model;

/** A position: longitude, latitude and when it was taken. */
public class VLocation {
    private final double lng;
    private final double lat;
    private final long time;

    /**
     * Longitude comes first; swapping the arguments swaps the text getLocationInfo builds.
     */
    public VLocation(double lng, double lat, long time) {
        this.lng = lng;
        this.lat = lat;
        this.time = time;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    /** "longitude,latitude". */
    public String getLocationInfo() {
        return lng + "," + lat;
    }
}
