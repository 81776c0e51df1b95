package com.android.hgj.inapp;

// Marks the game's own activity: pay channels start their sign-in flow only from it, and PayManager hands its
// launch intent on to the channels.
public interface IInApp {
}
