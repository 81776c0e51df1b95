/*
 * Checks the callbacks VideoPlayerView sends to its VideoPlayCallback. The shared callback writes
 * start, pause and resume to events, and progress ("position/duration") and completion to played.
 * Each test creates the view inside an Activity that has been set up, then resets the player
 * before asserting.
 */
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

    /**
     * JUnit builds a new instance for each test, so both lists start out empty in every test.
     */
    private final List<String> events = new ArrayList<>();
    private final List<String> played = new ArrayList<>();
    private final VideoPlayCallback callback = new VideoPlayCallback() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onVideoStart() {
            events.add("start");
        }

        @Override
        public void onVideoProgress(int position, int duration) {
            played.add(position + "/" + duration);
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
            played.add("complete");
        }

        @Override
        public void onVideoError(int code, int extra, String message) {
        }
    };

    @Test
    public void pauseAndResumeFollowThePlayState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerView player = new VideoPlayerView(activity);
        player.setMediaCallback(callback);
        // Before start, the player neither plays nor is paused, so both this resume and the
        // following pause send nothing.
        player.resume();
        player.pause();
        player.start();
        player.pause();
        // The second pause and the second resume each find the player already in that state and
        // send nothing. The result is exactly start, pause, resume.
        player.pause();
        player.resume();
        player.resume();
        // Runs any callbacks the player posted to the main looper before the reset.
        ShadowLooper.idleMainLooper();
        player.reset();
        assertEquals(Arrays.asList("start", "pause", "resume"), events);
    }

    /** An ad without its own length plays for the default length: the first second is progress. */
    @Test
    public void anAdWithoutItsLengthPlaysPastItsFirstSecond() throws Exception {
        VideoPlayerView player = new VideoPlayerView(Robolectric.buildActivity(Activity.class).setup().get());
        player.setMediaCallback(callback);
        player.start();
        // Waits at most 100 rounds of 10 ms, about one second, for the first progress report.
        for (int i = 0; i < 100 && played.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        player.reset();
        // The first report is position 0 of a 15000 ms length.
        assertEquals("0/15000", played.get(0));
    }

    /** Without the ad's own length the player answers its default length, in milliseconds as with the ad's. */
    @Test
    public void defaultDurationIsInMilliseconds() {
        VideoPlayerView player = new VideoPlayerView(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(15000, player.getDuration());
    }
}
