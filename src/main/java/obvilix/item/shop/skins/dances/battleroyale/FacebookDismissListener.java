/*
 * Handles events from the preloaded Audience Network interstitial. Only dismissal matters here,
 * and it opens MainActivity; load errors are ignored, because the splash button checks isAdLoaded
 * and falls back to a Google ad.
 */
package obvilix.item.shop.skins.dances.battleroyale;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookDismissListener implements InterstitialAdListener {
    private SplashScreen activity;

    FacebookDismissListener(SplashScreen splashScreen) {
        activity = splashScreen;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // This is the only callback that navigates, so the user leaves the splash screen only
        // after closing the shown ad.
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
