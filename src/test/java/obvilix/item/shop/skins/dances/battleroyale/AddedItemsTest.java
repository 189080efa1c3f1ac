/*
 * Exercises the extra item that the app puts ahead of the downloaded outfits, running against the
 * stub server. The tests cover the claim flow from name entry through the confirm, waiting and
 * done alerts to the rating prompt. They also cover an interstitial that never loaded, the item
 * texts per device language, and the "decade" counter in the "config" preferences. Each finished
 * step raises that counter, and once it reaches 2 the added item is gone. The helpers read grid
 * cell titles and check the newest AlertDialog.
 */
package obvilix.item.shop.skins.dances.battleroyale;

import static obvilix.item.shop.skins.dances.battleroyale.ItemDialogTest.open;
import static obvilix.item.shop.skins.dances.battleroyale.ItemDialogTest.prefs;
import static obvilix.item.shop.skins.dances.battleroyale.ItemDialogTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import obvilix.item.shop.skins.dances.battleroyale.Model.Emote;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Locale;

public class AddedItemsTest extends AppTestBase {

    @Test
    public void addedOutfitClaimRunsFromTheNameToTheRatingPrompt() {
        CategoryActivity page = openCategory("outfit");
        FragmentBase outfits = currentPage(page);
        // Position 0 holds the added item, ahead of the downloaded outfits.
        assertEquals("Aurora Courier", cellTitle(outfits, 0));
        Dialog dialog = open(outfits, "Aurora Courier");
        assertEquals("Aurora Courier", text(dialog, R.id.item_title));
        assertEquals("A gift outfit that glows at dusk.", text(dialog, R.id.item_description));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_content_wrapper_video).getVisibility());
        View claim = dialog.findViewById(R.id.btn);
        assertEquals("Claim now", ((TextView) claim).getText().toString());

        // The first click is made with the name field empty, so it must stop at an error alert
        // instead of asking for confirmation.
        claim.performClick();
        assertAlert("Error", "Please type your player name first.");
        ((EditText) dialog.findViewById(R.id.txt)).setText("Nimbus99");
        claim.performClick();
        assertAlert(page.getString(R.string.app_name), "Send this gift to the player name you typed?")
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // This stage gets up to 180 s of real time instead of the default 30 s, because it may
        // take many looper rounds.
        idleUntil(() -> "Almost done".equals(latestTitle()), 180000);
        assertEquals("Sending the gift to Nimbus99 ...", text(dialog, R.id.item_description));
        // The first finished stage raises decade from 0 to 1, and the second stage, after the
        // message, raises it to 2.
        assertEquals(1, prefs("config").getInt("decade", 0));
        assertAlert("Almost done", "Watch a short message to finish sending your gift.")
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Done".equals(latestTitle()));
        assertEquals(2, prefs("config").getInt("decade", 0));
        assertAlert("Done", "Your gift is on its way.").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the Done alert's click handler, which closes the item dialog and shows the
        // rating prompt.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.rate), latestTitle());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void claimOkWithNoInterstitialLoadedClosesTheItemDialog() throws Exception {
        CategoryActivity page = openCategory("outfit");
        FragmentBase outfits = currentPage(page);
        Dialog dialog = open(outfits, "Aurora Courier");
        // Reflection replaces the fragment's interstitial with a new InterstitialAd that never
        // requested an ad. As a result, OK on "Almost done" finds no ad to show.
        Field ad = FragmentBase.class.getDeclaredField("ads_inters_g");
        ad.setAccessible(true);
        ad.set(outfits, new InterstitialAd(page));
        ((EditText) dialog.findViewById(R.id.txt)).setText("Nimbus99");
        dialog.findViewById(R.id.btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        idleUntil(() -> "Almost done".equals(latestTitle()), 180000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a loaded ad, the item dialog still closes, but no Done alert follows, so the
        // newest alert stays "Almost done".
        assertFalse(dialog.isShowing());
        assertEquals("Almost done", latestTitle());
    }

    @Test
    public void addedItemTextsFollowTheDeviceLanguage() throws Exception {
        // The default locale is saved and then restored in finally. getLanguage reads it, so
        // without the restore, later tests would run in Spanish or Portuguese.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("es"));
            assertTexts("Mensajero Aurora", "Reclamar ahora");
            // Running setUpApp again empties Common's lists, so the second pass downloads afresh
            // for the new language.
            setUpApp();
            // Portuguese with country BR makes getLanguage return "pt-BR"; plain "pt" would not.
            Locale.setDefault(new Locale("pt", "BR"));
            assertTexts("Mensageiro Aurora", "Resgatar agora");
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void addedItemsStopOnceDecadeReachesDesire() throws Exception {
        // The test uses commit instead of apply so that the counter is written before the app
        // reads it.
        prefs("config").edit().putInt("decade", 1).commit();
        assertEquals("Aurora Courier", cellTitle(currentPage(openCategory("outfit")), 0));
        setUpApp();
        prefs("config").edit().putInt("decade", 2).commit();
        // At 2 the added item is gone: the grid holds only four items, and Captain Nimbus moves up
        // to position 0.
        FragmentBase outfits = currentPage(openCategory("outfit"));
        assertEquals(4, outfits.items.size());
        assertEquals("Captain Nimbus", cellTitle(outfits, 0));
        // No emote left in Common may have an empty rarity at this counter value.
        for (Emote emote : Common.emotesList) {
            assertFalse(emote.getRarity().isEmpty());
        }
    }

    /**
     * Opens the outfit page and checks the added item's title in both its grid cell and its
     * dialog, and also the dialog's button text.
     */
    private static void assertTexts(String title, String button) {
        FragmentBase outfits = currentPage(openCategory("outfit"));
        assertEquals(title, cellTitle(outfits, 0));
        Dialog dialog = open(outfits, "Aurora Courier");
        assertEquals(title, text(dialog, R.id.item_title));
        assertEquals(button, text(dialog, R.id.btn));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out, so
     * pos must be on screen.
     */
    private static String cellTitle(FragmentBase page, int pos) {
        View cell = page.list.findViewHolderForAdapterPosition(pos).itemView;
        return ((TextView) cell.findViewById(R.id.title)).getText().toString();
    }

    /**
     * String.valueOf turns a missing title into "null" instead of throwing, so idleUntil can poll
     * this before the expected alert exists.
     */
    private static String latestTitle() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /**
     * Checks that the newest AlertDialog is showing with exactly this title and message, then
     * returns it so the test can press its buttons.
     */
    private static AlertDialog assertAlert(String title, String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(title, shadowOf(alert).getTitle().toString());
        assertEquals(message, shadowOf(alert).getMessage().toString());
        return alert;
    }
}
