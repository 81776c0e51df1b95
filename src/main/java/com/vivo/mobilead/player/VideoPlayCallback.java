package com.vivo.mobilead.player;

/** Events of an ad's video: prepared, start, progress, pause, resume, completion and errors. */
public interface VideoPlayCallback {
    void onPrepared();

    void onVideoStart();

    /**
     * Position and duration are ints, unlike PlayerCallback's long position and total.
     */
    void onVideoProgress(int position, int duration);

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoError(int code, int extra, String message);
}
