// Stand-in for ExoPlayer 2, which no registry serves here: the track selector holds nothing.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector() {
    }
}
