/*
 * Stand-in for the YouTube Android Player API (a video renderer, not served here). The fragment
 * shows a plain panel with the video id instead of the video. Once it is created it reports a
 * successful initialization; its player keeps the loaded video and a play clock, and reports the
 * video as loaded and started when play() is called.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayer.OnInitializedListener listener;
    private TextView panel;

    /**
     * The developer key is ignored here, unlike the YouTube Player API, which checks it.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        panel = new TextView(getContext());
        panel.setBackgroundColor(Color.BLACK);
        panel.setTextColor(Color.WHITE);
        panel.setGravity(Gravity.CENTER);
        return panel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            listener.onInitializationSuccess(this, new Player(), false);
        }
    }

    private class Player implements YouTubePlayer {
        private String videoId;
        private long startedAt;
        private int startMillis;
        private boolean playing;
        private PlayerStateChangeListener stateListener;

        /**
         * The style is ignored in this stub, while the YouTube player uses it to pick which
         * playback controls it shows.
         */
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void loadVideo(String videoId) {
            loadVideo(videoId, 0);
        }

        /**
         * Only loads here and waits for play(), unlike the YouTube player, whose loadVideo also
         * starts playback.
         */
        @Override
        public void loadVideo(String videoId, int timeMillis) {
            this.videoId = videoId;
            this.startMillis = timeMillis;
            this.playing = false;
            if (panel != null) {
                panel.setText("YouTube " + videoId);
            }
            if (stateListener != null) {
                stateListener.onLoading();
            }
        }

        @Override
        public void play() {
            if (videoId == null || playing) {
                return;
            }
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            if (stateListener != null) {
                stateListener.onLoaded(videoId);
                stateListener.onVideoStarted();
            }
        }

        @Override
        public int getCurrentTimeMillis() {
            return playing ? startMillis + (int) (SystemClock.uptimeMillis() - startedAt) : startMillis;
        }

        @Override
        public void release() {
            playing = false;
            stateListener = null;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.stateListener = listener;
        }
    }
}
