// Stand-in for the engine shell's marker of the activity that starts the game (com.android.hgj.core.IStart); it has
// no members beyond the shell's base marker IBase.
package com.android.hgj.core;

public interface IStart extends IBase {
}
