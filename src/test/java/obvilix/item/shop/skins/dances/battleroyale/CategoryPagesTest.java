/*
 * Drives the home screen and category pages against the stub server's data. The tests check that
 * every home button opens the pager at its type and that outfit cells take rarity gradients and
 * prices. They also check that battle pass cells show levels and quantities, and that the shop
 * grid has full-width Featured and Daily headers with a ticking countdown. The last test checks
 * that the custom font reaches buttons, texts, fields and filter rows. Small helpers read cell
 * views by id.
 */
package obvilix.item.shop.skins.dances.battleroyale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.time.Duration;

public class CategoryPagesTest extends AppTestBase {

    @Test
    public void homeOpensEachCategoryPageAndSwipingMovesOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, pressSplashButton(startLoaded())).setup().get();
        ViewGroup categories = main.findViewById(R.id.categories);
        // There is one button per type, so the categories array and TYPES must have the same
        // length.
        assertEquals(CategoryActivity.TYPES.length, categories.getChildCount());

        CategoryActivity page = null;
        // Each press reuses the same MainActivity and builds a new CategoryActivity from the
        // intent it started. The visible page's "type" argument must match the button's index.
        for (int i = 0; i < CategoryActivity.TYPES.length; i++) {
            categories.getChildAt(i).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            page = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
            assertEquals(CategoryActivity.TYPES[i], currentPage(page).getArguments().getString("type"));
        }

        ViewPager pager = page.findViewById(R.id.pager);
        // currentPage finds the visible page through isMenuVisible, which the pager updates only
        // once the main looper has run after the move.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shop", currentPage(page).getArguments().getString("type"));
    }

    @Test
    public void gridShowsTitlesRarityColoursAndPrices() {
        RecyclerView list = currentPage(openCategory("outfit")).list;
        // The adapter counts exactly Common.outfitsList, so the added item shown at position 0
        // must be in that list too.
        assertEquals(Common.outfitsList.size(), list.getAdapter().getItemCount());

        View added = list.getChildAt(0);
        assertEquals("Aurora Courier", text(added, R.id.title));
        // The cell background is a two-colour gradient taken from the item's rarity. The added
        // item and the legendary item have different pairs.
        assertArrayEquals(new int[]{Color.parseColor("#fd1578"), Color.parseColor("#fd60a3")}, background(added).getColors());

        View legendary = list.getChildAt(1);
        assertEquals("Captain Nimbus", text(legendary, R.id.title));
        // A priced item shows its price as plain digits, with the coin icon visible.
        assertEquals("2000", text(legendary, R.id.price));
        assertEquals(View.VISIBLE, legendary.findViewById(R.id.coin).getVisibility());
        assertArrayEquals(new int[]{Color.parseColor("#a8521a"), Color.parseColor("#d8782c")}, background(legendary).getColors());
        // The title separator is filled with a single colour, separate from the gradient pair.
        assertEquals(Color.parseColor("#e98d4b"), ((ColorDrawable) legendary.findViewById(R.id.title_separator).getBackground()).getColor());
    }

    @Test
    public void battlePassShowsLevelsAndQuantities() {
        RecyclerView list = currentPage(openCategory("battle_pass")).list;
        // Free and paid rewards share one grid, so the count is the sum of the two lists.
        assertEquals(Common.battlePassFreeList.size() + Common.battlePassPaidList.size(), list.getAdapter().getItemCount());

        View first = list.getChildAt(0);
        // Battle pass cells put a level into the price field and hide the coin, since a reward has
        // no price.
        assertEquals("Level 1", text(first, R.id.price));
        assertEquals(View.GONE, first.findViewById(R.id.coin).getVisibility());

        // Position 3 may lie off screen. Scrolling to it and then idling 100 ms lays it out, so
        // findViewHolderForAdapterPosition can find it.
        list.scrollToPosition(3);
        idleFor(100);
        View coins = list.findViewHolderForAdapterPosition(3).itemView;
        // The reward's count leads its title, here 100 followed by a space.
        assertTrue(text(coins, R.id.title).startsWith("100 "));
        assertEquals("Level 5", text(coins, R.id.price));
    }

    @Test
    public void shopHasFeaturedAndDailyHeadersAndCountdown() {
        RecyclerView list = currentPage(openCategory("shop")).list;
        // Position of the Daily header: one Featured header, then every featured and special
        // featured entry. For example, with 3 featured and 1 special, daily = 1 + 3 + 1 = 5. The
        // total then adds the Daily header and every daily and special daily entry.
        int daily = 1 + Common.featuredList.size() + Common.specialFeaturedList.size();
        assertEquals(daily + 1 + Common.dailyList.size() + Common.specialDailyList.size(), list.getAdapter().getItemCount());

        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // Both headers span 2 columns, while an ordinary entry spans 1.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(2, spans.getSpanSize(daily));

        View head = list.getChildAt(0);
        assertEquals("Featured", text(head, R.id.head));
        String counter = text(head, R.id.counter);
        // The countdown reads hh:mm:ss, and two seconds of looper time must change it, so it ticks
        // on the main looper.
        assertTrue(counter.matches("\\d\\d:\\d\\d:\\d\\d"));
        idleFor(2000);
        assertNotEquals(counter, text(head, R.id.counter));

        // The Daily header may be off screen, so the test scrolls there and lays it out before
        // reading it.
        list.scrollToPosition(daily);
        idleFor(100);
        assertEquals("Daily", text(list.findViewHolderForAdapterPosition(daily).itemView, R.id.head));
    }

    @Test
    public void customFontOnButtonsTextsFieldsAndFilterRows() {
        // No downloads are needed here, so only the splash is started.
        SplashScreen splash = startSplash();
        assertBurbank(splash.button.getTypeface());
        assertBurbank(splash.textView.getTypeface());
        // The item dialog layout is inflated directly, without opening an item, to reach its txt
        // field.
        View dialog = LayoutInflater.from(splash).inflate(R.layout.item_dialog, null);
        assertBurbank(((TextView) dialog.findViewById(R.id.txt)).getTypeface());

        // A one-row filter adapter built by hand supplies the row view to check.
        View row = new FragmentBase.CustomArrayAdapter(splash, new String[]{"Rare"}, new String[]{"#37d1ff"}).getView(0, null, null);
        assertBurbank(((TextView) row.findViewById(R.id.textItemDialog)).getTypeface());
    }

    private static void assertBurbank(Typeface typeface) {
        // Robolectric's legacy Typeface shadow records the asset path given to createFromAsset, so
        // the check compares that path.
        ShadowLegacyTypeface shadow = Shadow.extract(typeface);
        assertEquals("fonts/burbank.otf", shadow.getFontDescription().getFamilyName());
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static GradientDrawable background(View cell) {
        return (GradientDrawable) cell.findViewById(R.id.image_bg).getBackground();
    }

    /**
     * Advances only the main looper's clock, with no real wait and no condition, unlike idleUntil.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
