/*
 * Tests the splash screen's startup load: config values written to the "config" preferences, the
 * Common lists fetched from the test server, saved favourites read back from "favorites", and
 * where the splash button leads and which interstitial objects it creates. Each test changes the
 * server's answers with serveData or serveConfig, or stops the server, before the splash starts.
 * The checks cover a full load, a failed list, a broken or missing config and no server at all.
 */
package obvilix.item.shop.skins.dances.battleroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.parse.ParseReset;

import obvilix.item.shop.skins.dances.battleroyale.Model.Cosmetic;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SplashScreenTest extends AppTestBase {

    @Test
    public void loadsConfigListsAndSavedFavourites() {
        // Seeds one entry whose "#id" flag is true and one whose flag is false. Only the first is
        // expected to load as a favourite.
        RuntimeEnvironment.getApplication().getSharedPreferences("favorites", Context.MODE_PRIVATE).edit()
                .putBoolean("wr_lava_swirl#id", true).putString("wr_lava_swirl#title", "Lava Swirl")
                .putString("wr_lava_swirl#type", "wrap").putInt("wr_lava_swirl#price", 500)
                .putBoolean("removed#id", false).putString("removed#title", "Removed").apply();

        SplashScreen splash = startLoaded();

        SharedPreferences config = splash.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Each key is read with a -1 or empty default, so a match shows the value was actually
        // written from the served config.
        assertEquals(0, config.getInt("online", -1));
        assertEquals(1, config.getInt("inline", -1));
        assertEquals(2, config.getInt("desire", -1));
        assertEquals(4, config.getInt("clicks", -1));
        assertEquals(0, config.getInt("index", -1));
        assertEquals("stub-inters-a0", config.getString("inters", ""));
        assertEquals("stub-banner-a0", config.getString("banner", ""));
        assertEquals(server.baseUrl() + "videos/", Common.base_video_url);

        assertEquals(5, Common.outfitsList.size());
        // The first outfit comes from the config itself. When the config fails, only 4 outfits
        // load instead of 5.
        assertEquals("cfg_gift_outfit", Common.outfitsList.get(0).getId());
        assertNewestFirst(Common.outfitsList);
        assertNewestFirst(Common.emotesList);
        assertEquals(3, Common.dailyList.size());
        assertEquals(4, Common.upcomingList.size());
        assertEquals(5, Common.raritiesList.size());
        assertEquals(4, Common.battlePassPaidList.size());

        assertEquals(1, Common.favoritesList.size());
        assertEquals("Lava Swirl", Common.favoritesList.get(0).getName());
        assertEquals(500, Common.favoritesList.get(0).getPrice());
        assertEquals(View.VISIBLE, splash.img.getVisibility());
        assertEquals(View.INVISIBLE, splash.progressBar.getVisibility());

        // Starting the splash a second time must not add the saved favourite again.
        startSplash();
        assertEquals(1, Common.favoritesList.size());
    }

    @Test
    public void failedListRequestLeavesTheOtherListsWithoutACrash() throws Exception {
        serveData("rarities.json", null);
        // Uncaught exceptions on this thread are caught into an array, so a crash in a callback
        // fails the assertion below instead of ending the run. The previous handler is restored in
        // finally.
        Throwable[] uncaught = new Throwable[1];
        Thread.UncaughtExceptionHandler saved = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught[0] = e);
        try {
            startSplash();
            idleUntil(() -> !Common.outfitsList.isEmpty() && !Common.featuredList.isEmpty() && !Common.upcomingList.isEmpty()
                    && !Common.battlePassFreeList.isEmpty());
            // Once the other lists have arrived, idling goes on for up to two seconds so that a
            // late failure in the rarities callback has time to show up.
            long end = System.currentTimeMillis() + 2000;
            idleUntil(() -> uncaught[0] != null || System.currentTimeMillis() > end);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(saved);
        }
        assertNull(uncaught[0]);
        assertTrue(Common.raritiesList.isEmpty());
    }

    @Test
    public void configFailureStillLoadsListsAndSavedFavourites() throws Exception {
        // Runs once with malformed JSON and once with no config body. setUpApp starts each pass
        // fresh, and the favourite is seeded again.
        for (String config : new String[]{"not json", null}) {
            setUpApp();
            RuntimeEnvironment.getApplication().getSharedPreferences("favorites", Context.MODE_PRIVATE).edit()
                    .putBoolean("wr_lava_swirl#id", true).putString("wr_lava_swirl#title", "Lava Swirl").apply();
            serveData("config.json", config);
            SplashScreen splash = startLoaded();
            // Without a usable config, "online" reads 1 and only the 4 fetched outfits load, yet
            // the saved favourite still loads.
            assertEquals(1, splash.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("online", -1));
            assertEquals(4, Common.outfitsList.size());
            assertEquals(1, Common.favoritesList.size());
        }
    }

    /**
     * Each release date must compare greater than or equal to the next one: newest first, with
     * equal dates allowed.
     */
    private static void assertNewestFirst(List<? extends Cosmetic> list) {
        for (int i = 1; i < list.size(); i++) {
            assertTrue(list.get(i - 1).getReleaseDate().compareTo(list.get(i).getReleaseDate()) >= 0);
        }
    }

    @Test
    public void withoutConfigServerStoresDefaultsAndGoesStraightHome() {
        // With no server the stored values are defaults, with the inters id taken from
        // R.string.ads_id_ing, and no list loads. The button then goes home without creating an
        // interstitial.
        stopServer();
        ParseReset.retryAtOnce();
        SplashScreen splash = startSplash();

        SharedPreferences config = splash.getSharedPreferences("config", Context.MODE_PRIVATE);
        assertEquals(1, config.getInt("online", -1));
        assertEquals(0, config.getInt("index", -1));
        assertEquals(splash.getString(R.string.ads_id_ing), config.getString("inters", ""));
        assertTrue(Common.outfitsList.isEmpty());

        Intent next = pressSplashButton(splash);
        assertNull(splash.mInterstitialAd);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void buttonGoesHomeThroughAdMobInterstitial() {
        // With the normal served config, the button creates only the first interstitial object
        // before going home.
        SplashScreen splash = startLoaded();
        Intent next = pressSplashButton(splash);
        assertNotNull(splash.mInterstitialAd);
        assertNull(splash.mInterstitialAd2);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void indexOnePicksSecondAdsAndTriesAudienceNetworkThenAdMob() throws Exception {
        // Setting red_es.act to 1 stores "index" 1 and picks the second set of ad ids. The button
        // then creates both interstitial objects.
        serveConfig(config -> config.getJSONObject("red_es").put("act", 1));
        SplashScreen splash = startLoaded();

        SharedPreferences config = splash.getSharedPreferences("config", Context.MODE_PRIVATE);
        assertEquals(1, config.getInt("index", -1));
        assertEquals("stub-inters-b1", config.getString("inters", ""));

        Intent next = pressSplashButton(splash);
        assertNotNull(splash.mInterstitialAd2);
        assertNotNull(splash.mInterstitialAd);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashOffGoesStraightHome() throws Exception {
        // With "splash" false in the config, the button goes home without creating an
        // interstitial.
        serveConfig(config -> config.put("splash", false));
        SplashScreen splash = startLoaded();
        Intent next = pressSplashButton(splash);
        assertNull(splash.mInterstitialAd);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
