/*
 * Initialize ignores the key and succeeds at once; the real fragment needs the YouTube service.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the YouTube player fragment (see YouTubePlayer): initialize always succeeds, with a
 * player that keeps the cued video id.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private String cuedVideoId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new YouTubePlayerView(inflater.getContext());
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void cueVideo(String videoId) {
                cuedVideoId = videoId;
            }
        }, false);
    }

    public String getCuedVideoId() {
        return cuedVideoId;
    }
}
