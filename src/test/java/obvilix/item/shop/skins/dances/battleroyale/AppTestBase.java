package obvilix.item.shop.skins.dances.battleroyale;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.parse.ParseReset;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub server on its default port, which the app's
 * Parse address names. Common's lists are static, so each test starts them empty again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static StubServer server;

    @Before
    public void setUpApp() throws Exception {
        if (server == null) {
            server = StubServer.start(StubServer.DEFAULT_PORT);
        }
        for (Field field : Common.class.getFields()) {
            if (field.getType() == List.class) {
                field.set(null, new ArrayList<>());
            }
        }
    }

    @After
    public void tearDownApp() {
        ParseReset.reset();
    }

    /** Lets the main looper and its clock run until the condition holds. */
    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the launcher activity and waits for its button to show. */
    static SplashScreen startSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idleUntil(() -> splash.button.getVisibility() == View.VISIBLE);
        return splash;
    }

    /** Starts the app and waits until all five downloads have filled Common. */
    static SplashScreen startLoaded() {
        SplashScreen splash = startSplash();
        idleUntil(() -> !Common.outfitsList.isEmpty() && !Common.featuredList.isEmpty() && !Common.upcomingList.isEmpty()
                && !Common.raritiesList.isEmpty() && !Common.battlePassFreeList.isEmpty());
        return splash;
    }

    /** The page of the category pager that is on screen. */
    static FragmentBase currentPage(CategoryActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentBase && fragment.isMenuVisible()) {
                return (FragmentBase) fragment;
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** Presses the splash button and waits for the activity it starts. */
    static Intent pressSplashButton(SplashScreen splash) {
        splash.button.performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }
}
