// Stand-in for the constants of the SDK's bundled ExoPlayer build (com.vivo.google.android.exoplayer3), which no
// registry serves: only the player types that the ad views name.
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {

    public enum PlayerType {
        EXO
    }
}
