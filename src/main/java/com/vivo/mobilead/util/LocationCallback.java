package com.vivo.mobilead.util;

import com.vivo.mobilead.model.VLocation;

/** Receives the location {@link LocationHelper} found. */
public interface LocationCallback {
    void onLocationResult(VLocation location);
}
