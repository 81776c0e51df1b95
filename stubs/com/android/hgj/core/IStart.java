// Stand-in for the engine shell's marker of the activity that starts the game (com.android.hgj.core.IStart); it has
// no members.
package com.android.hgj.core;

public interface IStart {
}
