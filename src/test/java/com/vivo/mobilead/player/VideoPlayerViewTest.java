package com.vivo.mobilead.player;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad video pauses only while it plays and resumes only while paused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerViewTest {

    @Test
    public void pauseAndResumeFollowThePlayState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        VideoPlayerView player = new VideoPlayerView(activity);
        player.setMediaCallback(new VideoPlayCallback() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onVideoStart() {
                events.add("start");
            }

            @Override
            public void onVideoProgress(int position, int duration) {
            }

            @Override
            public void onVideoPause() {
                events.add("pause");
            }

            @Override
            public void onVideoResume() {
                events.add("resume");
            }

            @Override
            public void onVideoCompletion() {
            }

            @Override
            public void onVideoError(int code, int extra, String message) {
            }
        });
        // A resume before start must be ignored, and so must the repeated pause and the repeated
        // resume. Only start, pause, resume may be reported.
        player.resume();
        player.pause();
        player.start();
        player.pause();
        player.pause();
        player.resume();
        player.resume();
        // Callbacks posted to the main looper are delivered before the player is reset.
        ShadowLooper.idleMainLooper();
        player.reset();
        assertEquals(Arrays.asList("start", "pause", "resume"), events);
    }

    /** Without the ad's own length the player answers its default length, in milliseconds as with the ad's. */
    @Test
    public void defaultDurationIsInMilliseconds() {
        VideoPlayerView player = new VideoPlayerView(Robolectric.buildActivity(Activity.class).setup().get());
        // 15000 ms, that is 15 seconds.
        assertEquals(15000, player.getDuration());
    }
}
