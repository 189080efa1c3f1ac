/*
 * Drives the Google interstitial loaded with the remotely chosen ad id. It shows the ad held in
 * the activity's mInterstitialAd field once loaded, and opens MainActivity after the ad closes or
 * fails to load.
 */
package obvilix.item.shop.skins.dances.battleroyale;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class AdMobSecondaryListener extends AdListener {
    private SplashScreen activity;

    AdMobSecondaryListener(SplashScreen splashScreen) {
        activity = splashScreen;
    }

    @Override
    public void onAdLoaded() {
        activity.mInterstitialAd.show();
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }
}
