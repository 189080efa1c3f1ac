// Stand-in for the AdMob SDK, which no registry serves here: an interstitial that never touches
// the network. loadAd() always succeeds later on the main looper; show() reports opened and
// closed on the main looper. Callbacks go to the listener set at the time they run.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            loaded = true;
            AdListener current = listener;
            if (current != null) {
                current.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            AdListener current = listener;
            if (current != null) {
                current.onAdOpened();
            }
        });
        handler.post(() -> {
            AdListener current = listener;
            if (current != null) {
                current.onAdClosed();
            }
        });
    }
}
