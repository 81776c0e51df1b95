package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view whose taps count for click area 6 (see NativeManager.getArea). */
public interface S6View {
}
