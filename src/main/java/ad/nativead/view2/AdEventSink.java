/*
 * Empty interface for a sink of ad events, set on a NativeAd.
 */
package ad.nativead.view2;

public interface AdEventSink {
}
