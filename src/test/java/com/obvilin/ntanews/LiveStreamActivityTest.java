/*
 * Robolectric tests of LiveStreamActivity, driven through StubServer's static fields: every test
 * starts the server, some point videosFile at another JSON file, and restoreVideos puts the
 * default back afterwards. Each test waits on the main looper with TestSupport.waitFor until a
 * view changes. It then checks which of the title, progress and not-available views show, which
 * video the player fragment was cued with, and how a player failure is reported.
 */
package com.obvilin.ntanews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.StubServer;

/** Job 6: the live stream. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamActivityTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * videosFile is static, so without this reset a changed file would carry over into later tests
     * in the same run.
     */
    @After
    public void restoreVideos() {
        StubServer.videosFile = "stubs/videos.json";
    }

    /**
     * setup() takes the activity through create, start, resume and visible before returning it.
     */
    private static LiveStreamActivity open() {
        return Robolectric.buildActivity(LiveStreamActivity.class).setup().get();
    }

    private static int visibility(LiveStreamActivity live, int id) {
        return live.findViewById(id).getVisibility();
    }

    @Test
    public void fromTheMenuTheChannelsLiveVideoIsShownAndCued() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_live);
        // Clicking the menu only records the Intent; building an activity from
        // getNextStartedActivity is what runs LiveStreamActivity with it.
        LiveStreamActivity live = Robolectric.buildActivity(LiveStreamActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView title = live.findViewById(R.id.youtube_video_title);
        // The title fills in asynchronously, so its having text is the sign that the request was
        // answered.
        TestSupport.waitFor(() -> title.getText().length() > 0);

        assertEquals("NTA News Live", title.getText().toString());
        assertEquals(View.GONE, visibility(live, R.id.live_stream_progress_bar_layout));
        YouTubePlayerSupportFragment player = (YouTubePlayerSupportFragment)
                live.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
        // The stub fragment keeps the id handed to cueVideo, so this reads which video the
        // activity picked.
        assertEquals("live000001", player.getCuedVideoId());

        shadowOf(live).clickMenuItem(android.R.id.home);
        assertTrue(live.isFinishing());
    }

    @Test
    public void aChannelWithNoLiveVideoOrAFailedSearchShowsNotAvailable() throws Exception {
        File videos = File.createTempFile("videos", ".json");
        // One video whose "live" is false, so the channel has videos but none of them is live.
        Files.write(videos.toPath(), "[{\"channelId\":\"YOUR_YOUTUBE_CHANNEL_ID\",\"live\":false,\"videoId\":\"v1\",\"title\":\"Old\"}]".getBytes());
        StubServer.videosFile = videos.getPath();
        LiveStreamActivity live = open();
        TestSupport.waitFor(() -> visibility(live, R.id.live_stream_not_available_layout) == View.VISIBLE);
        assertEquals(View.GONE, visibility(live, R.id.live_stream_progress_bar_layout));

        // The stand-in answers a search it can't read with HTTP 500.
        StubServer.videosFile = "stubs/missing.json";
        // A second activity, built after the switch, so its request meets the new file.
        LiveStreamActivity failed = open();
        TestSupport.waitFor(() -> visibility(failed, R.id.live_stream_not_available_layout) == View.VISIBLE);
        assertEquals(View.GONE, visibility(failed, R.id.live_stream_progress_bar_layout));
    }

    @Test
    public void offlineShowsTheSnackbarAndSendsNoRequest() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, searches is read before and compared after to prove that nothing
        // was sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int searches = StubServer.searches;
        LiveStreamActivity live = open();
        // The snackbar's text view exists only once the snackbar is shown, so its presence is the
        // signal to wait for.
        TestSupport.waitFor(() -> live.findViewById(com.google.android.material.R.id.snackbar_text) != null);

        assertEquals("No Internet Connection", ((TextView) live.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals(View.VISIBLE, visibility(live, R.id.live_stream_not_available_layout));
        assertEquals(View.GONE, visibility(live, R.id.live_stream_progress_bar_layout));
        assertEquals(searches, StubServer.searches);
    }

    @Test
    public void aPlayerFailureShowsTheDialogOrTheErrorToast() {
        LiveStreamActivity live = open();
        // Called directly with a null provider, since the stub fragment's initialize always
        // succeeds. SERVICE_MISSING is user-recoverable and gets the error dialog; INTERNAL_ERROR
        // is not, and gets a toast made from error_player with the enum's name.
        live.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        live.onInitializationFailure(null, YouTubeInitializationResult.INTERNAL_ERROR);
        assertEquals(live.getString(R.string.error_player, "INTERNAL_ERROR"), ShadowToast.getTextOfLatestToast());
    }
}
