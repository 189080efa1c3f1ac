package obvilix.item.shop.skins.dances.battleroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;

public class SplashScreenTest extends AppTestBase {

    @Test
    public void indexOneTriesAudienceNetworkThenFallsBackToAdMob() throws Exception {
        serveConfig(config -> config.getJSONObject("red_es").put("act", 1));
        SplashScreen splash = startLoaded();
        Intent next = pressSplashButton(splash);
        assertNotNull(splash.mInterstitialAd2);
        assertNotNull(splash.mInterstitialAd);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
