/*
 * Wraps a VideoView that fills a FrameLayout. play sets the URI; once the player is prepared,
 * onVideoCached and onVideoStart are reported and playback starts on its own. pause and start
 * report onVideoPause and onVideoPlay only when the playing state actually changes. Completion and
 * errors go to the listener, and release stops playback.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** The video of a native ad, played with the platform's VideoView; its events go to the MediaListener. */
public class NativeVideoView extends FrameLayout {

    private final VideoView videoView;
    private MediaListener mediaListener;

    public NativeVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Both cached and start are reported just before playback begins; playback begins
                // even when no listener is set.
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                    mediaListener.onVideoStart();
                }
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mediaListener != null) {
                    // The player's what code becomes the error code, and its extra code, as text,
                    // becomes the message.
                    mediaListener.onVideoError(new VivoAdError(what, String.valueOf(extra)));
                }
                // Returning true keeps VideoView from showing its own error dialog.
                return true;
            }
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void play(String url) {
        // An empty or null URL is ignored, so nothing is prepared and no event follows.
        if (!TextUtils.isEmpty(url)) {
            videoView.setVideoURI(Uri.parse(url));
        }
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    /** Plays on after a pause. */
    public void start() {
        // A call while the video is already playing is ignored and reports nothing.
        if (!videoView.isPlaying()) {
            videoView.start();
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }
    }

    public void release() {
        // This releases the player; to show video again, play must set a URI anew.
        videoView.stopPlayback();
    }
}
