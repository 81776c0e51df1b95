/*
 * Holds no members; the ad interfaces take it as their listener type.
 */
package ad.config;

public class AdEventMarker {

}
