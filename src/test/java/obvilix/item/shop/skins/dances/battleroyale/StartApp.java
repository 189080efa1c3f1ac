/*
 * Each next activity is built by hand from the Intent the previous one started, so the walk
 * follows the app's own navigation. Every printed line summarises counts or visible texts. Nothing
 * is asserted, so the run fails only if a step throws.
 */
package obvilix.item.shop.skins.dances.battleroyale;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): the host's part of a run under
 * Robolectric against the stub server. It lets the splash load, presses its button, follows into
 * MainActivity and its first category page, and prints what each screen shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void run() {
        SplashScreen splash = startLoaded();
        // Shop entries are featured plus daily entries, and battle pass rewards are free plus paid
        // rewards.
        System.out.println("Splash: logo and button \"" + splash.button.getText() + "\"; loaded "
                + Common.outfitsList.size() + " outfits, " + Common.emotesList.size() + " emotes, "
                + (Common.featuredList.size() + Common.dailyList.size()) + " shop entries, "
                + Common.upcomingList.size() + " upcoming, " + Common.raritiesList.size() + " rarities, "
                + (Common.battlePassFreeList.size() + Common.battlePassPaidList.size()) + " battle pass rewards");

        Intent home = pressSplashButton(splash);
        // MainActivity is built from the Intent the splash button produced, so whatever that
        // Intent carries reaches the home screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        ViewGroup categories = main.findViewById(R.id.categories);
        System.out.print("Home:");
        for (int i = 0; i < categories.getChildCount(); i++) {
            System.out.print(" [" + ((TextView) categories.getChildAt(i)).getText() + "]");
        }
        System.out.println();

        // Clicking the first category tile starts CategoryActivity. Its Intent is taken from the
        // shadow and launched by hand.
        categories.getChildAt(0).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        CategoryActivity page = Robolectric.buildActivity(CategoryActivity.class, next).setup().get();
        idleUntil(() -> true);
        RecyclerView list = currentPage(page).list;
        System.out.println(page.getResources().getStringArray(R.array.categories)[0] + ": "
                + list.getAdapter().getItemCount() + " entries, on screen:");
        // Only children that are laid out are printed, so entries below the screen are counted but
        // not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + describe(list.getChildAt(i)));
        }
    }

    private static String describe(View cell) {
        // Cells with a head view are section headers and print their counter. Other cells print
        // the title, plus the price when it is visible.
        TextView head = cell.findViewById(R.id.head);
        if (head != null) {
            return "== " + head.getText() + " (new items in " + ((TextView) cell.findViewById(R.id.counter)).getText() + ")";
        }
        TextView price = cell.findViewById(R.id.price);
        return ((TextView) cell.findViewById(R.id.title)).getText()
                + (price.getVisibility() == View.VISIBLE ? " - " + price.getText() : "");
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }
}
