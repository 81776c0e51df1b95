/*
 * The callback through which a page that showed an ad receives that ad's tracked moments.
 */
package com.vivo.mobilead.util.track;

public interface AdTrackListener {
    void onTrack(AdTrackEvent event);
}
