package com.vivo.mobilead.player;

/** Names the video player's log lines. */
public final class VideoPlayerTag {

    /**
     * Private, so the class is never instantiated.
     */
    private VideoPlayerTag() {
    }
}
