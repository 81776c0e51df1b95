/*
 * Wraps a platform VideoView as a template node and turns its player events into PlayerCallback
 * calls. preparePlay opens the source; once the player is prepared, the mute setting is applied
 * and, with auto play on, startPlay begins playback. startPlay, pausePlay and resumePlay start or
 * stop a repeating one-second task on the main thread, which reports progress while the video
 * plays; completion, error and stopPlay cancel it. The started flag makes onVideoStart fire once,
 * and lets resumePlay and getElapsedTime act only after the first start. With an empty videoPath,
 * nothing is opened or started.
 */
package com.vivo.mobilead.unified.base.template.view;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.VideoView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.player.PlayerCallback;

/**
 * A template's video node: the ad video on a VideoView. Its source comes from the template's data; the node
 * relays the player's start, progress (every second), pause, resume, end and errors to the page's callback.
 */
public class AdVideoView extends NativeViewBase {

    private final VideoView videoView;
    /**
     * This handler is bound to the main looper, so progress reports run on the UI thread whichever
     * thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerCallback playerCallback;
    private String videoPath;
    private boolean autoPlay;
    private boolean muted;
    private boolean showInfo = true;
    private boolean controlsEnabled;
    private String coverUrl;
    private String title;
    private String cover;
    private String description;
    private boolean started;
    private long startElapsed;
    private MediaPlayer mediaPlayer;

    /**
     * Only one copy is ever pending, because every post is preceded by a removeCallbacks.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // While paused, the task keeps rescheduling but reports nothing.
            if (playerCallback != null && videoView.isPlaying()) {
                playerCallback.onProgress(getCurrentTime(), getTotalTime());
            }
            handler.postDelayed(this, 1000L);
        }
    };

    public AdVideoView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        videoView = new VideoView(context.forViewConstruction());
        __mNative = videoView;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The player is kept so that mute can be applied to it; it is null before
                // preparation and after stopPlay, and then applyMute does nothing.
                mediaPlayer = mp;
                // A mute setting made before preparation takes effect here.
                applyMute();
                if (playerCallback != null) {
                    playerCallback.onPrepared();
                }
                if (autoPlay) {
                    startPlay();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressTask);
                if (playerCallback != null) {
                    playerCallback.onVideoCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progressTask);
                if (playerCallback != null) {
                    // what and extra are the MediaPlayer codes; the message is always empty.
                    playerCallback.onError(what, extra, "");
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.playerCallback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    public void setControlsEnabled(boolean enabled) {
        this.controlsEnabled = enabled;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        applyMute();
    }

    private void applyMute() {
        if (mediaPlayer != null) {
            try {
                // A player in a state where volume cannot be set throws, and the exception is
                // swallowed; the muted flag still holds and is applied again at the next
                // preparation.
                mediaPlayer.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /** Opens the video source, when the template gave one. */
    public void preparePlay() {
        if (!TextUtils.isEmpty(videoPath)) {
            videoView.setVideoPath(videoPath);
        }
    }

    public void startPlay() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        videoView.start();
        // The first start sets the clock that getElapsedTime measures from and fires onVideoStart;
        // later calls only restart playback and progress.
        if (!started) {
            started = true;
            startElapsed = SystemClock.elapsedRealtime();
            if (playerCallback != null) {
                playerCallback.onVideoStart();
            }
        }
        // Removing the task before posting keeps a single pending task when startPlay is called
        // again.
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, 1000L);
    }

    public void pausePlay() {
        // Pause is reported only when the video was actually playing.
        if (videoView.isPlaying()) {
            videoView.pause();
            handler.removeCallbacks(progressTask);
            if (playerCallback != null) {
                playerCallback.onVideoPause();
            }
        }
    }

    public void resumePlay() {
        // This does nothing before the first startPlay or while the video is already playing, and
        // it reports onVideoResume, not onVideoStart.
        if (started && !videoView.isPlaying()) {
            videoView.start();
            handler.removeCallbacks(progressTask);
            handler.postDelayed(progressTask, 1000L);
            if (playerCallback != null) {
                playerCallback.onVideoResume();
            }
        }
    }

    public void stopPlay() {
        handler.removeCallbacks(progressTask);
        videoView.stopPlayback();
        // The player is dropped, so a later setMute does not touch a stopped player.
        mediaPlayer = null;
    }

    public void seekTo(long position) {
        // VideoView takes milliseconds as an int, so the long is narrowed here.
        videoView.seekTo((int) position);
    }

    /** Marks the start of playing (from the page's callback): the play time counts from now. */
    public void onPlayStarted() {
        startElapsed = SystemClock.elapsedRealtime();
    }

    /** An error shows as the video's absence. */
    public void showErrorState() {
        setVisibility(2);
    }

    public long getPosition() {
        return videoView.getCurrentPosition();
    }

    public int getCurrentTime() {
        return videoView.getCurrentPosition();
    }

    public int getTotalTime() {
        // VideoView returns -1 while no duration is known; that is clamped to 0.
        return Math.max(0, videoView.getDuration());
    }

    /** Milliseconds since playing started. */
    public long getElapsedTime() {
        // For example, started at an elapsed time of 10000 ms and read at 14500 ms, this gives
        // 4500; before the first start it gives 0.
        return started ? SystemClock.elapsedRealtime() - startElapsed : 0L;
    }
}
