/*
 * Shows a YouTube channel's current live video, if one is airing. onCreate sets up Firebase Remote
 * Config and checks connectivity; when online it calls fetchLiveStream, which queries the YouTube
 * Data API search endpoint with the configured channel id and key. A found video's id and title
 * are stored, and the player fragment is initialized. The player then calls back
 * onInitializationSuccess, which cues the stored id. When offline, when the result is empty, or
 * when the request fails, the not-available layout is shown instead.
 */
package com.obvilin.ntanews;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.novoda.merlin.MerlinsBeard;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveStreamActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener{

    /**
     * Request code passed to the player's recovery dialog.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Remote Config keys: the first gives the channel id sent as channelId, the second the API key
     * used both for the search and for the player.
     */
    private static final String CURRENT_CHANNEL_VERSION_KEY = "current_channel_version";
    private static final String CURRENT_YOUTUBE_DEVELOPER_KEY = "current_youtube_developer_key";
    // YouTube player view
    private YouTubePlayerView youTubeView;
    /**
     * videoID is written by the search response and read later in onInitializationSuccess, so it
     * is set before the fragment is initialized.
     */
    String videoID,developerKey;
    TextView videoTitleView;
    private JsonObjectRequest jsonObjectRequest;
    private RequestQueue requestQueue;
    /**
     * The progress layout shows while the search runs; the not-available layout is shown when no
     * live video can be played.
     */
    RelativeLayout liveStreamProgressBarLayout;
    RelativeLayout liveStreamNotAvailableLayout;

    MerlinsBeard merlinsBeard;

    CoordinatorLayout coordinatorLayout;
    YouTubePlayerSupportFragment frag;
    ProgressBar progressBar;
    FirebaseRemoteConfig mFirebaseRemoteConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setElevation(0);

        // This must run before fetchLiveStream reads the config. Its fetch completes
        // asynchronously, so the read in this same onCreate sees only defaults or values activated
        // on an earlier launch.
        setUpRemoteConfig();

        merlinsBeard = MerlinsBeard.from(this);

        liveStreamProgressBarLayout = findViewById(R.id.live_stream_progress_bar_layout);
        liveStreamNotAvailableLayout = findViewById(R.id.live_stream_not_available_layout);

        coordinatorLayout = findViewById(R.id.coordinatorLayoutActivityLiveStream);

        // YouTube player fragment
        frag = (YouTubePlayerSupportFragment) getSupportFragmentManager()
                .findFragmentById(R.id.youtube_fragment);
        videoTitleView = findViewById(R.id.youtube_video_title);

        // Connectivity is checked once here; going online later does not trigger a fetch.
        if (merlinsBeard.isConnected()){
            liveStreamProgressBarLayout.setVisibility(View.VISIBLE);
            fetchLiveStream();
        }
        else{
            Snackbar.make(coordinatorLayout,"No Internet Connection",Snackbar.LENGTH_LONG).show();
            liveStreamNotAvailableLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void setUpRemoteConfig(){
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        long cacheExpiration = 3600; // 1 hour in seconds.
        // If developer mode is enabled reduce cacheExpiration to 0 so that each fetch goes to the
        // server.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Fetched values take effect only once activated, and only after a
                            // successful fetch; otherwise the previous or default values stay in
                            // use.
                            mFirebaseRemoteConfig.activateFetched();
                        }
                    }
                });
    }

    protected void fetchLiveStream(){
        final String channelVersion = mFirebaseRemoteConfig.getString(CURRENT_CHANNEL_VERSION_KEY);
        developerKey = mFirebaseRemoteConfig.getString(CURRENT_YOUTUBE_DEVELOPER_KEY);

        // eventType=live together with type=video limits the search to videos streaming now on
        // that channel.
        jsonObjectRequest = new JsonObjectRequest
            (Request.Method.GET, "https://www.googleapis.com/youtube/v3/search?part=snippet&channelId="+channelVersion+"&eventType=live&type=video&key="+ developerKey, null, new Response.Listener<JSONObject >()
            {
                @Override
                public void onResponse(JSONObject  response) {
                    // The progress layout is hidden on any successful HTTP response, before the
                    // body is parsed.
                    liveStreamProgressBarLayout.setVisibility(View.GONE);

                    try {
                        JSONArray jsonArray = response.getJSONArray("items");
                        Log.i("jsonArray", jsonArray.toString());
                        if (jsonArray.length() > 0) {
                            // Each item overwrites videoID and the title and initializes the
                            // fragment again. With several live videos, the last item's values
                            // remain.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonIdObject = jsonArray.getJSONObject(i).getJSONObject("id");
                                JSONObject jsonSnippetObject = jsonArray.getJSONObject(i).getJSONObject("snippet");
                                videoID = jsonIdObject.getString("videoId");

                                String videoTitle = jsonSnippetObject.getString("title");

                                Log.i("Video Id", "void id " + videoID);

                                // Initialization is asynchronous; the outcome arrives at this
                                // activity's onInitializationSuccess or onInitializationFailure.
                                frag.initialize(developerKey, LiveStreamActivity.this);
                                videoTitleView.setText(videoTitle);
                            }
                        } else {
                            liveStreamNotAvailableLayout.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception ex) {
                        // A missing key such as items, id or videoId throws and ends here, where
                        // it is only logged.
                        ex.printStackTrace();

                        Log.i("Error Info 1",ex.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors are logged, and the not-available layout replaces the
                    // progress layout.
                    Log.i("Error Info",error.toString());
                    liveStreamProgressBarLayout.setVisibility(View.GONE);
                    liveStreamNotAvailableLayout.setVisibility(View.VISIBLE);
                }
            });

        // The screen's request queue is stopped when the screen is destroyed.
        requestQueue = Volley.newRequestQueue(this);
        // A new queue is created on each call and kept in the field so onDestroy can stop it.
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is null when fetchLiveStream never ran, as when offline at start.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Called when the YouTube player fails to initialize.
     * Shows a recovery dialog if possible, otherwise a toast with the error.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Errors the user can resolve get the library's dialog; other errors show the error_player
        // string with the reason's text formatted into it.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String error = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    /***
     * Once the YouTube player is initialized, the live video is cued unless the player was restored.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {



        // A restored player already holds its video, so it is not cued again. cueVideo loads the
        // video without starting playback.
        if (!wasRestored) {

            // loadVideo() will auto play video
            // Use cueVideo() method, if you don't want to play it automatically
            player.cueVideo(videoID);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and acts like Back.
        // Returning false leaves other items to the default handling.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }


}
