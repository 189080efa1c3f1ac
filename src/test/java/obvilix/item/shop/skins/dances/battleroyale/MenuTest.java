/*
 * Tests the category screen's toolbar menu on the pickaxe page: search and the adapter filter it
 * drives, the rarity filter dialog, rating, sharing and the privacy-policy link. The pickaxe page
 * holds the three items named in PICKAXES, so each filter result can be written out exactly.
 * Helpers return the toolbar menu, the current page's adapter and the filter dialog's list. filter
 * runs the adapter's Filter and waits for its completion callback before reading the titles.
 * Filtering swaps adapter.items for a new list, so several waits compare list identity rather than
 * contents.
 */
package obvilix.item.shop.skins.dances.battleroyale;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

public class MenuTest extends AppTestBase {

    static final String STORE = "https://play.google.com/store/apps/details?id=obvilix.item.shop.skins.dances.battleroyale";
    /**
     * Titles of the pickaxe page in adapter order. This is the expected whole list once all
     * filters are cleared.
     */
    static final List<String> PICKAXES = asList("Glacier Pick", "Candy Chopper", "Trusty Tool");

    @Test
    public void searchKeepsTitlesContainingTheQuery() {
        CategoryActivity activity = openCategory("pickaxe");
        MenuItem search = menu(activity).findItem(R.id.menu_search);
        search.expandActionView();
        FragmentBase.Adapter adapter = adapter(activity);
        // The reference is kept because publishing a filter result replaces adapter.items. A
        // different reference therefore shows the query has been applied.
        List<FragmentBase.Item> before = adapter.items;
        ((SearchView) search.getActionView()).setQuery("Pick", true);
        idleUntil(() -> adapter.items != before);
        // Titles are matched by containment in any case, so "Pick" keeps only Glacier Pick and
        // leaves out Candy Chopper.
        assertEquals(asList("Glacier Pick"), titles(adapter));
    }

    @Test
    public void rarityFilterListsRaritiesInTheirColoursAndShowAllUndoesAPick() {
        CategoryActivity activity = openCategory("pickaxe");
        FragmentBase.Adapter adapter = adapter(activity);
        ListView rarities = openFilter(activity);
        List<String> names = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        // Collects the text and current text colour of every row in order, so both the order and
        // the colour of each rarity are checked.
        for (int i = 0; i < rarities.getChildCount(); i++) {
            TextView row = (TextView) rarities.getChildAt(i);
            names.add(row.getText().toString());
            colours.add(row.getCurrentTextColor());
        }
        assertEquals(asList("Common", "Uncommon", "Rare", "Epic", "Legendary"), names);
        assertEquals(asList(Color.parseColor("#b1b1b1"), Color.parseColor("#87e339"), Color.parseColor("#37d1ff"),
                Color.parseColor("#e95eff"), Color.parseColor("#e98d4b")), colours);

        List<FragmentBase.Item> all = adapter.items;
        // Clicking the third row, Rare, keeps only Glacier Pick and closes the dialog.
        rarities.performItemClick(rarities.getChildAt(2), 2, 2);
        idleUntil(() -> adapter.items != all);
        assertEquals(asList("Glacier Pick"), titles(adapter));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        List<FragmentBase.Item> picked = adapter.items;
        openFilter(activity);
        // buttonDialog is the show-all button. It brings back all three items from the filtered
        // list.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonDialog).performClick();
        idleUntil(() -> adapter.items != picked);
        assertEquals(PICKAXES, titles(adapter));
    }

    @Test
    public void submittedRatingIsRememberedAndOpensTheStorePage() {
        CategoryActivity activity = openCategory("pickaxe");
        menu(activity).performIdentifierAction(R.id.menu_rate, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The "o" flag in "config" starts false and is true after the positive button, so a
        // submitted rating is recorded before the store page opens.
        assertFalse(prefs(activity).getBoolean("o", false));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs(activity).getBoolean("o", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(STORE), store.getData());
    }

    @Test
    public void shareSendsTheStoreAddressToTheChosenApp() throws Exception {
        // Registers an activity that accepts ACTION_SEND with text/plain in the default category.
        // That gives the share submenu a target, which the test takes as item 0.
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(chat);
        IntentFilter sendsText = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        sendsText.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(chat, sendsText);
        CategoryActivity activity = openCategory("pickaxe");

        Menu menu = menu(activity);
        // FLAG_PERFORM_NO_CLOSE keeps the menu open, so the share submenu built by this action can
        // be read next.
        menu.performIdentifierAction(R.id.menu_share, Menu.FLAG_PERFORM_NO_CLOSE);
        Menu apps = menu.findItem(R.id.menu_share).getSubMenu();
        apps.performIdentifierAction(apps.getItem(0).getItemId(), 0);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals(chat, sent.getComponent());
        // Only the end of the text is fixed: a space followed by the store address, with any text
        // before it.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + STORE));
    }

    @Test
    public void privacyPolicyOpensThePolicyPage() {
        CategoryActivity activity = openCategory("pickaxe");
        menu(activity).performIdentifierAction(R.id.menu_privacy_policy, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://app-site.example/privacy-policy-app"), page.getData());
    }

    @Test
    public void titlesMatchAnyPartInAnyCaseWhileUnderscoreMatchesWholeRarityNames() {
        CategoryActivity activity = openCategory("pickaxe");
        FragmentBase.Adapter adapter = adapter(activity);
        // Matching ignores case and accepts any part of the title, so "P" also matches the p in
        // Candy Chopper but not Trusty Tool.
        assertEquals(asList("Glacier Pick", "Candy Chopper"), filter(adapter, "P"));
        // Each filter starts from the whole page, not from what the last one kept.
        assertEquals(asList("Trusty Tool"), filter(adapter, "_COMMON"));
        // A leading underscore compares the rest against the whole rarity name in any case:
        // "_COMMON" keeps the Common item and "_comm" keeps nothing. Without the underscore
        // "common" is matched against titles and finds none, and empty text brings back all three
        // items.
        assertEquals(asList(), filter(adapter, "_comm"));
        assertEquals(asList(), filter(adapter, "common"));
        assertEquals(PICKAXES, filter(adapter, ""));
    }

    static Menu menu(CategoryActivity activity) {
        // The menu is taken from the Toolbar found under AppCompat's action_bar id.
        Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        return toolbar.getMenu();
    }

    static FragmentBase.Adapter adapter(CategoryActivity activity) {
        return (FragmentBase.Adapter) currentPage(activity).list.getAdapter();
    }

    static ListView openFilter(CategoryActivity activity) {
        // Idling after the action lets the AlertDialog show before its list view is looked up.
        menu(activity).performIdentifierAction(R.id.action_filter, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listDialog);
    }

    static SharedPreferences prefs(CategoryActivity activity) {
        return activity.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    static List<String> filter(FragmentBase.Adapter adapter, String text) {
        // A one-element array lets the lambda set the flag. The FilterListener runs after the
        // results are published, so adapter.items already holds the new list when titles reads it.
        boolean[] done = {false};
        adapter.getFilter().filter(text, count -> done[0] = true);
        idleUntil(() -> done[0]);
        return titles(adapter);
    }

    static List<String> titles(FragmentBase.Adapter adapter) {
        List<String> titles = new ArrayList<>();
        for (FragmentBase.Item item : adapter.items) {
            titles.add(item.title);
        }
        return titles;
    }
}
