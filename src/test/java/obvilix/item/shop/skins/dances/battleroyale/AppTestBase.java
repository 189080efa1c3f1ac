package obvilix.item.shop.skins.dances.battleroyale;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.parse.ParseReset;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub server on its port setting (by default the one
 * the app's Parse address names). Common's lists are static, so each test starts them empty again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static StubServer server;
    static boolean changedConfig;

    @Before
    public void setUpApp() throws Exception {
        if (changedConfig) {
            stopServer();
        }
        if (server == null) {
            server = StubServer.start(StubServer.port());
            changedConfig = false;
        }
        for (Field field : Common.class.getFields()) {
            if (field.getType() == List.class) {
                field.set(null, new ArrayList<>());
            }
        }
        // A start without the remote config fetches from Common's addresses: the stub's, not the real API's.
        Common.base_item_url = Common.base_leak_url = server.baseUrl() + "v1/items/";
        Common.base_shop_url = server.baseUrl() + "v1/";
        Common.base_video_url = server.baseUrl() + "videos/";
    }

    @After
    public void tearDownApp() {
        ParseReset.reset();
    }

    static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Restarts the stub server with a copy of its data whose remote config the edit changed. */
    static void serveConfig(JsonEdit edit) throws Exception {
        JSONObject config = new JSONObject(new String(Files.readAllBytes(StubServer.dataDir().resolve("config.json")), StandardCharsets.UTF_8));
        edit.apply(config);
        serveData("config.json", config.toString());
    }

    /** Restarts the stub server with a copy of its data where the file holds the text, or is gone for null. */
    static void serveData(String name, String text) throws Exception {
        stopServer();
        Path data = Files.createTempDirectory("stub-data");
        try (Stream<Path> files = Files.list(StubServer.dataDir())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.createSymbolicLink(data.resolve(file.getFileName()), file.toAbsolutePath());
            }
        }
        Files.delete(data.resolve(name));
        if (text != null) {
            Files.write(data.resolve(name), text.getBytes(StandardCharsets.UTF_8));
        }
        server = StubServer.start(StubServer.port(), data);
        changedConfig = true;
    }

    interface JsonEdit {
        void apply(JSONObject config) throws JSONException;
    }

    /** Lets the main looper and its clock run until the condition holds. */
    static void idleUntil(BooleanSupplier condition) {
        idleUntil(condition, 30000);
    }

    /** As idleUntil(condition), waiting at most the given real time. */
    static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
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

    /**
     * Goes from the splash through the home screen to the category page of the given type, as a
     * user does, and waits for its grid to be laid out.
     */
    static CategoryActivity openCategory(String type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, pressSplashButton(startLoaded())).setup().get();
        ViewGroup categories = main.findViewById(R.id.categories);
        categories.getChildAt(Arrays.asList(CategoryActivity.TYPES).indexOf(type)).performClick();
        CategoryActivity page = Robolectric.buildActivity(CategoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idleUntil(() -> currentPage(page).list.getChildCount() > 0 || currentPage(page).list.getAdapter().getItemCount() == 0);
        return page;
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
