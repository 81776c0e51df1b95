package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view whose taps count for click area 3 (see NativeManager.getArea). */
public interface S3View {
}
