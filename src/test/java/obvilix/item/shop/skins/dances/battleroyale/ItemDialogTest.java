/*
 * Exercises the item dialog that opens from a category page's grid: the interstitial that comes
 * before some clicks, the video or image it shows, the favourite toggle and what it stores, and
 * downloads that depend on the storage permission. Each test reaches a page through openCategory
 * and currentPage, then drives cells with click or open. click finds a cell by title prefix, and
 * open also waits for a new latest dialog. Results are read back from ShadowDialog, ShadowToast,
 * the shadow DownloadManager, the Common lists and the "config" and "favorites" preference files.
 * showPage swipes the same activity's pager to another type, so favourites and click counters
 * carry across pages within one test.
 */
package obvilix.item.shop.skins.dances.battleroyale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import obvilix.item.shop.skins.dances.battleroyale.Model.Favorite;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemDialogTest extends AppTestBase {

    @Test
    public void clickOpensTheDialogAfterTheFirstInterstitialWithVideoOrImage() {
        // On the first click of a run the dialog is not shown at once, so there is no latest
        // dialog yet; it appears only after the interstitial has been passed.
        FragmentBase emotes = currentPage(openCategory("emote"));
        click(emotes, "Moon Shuffle");
        assertNull(ShadowDialog.getLatestDialog());
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The "decade" value in "config" reads 1 after that one interstitial pass. The direct
        // click below leaves it at 1.
        assertEquals(1, prefs("config").getInt("decade", 0));
        assertEquals("Moon Shuffle", text(dialog, R.id.item_title));
        assertEquals("Slide back and forth in low gravity.", text(dialog, R.id.item_description));
        PlayerView video = dialog.findViewById(R.id.item_video);
        SimpleExoPlayer player = video.getPlayer();
        assertEquals(View.VISIBLE, video.getVisibility());
        // The video address is Common.base_video_url followed by the item's file name, and the
        // player is expected to be set to play as soon as it is ready.
        assertEquals(Common.base_video_url + "em_moon_shuffle.mp4", player.getPreparedSource().getUri().toString());
        assertTrue(player.getPlayWhenReady());
        assertEquals("Download (0.00 MB.)", text(dialog, R.id.item_btn_download));
        dialog.findViewById(R.id.item_btn_close).performClick();

        // The second click opens its dialog at once, with no idling, so ShadowDialog already holds
        // it on the next line. This item has no video, so the image view is shown and the video
        // view is gone.
        click(emotes, "Victory Wobble");
        Dialog image = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, image);
        assertEquals("Victory Wobble", text(image, R.id.item_title));
        assertEquals(View.GONE, image.findViewById(R.id.item_video).getVisibility());
        assertEquals(View.VISIBLE, image.findViewById(R.id.item_image).getVisibility());
        assertEquals(1, prefs("config").getInt("decade", 0));
    }

    @Test
    public void favouriteStaysOnTheFavouritesPageUntilUnchecked() {
        CategoryActivity page = openCategory("outfit");
        Dialog dialog = open(currentPage(page), "Captain Nimbus");
        ToggleButton fav = dialog.findViewById(R.id.item_btn_fav);
        fav.performClick();
        // Favouriting stores a true boolean under the item id plus "#id" in "favorites", adds the
        // item to Common.favoritesList and shows a toast.
        assertTrue(prefs("favorites").getBoolean("of_captain_nimbus#id", false));
        assertEquals("Captain Nimbus", Common.favoritesList.get(0).getName());
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.item_btn_close).performClick();

        // The favourites page is opened after the change, so its adapter already lists the one
        // stored item.
        FragmentBase favourites = showPage(page, "favorite");
        assertEquals(1, favourites.list.getAdapter().getItemCount());
        dialog = open(favourites, "Captain Nimbus");
        fav = dialog.findViewById(R.id.item_btn_fav);
        assertTrue(fav.isChecked());
        fav.performClick();
        // Unchecking clears both the stored keys and the in-memory list at once.
        assertTrue(prefs("favorites").getAll().isEmpty());
        assertTrue(Common.favoritesList.isEmpty());
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        // The open page still shows one row until the dialog is closed. The count drops to 0 only
        // after close, so the list refreshes when the dialog is dismissed, not when the toggle is
        // clicked.
        assertEquals(1, favourites.list.getAdapter().getItemCount());
        dialog.findViewById(R.id.item_btn_close).performClick();
        assertEquals(0, favourites.list.getAdapter().getItemCount());
    }

    @Test
    public void emoteDownloadIsEnqueuedWhenTheInterstitialCloses() {
        // The permission is granted first. Without it the click asks for the permission instead,
        // as the next test shows.
        grantStorage();
        Dialog dialog = open(currentPage(openCategory("emote")), "Moon Shuffle");
        ShadowDownloadManager downloads = downloads();
        dialog.findViewById(R.id.item_btn_download).performClick();
        // For an emote nothing is enqueued by the click itself. The request shows up only after an
        // interstitial has passed, so the count is 0 here and 1 after idling.
        assertEquals(0, downloads.getRequestCount());
        idleUntil(() -> downloads.getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("Moon Shuffle", request.getTitle().toString());
        assertEquals(Common.base_video_url + "em_moon_shuffle.mp4", request.getUri().toString());
        // The file goes to the Download directory and keeps the video's file name.
        assertTrue(request.getDestination().toString().endsWith("/Download/em_moon_shuffle.mp4"));
    }

    @Test
    public void downloadWithoutStoragePermissionRequestsIt() {
        CategoryActivity page = openCategory("outfit");
        Dialog dialog = open(currentPage(page), "Captain Nimbus");
        dialog.findViewById(R.id.item_btn_download).performClick();
        // Without a granted permission the click asks the activity for WRITE_EXTERNAL_STORAGE and
        // enqueues nothing.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(page).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void everyFourthClickFromTheFirstShowsTheInterstitial() {
        FragmentBase outfits = currentPage(openCategory("outfit"));
        // For each of five clicks, records whether the dialog appeared together with the click
        // (true) or only after an interstitial (false).
        List<Boolean> direct = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            click(outfits, "Neon Ronin");
            direct.add(ShadowDialog.getLatestDialog() != before);
            // The test waits for the dialog in either case, then dismisses it. The next pass's
            // before is therefore the dialog just shown.
            idleUntil(() -> ShadowDialog.getLatestDialog() != before);
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Clicks 1 and 5 go through the interstitial and clicks 2 to 4 open directly, so the
        // interstitial comes every fourth click counting from the first. The counter ends at 2,
        // one for each interstitial.
        assertEquals(Arrays.asList(false, true, true, true, false), direct);
        assertEquals(2, prefs("config").getInt("decade", 0));
    }

    @Test
    public void emoteAndOtherDownloadsCountApart() {
        grantStorage();
        CategoryActivity page = openCategory("outfit");
        ShadowDownloadManager downloads = downloads();
        // An outfit download is enqueued by the click itself, to a .png file named after the item
        // id.
        download(open(currentPage(page), "Captain Nimbus"));
        assertEquals(1, downloads.getRequestCount());
        assertTrue(shadowOf(downloads.getRequest(0)).getDestination().toString().endsWith("/of_captain_nimbus.png"));

        // The first emote download is held until an interstitial passes, even though an outfit
        // download came before it. Emote downloads therefore keep a count of their own.
        download(open(showPage(page, "emote"), "Pogo Hop"));
        assertEquals(1, downloads.getRequestCount());
        idleUntil(() -> downloads.getRequestCount() == 2);

        // The second outfit download is held as well, so the outfit count has moved on separately
        // from the emote one.
        download(open(showPage(page, "outfit"), "Neon Ronin"));
        assertEquals(2, downloads.getRequestCount());
        idleUntil(() -> downloads.getRequestCount() == 3);
        assertEquals("Neon Ronin", shadowOf(downloads.getRequest(2)).getTitle().toString());
    }

    @Test
    public void storedFavouriteComesBackWholeAtTheNextStart() throws Exception {
        open(currentPage(openCategory("outfit")), "Captain Nimbus").findViewById(R.id.item_btn_fav).performClick();
        // Every stored field is captured through describe before the restart, so the check covers
        // more than the name.
        String stored = describe(Common.favoritesList.get(0));
        // After setUpApp the favourite must come back from storage with each field equal to the
        // captured value.
        setUpApp();
        FragmentBase favourites = currentPage(openCategory("favorite"));
        assertEquals(1, Common.favoritesList.size());
        assertEquals(stored, describe(Common.favoritesList.get(0)));
        View cell = favourites.list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Captain Nimbus", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        // The price cell shows the stored price as plain digits, here 2000.
        assertEquals("2000", ((TextView) cell.findViewById(R.id.price)).getText().toString());
    }

    /**
     * Joins each Favorite getter with "|" so a single string comparison checks every field.
     * String.join writes a null field as the text "null".
     */
    private static String describe(Favorite f) {
        return String.join("|", f.getId(), f.getName(), f.getType(), f.getRarity(), "" + f.getPrice(),
                f.getDescription(), f.getImage(), f.getImage_dlg(), "" + f.getQuantity());
    }

    /** Clicks the grid cell of the item whose title starts with the given text. */
    static void click(FragmentBase fragment, String title) {
        // Scans from position 0 for the first title that starts with the given text. There is no
        // bound check, so the title must be present on the page.
        int pos = 0;
        while (!fragment.items.get(pos).title.startsWith(title)) {
            pos++;
        }
        // The list is scrolled and the main looper idled first so that a view holder is bound at
        // pos. findViewHolderForAdapterPosition returns null for a position that is not laid out.
        fragment.list.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        fragment.list.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** Clicks the item's cell and waits for its dialog, through the interstitial if one comes. */
    static Dialog open(FragmentBase fragment, String title) {
        // The wait ends on any dialog other than the one remembered here, whether it shows at once
        // or after an interstitial. The extra idle lets the dialog's own posted work run.
        Dialog before = ShadowDialog.getLatestDialog();
        click(fragment, title);
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Swipes the pager to the page of the given type. */
    static FragmentBase showPage(CategoryActivity page, String type) {
        ViewPager pager = page.findViewById(R.id.pager);
        // The type name is mapped to its pager index through CategoryActivity.TYPES. Waiting until
        // the current page's "type" argument matches makes sure currentPage returns the newly
        // selected fragment.
        pager.setCurrentItem(Arrays.asList(CategoryActivity.TYPES).indexOf(type));
        idleUntil(() -> type.equals(currentPage(page).getArguments().getString("type")));
        shadowOf(Looper.getMainLooper()).idle();
        return currentPage(page);
    }

    /**
     * Clicks download, then closes the same dialog. For emotes the enqueue still happens later,
     * after the interstitial.
     */
    private static void download(Dialog dialog) {
        dialog.findViewById(R.id.item_btn_download).performClick();
        dialog.findViewById(R.id.item_btn_close).performClick();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static SharedPreferences prefs(String name) {
        // Opens the app's own preference file by name, such as "config" or "favorites".
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static ShadowDownloadManager downloads() {
        // The shadow of the system DownloadManager; each enqueued download appears as a recorded
        // request.
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }
}
