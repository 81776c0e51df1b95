package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view whose taps count for click area 4 (see NativeManager.getArea). */
public interface S4View {
}
