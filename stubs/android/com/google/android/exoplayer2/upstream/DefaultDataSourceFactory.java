// Stand-in for ExoPlayer 2, which no registry serves here: the data source factory holds nothing;
// nothing is ever read from the network.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
