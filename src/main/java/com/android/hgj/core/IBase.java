package com.android.hgj.core;

// Base marker of the game's activities; it has no members.
public interface IBase {
}
