package com.vivo.mobilead.player;

/** Events of a template's ad video: prepared, start, progress (ms), pause, resume, buffering, end, errors, network. */
public interface PlayerCallback {
    void onError(int code, int extra, String msg);

    void onPrepared();

    void onVideoCompletion();

    void onVideoPause();

    void onVideoResume();

    void onVideoStart();

    void onNetworkStateChanged(int state);

    /**
     * Position and total are in milliseconds, as longs, unlike VideoPlayCallback's ints.
     */
    void onProgress(long position, long total);

    void onBuffering();
}
