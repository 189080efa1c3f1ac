/*
 * Drives the fallback Google interstitial. When the ad loads it is shown through the activity's
 * mInterstitialAd field, and both closing it and failing to load it open MainActivity, so the user
 * moves on either way.
 */
package obvilix.item.shop.skins.dances.battleroyale;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class AdMobPrimaryListener extends AdListener {
    private SplashScreen activity;

    AdMobPrimaryListener(SplashScreen splashScreen) {
        activity = splashScreen;
    }

    @Override
    public void onAdLoaded() {
        // SplashScreen assigns mInterstitialAd before loading, so the field holds this ad when the
        // load completes.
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
