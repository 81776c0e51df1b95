// Stand-in for the engine shell's base marker of its activities (com.android.hgj.core.IBase); it has no members.
package com.android.hgj.core;

public interface IBase {
}
