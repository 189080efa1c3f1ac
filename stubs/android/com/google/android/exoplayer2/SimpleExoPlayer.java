// Stand-in for ExoPlayer 2, which no registry serves here: a player that renders nothing. It only
// keeps the prepared media source and the play-when-ready flag.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

public class SimpleExoPlayer {

    private ExtractorMediaSource mediaSource;
    private boolean playWhenReady;

    SimpleExoPlayer() {
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public ExtractorMediaSource getPreparedSource() {
        return mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void stop() {
        playWhenReady = false;
    }

    public void release() {
        mediaSource = null;
        playWhenReady = false;
    }
}
