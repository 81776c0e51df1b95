package com.android.hgj.core;

// Marks the activity that starts the game; it has no members beyond the base marker IBase.
public interface IStart extends IBase {
}
