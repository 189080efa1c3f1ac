// Stand-in for ExoPlayer 2, which no registry serves here: builds a plain user-agent string.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public class Util {

    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux; Android " + Build.VERSION.RELEASE + ")";
    }
}
