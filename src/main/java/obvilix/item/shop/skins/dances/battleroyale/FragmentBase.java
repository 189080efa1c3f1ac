/*
 * Shows one category of catalogue entries in a two-column grid and handles everything that follows
 * a tap on an entry. newInstance stores a category key, onViewCreated copies the matching static
 * lists in Common into immutable Item rows, and the inner Adapter binds them with rarity colours,
 * filters them by title or rarity through CustomFilter, and opens showItemDialog for a tapped row.
 * Opening a row, downloading, and the multi-step form for rows without rarity each keep a counter
 * in the "config" preferences and may show a Google or Facebook interstitial first; when one is
 * shown, its close callback continues the flow. Favourites are written both to the "favorites"
 * preferences and to Common.favoritesList.
 */
package obvilix.item.shop.skins.dances.battleroyale;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.Parse;
import com.stepstone.apprating.AppRatingDialog;

import obvilix.item.shop.skins.dances.battleroyale.Model.Backpack;
import obvilix.item.shop.skins.dances.battleroyale.Model.BattlePass;
import obvilix.item.shop.skins.dances.battleroyale.Model.Contrail;
import obvilix.item.shop.skins.dances.battleroyale.Model.Daily;
import obvilix.item.shop.skins.dances.battleroyale.Model.Emote;
import obvilix.item.shop.skins.dances.battleroyale.Model.Favorite;
import obvilix.item.shop.skins.dances.battleroyale.Model.Featured;
import obvilix.item.shop.skins.dances.battleroyale.Model.Glider;
import obvilix.item.shop.skins.dances.battleroyale.Model.ItemsUpcoming;
import obvilix.item.shop.skins.dances.battleroyale.Model.LoadingScreen;
import obvilix.item.shop.skins.dances.battleroyale.Model.Outfit;
import obvilix.item.shop.skins.dances.battleroyale.Model.Pickaxe;
import obvilix.item.shop.skins.dances.battleroyale.Model.Rarities;
import obvilix.item.shop.skins.dances.battleroyale.Model.Spray;
import obvilix.item.shop.skins.dances.battleroyale.Model.Wrap;
import obvilix.item.shop.skins.dances.battleroyale.My.MyButton;
import obvilix.item.shop.skins.dances.battleroyale.My.MyTextEdit;
import obvilix.item.shop.skins.dances.battleroyale.My.MyTextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * One instance per category tab. Adapter is an inner, non-static class, so it reads this
 * fragment's preferences, ad objects, index and type directly; onCreateView must have run before
 * any row is bound or tapped, because it fills those fields.
 */
public class FragmentBase extends Fragment {
    /**
     * Rows for the current category. This same list object becomes the adapter's items and
     * items_all, so while no filter is applied, removing a row through the adapter changes this
     * list too.
     */
    ArrayList<Item> items;

    /**
     * Google interstitials, one per use: c before a tapped row opens, e before an emote download,
     * i before other downloads, g at the end of the multi-step form. Each is created and loaded
     * where it is used and reloaded in its close callback.
     */
    private InterstitialAd ads_inters_e, ads_inters_i, ads_inters_c, ads_inters_g;

    /**
     * Facebook counterparts, created only when index is 1 and always with red_i_id as placement
     * id. Each is loaded together with the listener that continues the flow when it is dismissed.
     */
    private com.facebook.ads.InterstitialAd ads_inters_fb_e, ads_inters_fb_i, ads_inters_fb_c, ads_inters_fb_g;

    private Adapter adapter;

    /**
     * Cached so the layout is inflated once per fragment instance; a later onCreateView returns
     * the same view tree.
     */
    private View rootView;

    RecyclerView list;

    /**
     * Set to the host activity in onCreateView. Several casts below need it to be an Activity, and
     * the rating dialog needs it to be a CategoryActivity.
     */
    public Context context;

    /**
     * Captured on attach and used from the worker thread in showItemDialog to post progress
     * updates back to the UI thread with runOnUiThread.
     */
    private Activity mActivity;

    /**
     * Player of the most recently opened item dialog. showItemDialog resets it to null and the
     * dismiss listener releases whatever it holds, so only one dialog's player is tracked at a
     * time.
     */
    SimpleExoPlayer item_player;

    /**
     * Request code sent with the storage permission request in downloadItemWrapper.
     */
    private static final int PERMISSION_STORAGE_CODE = 1000;

    /**
     * Category key from the arguments. It selects the source lists in onViewCreated and, when it
     * is "favorite", lets the close button drop unfavourited rows.
     */
    private String type;

    private SharedPreferences sharedPreferences;

    /**
     * Ad mode from the "config" preferences. 1 adds a Facebook interstitial that is tried before
     * the Google one. Except for interstitial g, 2 uses the Google unit ids from resources. Any
     * other value uses the ids stored in preferences.
     */
    private int index;

    /**
     * Google unit ids read from preferences. Each falls back to its string resource when the
     * stored value is missing or empty, and red_i_id is also the placement id of every Facebook
     * ad.
     */
    private String red_i_id, red_ie_id, red_ii_id;

    /**
     * Factory that puts the category key into the arguments bundle, which the framework keeps when
     * it recreates the fragment, so the key survives a restore.
     */
    public static FragmentBase newInstance(String type) {

        Bundle args = new Bundle();
        args.putString("type", type);
        // Only the arguments carry state; every other field is filled in by the lifecycle
        // callbacks below.
        FragmentBase fragmentBase = new FragmentBase();
        fragmentBase.setArguments(args);

        return fragmentBase;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cached once here so the background thread in showItemDialog can reach the activity
        // without calling back into the fragment.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);

        // Counters and ad settings all live in this private "config" file, which the click and
        // download handlers below also update.
        sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Missing key reads as 0, which falls into the "any other value" branch: the ids from
        // preferences.
        index = sharedPreferences.getInt("index", 0);

        // A stored empty string is treated like a missing key, so the resource id is used instead.
        red_i_id = sharedPreferences.getString("inters", getString(R.string.ads_id_ing));
        if (red_i_id.equals("")) {
            red_i_id = getString(R.string.ads_id_ing);
        }
        red_ii_id = sharedPreferences.getString("inters_di", getString(R.string.ads_id_ini));
        if (red_ii_id.equals("")) {
            red_ii_id = getString(R.string.ads_id_ini);
        }
        red_ie_id = sharedPreferences.getString("inters_de", getString(R.string.ads_id_ine));
        if (red_ie_id.equals("")) {
            red_ie_id = getString(R.string.ads_id_ine);
        }

        // The list-level interstitial is created and loaded here, before any tap, so it can
        // already be ready on the first tapped row. With index 1 the Facebook one is only created
        // here; it is first loaded at the end of a tap.
        ads_inters_c = new InterstitialAd(context);
        if (index == 1) {
            ads_inters_fb_c = new com.facebook.ads.InterstitialAd(context, red_i_id);
            ads_inters_c.setAdUnitId(getString(R.string.ads_id_ing));
        } else if (index == 2) {
            ads_inters_c.setAdUnitId(getString(R.string.ads_id_ing));
        } else {
            ads_inters_c.setAdUnitId(red_i_id);
        }
        ads_inters_c.loadAd(new AdRequest.Builder().build());

        // Without arguments the fragment falls back to the emote category.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        } else {
            type = "emote";
        }

        // Inflated without attaching; the fragment manager adds the returned view to container.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_base, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        list = view.findViewById(R.id.list);

        // Two columns for every category; only the shop branch changes span sizes.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2);

        // Each branch copies one static list from Common into Item rows, keeping list order. The
        // lists are anonymous ArrayList subclasses whose initializer block runs the loop, so each
        // one also holds a reference to this fragment. A type that matches no branch leaves items
        // and adapter unchanged, and the list then gets whatever adapter holds, which is null on a
        // first view.
        if (type.equals("outfit")) {

            items = new ArrayList<Item>() {{
                for (int i = 0; i < Common.outfitsList.size(); i++) {
                    Outfit temp = Common.outfitsList.get(i);
                    // For rows without rarity, the image field packs five "#"-separated values.
                    // The adapter shows piece 0 as the grid picture and reads pieces 1 to 4 as the
                    // per-language text blocks for the dialog.
                    if (temp.getRarity().equals("")) {
                        add(new Item(
                                temp.getId(),
                                temp.getName(),
                                temp.getRarity(),
                                temp.getImages().getIcon() + "#" + temp.getImages().getFull_size() + "#" + temp.getImages().getBackground()
                                        + "#" + temp.getImages().getFull_background() + "#" + temp.getImages().getFeatured(),
                                temp.getPrice(),
                                temp.getImages().getFeatured(),
                                temp.getDescription(),
                                "outfit",
                                -1));
                    } else {
                        // Rows with a rarity keep only the icon for the grid, and the featured
                        // image becomes the dialog picture (image_dlg). Quantity -1 marks a row
                        // with a plain coin price.
                        add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImages().getIcon(), temp.getPrice(), temp.getImages().getFeatured(), temp.getDescription(), "outfit", -1));
                    }
                }
            }};

            adapter = new Adapter(context, items);

        } else if (type.equals("emote")) {

            items = new ArrayList<Item>() {{
                for (int i = 0; i < Common.emotesList.size(); i++) {
                    Emote temp = Common.emotesList.get(i);
                    // Same packing as for outfits when an emote has no rarity.
                    if (temp.getRarity().equals("")) {
                        add(new Item(
                                temp.getId(),
                                temp.getName(),
                                temp.getRarity(),
                                temp.getImages().getIcon() + "#" + temp.getImages().getFull_size() + "#" + temp.getImages().getBackground()
                                        + "#" + temp.getImages().getFull_background() + "#" + temp.getImages().getFeatured(),
                                temp.getPrice(),
                                temp.getImages().getFeatured(),
                                temp.getDescription(),
                                "emote", -1));
                    } else {
                        add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImages().getIcon(), temp.getPrice(), temp.getImages().getFeatured(), temp.getDescription(), "emote", -1));
                    }
                }
            }};

            adapter = new Adapter(context, items);

        } else if (type.equals("backpack")) {

            items = new ArrayList<Item>() {{
                for (int i = 0; i < Common.backpacksList.size(); i++) {
                    Backpack temp = Common.backpacksList.get(i);
                    // Backpacks and pickaxes have no packed variant; every row uses its rarity as
                    // given.
                    add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImages().getIcon(), temp.getPrice(), temp.getImages().getFeatured(), temp.getDescription(), "backpack", -1));
                }
            }};

            adapter = new Adapter(context, items);

        } else if (type.equals("glider")) {

            items = new ArrayList<Item>() {{
                for (int i = 0; i < Common.glidersList.size(); i++) {
                    Glider temp = Common.glidersList.get(i);
                    // Gliders use the full-size image as the dialog picture rather than the
                    // featured one, as do contrails and sprays below.
                    add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImages().getIcon(), temp.getPrice(), temp.getImages().getFull_size(), temp.getDescription(), "glider", -1));
                }
            }};

            adapter = new Adapter(context, items);

        } else if (type.equals("pickaxe")) {

            items = new ArrayList<Item>() {{
                for (int i = 0; i < Common.pickaxesList.size(); i++) {
                    Pickaxe temp = Common.pickaxesList.get(i);
                    add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImages().getIcon(), temp.getPrice(), temp.getImages().getFeatured(), temp.getDescription(), "pickaxe", -1));
                }
            }};

            adapter = new Adapter(context, items);

        } else if (type.equals("wrap")) {

            items = new ArrayList<Item>() {{
                for (int i = 0; i < Common.wrapsList.size(); i++) {
                    Wrap temp = Common.wrapsList.get(i);
                    // Wraps use the featured image both in the grid and in the dialog.
                    add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImages().getFeatured(), temp.getPrice(), temp.getImages().getFeatured(), temp.getDescription(), "wrap", -1));
                }
            }};

            adapter = new Adapter(context, items);

        } else if (type.equals("contrail")) {

            items = new ArrayList<Item>() {{
                for (int i = 0; i < Common.contrailList.size(); i++) {
                    Contrail temp = Common.contrailList.get(i);
                    add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImages().getIcon(), temp.getPrice(), temp.getImages().getFull_size(), temp.getDescription(), "contrail", -1));
                }
            }};

            adapter = new Adapter(context, items);

        } else if (type.equals("spray")) {

            items = new ArrayList<Item>() {{
                for (int i = 0; i < Common.spraysList.size(); i++) {
                    Spray temp = Common.spraysList.get(i);
                    add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImages().getIcon(), temp.getPrice(), temp.getImages().getFull_size(), temp.getDescription(), "spray", -1));
                }
            }};

            adapter = new Adapter(context, items);
        } else if (type.equals("loading_screen")) {

            items = new ArrayList<Item>() {{
                for (int i = 0; i < Common.loadingScreenList.size(); i++) {
                    LoadingScreen temp = Common.loadingScreenList.get(i);
                    // Loading screens show the icon in both places.
                    add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImages().getIcon(), temp.getPrice(), temp.getImages().getIcon(), temp.getDescription(), "loading_screen", -1));
                }
            }};

            adapter = new Adapter(context, items);

        } else if (type.equals("leaked")) {

            items = new ArrayList<Item>() {{
                for (int i = 0; i < Common.upcomingList.size(); i++) {
                    ItemsUpcoming temp = Common.upcomingList.get(i);
                    // Upcoming entries mix types, so each row takes its type from the entry. Wraps
                    // again use the featured image in the grid.
                    if (temp.getType().equals("wrap")) {
                        add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImages().getFeatured(), temp.getPrice(), temp.getImages().getFeatured(), temp.getDescription(), temp.getType(), -1));
                    } else {
                        add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImages().getIcon(), temp.getPrice(), temp.getImages().getFeatured(), temp.getDescription(), temp.getType(), -1));
                    }
                }
            }};

            adapter = new Adapter(context, items);

        } else if (type.equals("battle_pass")) {

            items = new ArrayList<Item>() {{
                // Free and paid tiers are merged into one list before sorting so they interleave
                // by tier.
                List<BattlePass> tempList = new ArrayList<>();

                tempList.addAll(Common.battlePassFreeList);
                tempList.addAll(Common.battlePassPaidList);

                // Ascending tier. Collections.sort is stable, so entries with the same tier keep
                // free-before-paid order.
                Collections.sort(tempList, new Comparator<BattlePass>() {
                    @Override
                    public int compare(BattlePass battle1, BattlePass battle2) {
                        return battle1.getTier() - battle2.getTier();
                    }
                });

                for (int i = 0; i < tempList.size(); i++) {
                    BattlePass temp = tempList.get(i);
                    if (temp.getType().equals("wrap")) {
                        // The tier goes into the price slot and the real quantity is kept. The
                        // adapter uses that pair to show a level label instead of a coin price.
                        add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImages().getFeatured(), temp.getTier(), temp.getImages().getFeatured(), temp.getDescription(), temp.getType(), temp.getQuantity()));
                    } else {
                        add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImages().getIcon(), temp.getTier(), temp.getImages().getFeatured(), temp.getDescription(), temp.getType(), temp.getQuantity()));
                    }
                }
            }};

            adapter = new Adapter(context, items);

        } else if (type.equals("favorite")) {

            items = new ArrayList<Item>() {{
                for (int i = 0; i < Common.favoritesList.size(); i++) {
                    Favorite temp = Common.favoritesList.get(i);
                    // Favourites rebuild rows from the saved fields, including quantity, so
                    // battle-pass favourites keep their level label.
                    add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImage(), temp.getPrice(), temp.getImage_dlg(), temp.getDescription(), temp.getType(), temp.getQuantity()));
                }
            }};

            adapter = new Adapter(context, items);

        } else if (type.equals("shop")) {

            items = new ArrayList<Item>() {{

                // Header rows have an empty id, rarity and image and a price of 0, which is
                // exactly the combination getItemViewType treats as a header.
                add(new Item("", getString(R.string.featured), "", "", 0, "", "", "shop", -1));

                // Row order is: featured header, featured, special featured, daily header, daily,
                // special daily.
                for (int i = 0; i < Common.featuredList.size(); i++) {
                    Featured temp = Common.featuredList.get(i);
                    if (temp.getType().equals("wrap")) {
                        add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImage(), temp.getPrice(), temp.getImage(), temp.getDescription(), temp.getType(), -1));
                    } else {
                        add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getIcon(), temp.getPrice(), temp.getImage(), temp.getDescription(), temp.getType(), -1));
                    }
                }

                for (int i = 0; i < Common.specialFeaturedList.size(); i++) {
                    Featured temp = Common.specialFeaturedList.get(i);
                    if (temp.getType().equals("wrap")) {
                        add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImage(), temp.getPrice(), temp.getImage(), temp.getDescription(), temp.getType(), -1));
                    } else {
                        add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getIcon(), temp.getPrice(), temp.getImage(), temp.getDescription(), temp.getType(), -1));
                    }
                }

                add(new Item("", getString(R.string.daily), "", "", 0, "", "", "shop", -1));

                for (int i = 0; i < Common.dailyList.size(); i++) {
                    Daily temp = Common.dailyList.get(i);
                    if (temp.getType().equals("wrap")) {
                        add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImage(), temp.getPrice(), temp.getImage(), temp.getDescription(), temp.getType(), -1));
                    } else {
                        add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getIcon(), temp.getPrice(), temp.getImage(), temp.getDescription(), temp.getType(), -1));
                    }
                }

                for (int i = 0; i < Common.specialDailyList.size(); i++) {
                    Daily temp = Common.specialDailyList.get(i);
                    if (temp.getType().equals("wrap")) {
                        add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getImage(), temp.getPrice(), temp.getImage(), temp.getDescription(), temp.getType(), -1));
                    } else {
                        add(new Item(temp.getId(), temp.getName(), temp.getRarity(), temp.getIcon(), temp.getPrice(), temp.getImage(), temp.getDescription(), temp.getType(), -1));
                    }
                }

            }};

            adapter = new Adapter(context, items);


            // Section headers span the full row
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Relies on adapter already being assigned just above. A header spans both
                    // columns and every other row spans one.
                    switch (adapter.getItemViewType(position)) {
                        case Adapter.VIEW_TYPE_HEAD:
                            return 2;
                        default:
                            return 1;
                    }
                }
            });

            list.setVerticalScrollBarEnabled(false);
        }

        // Layout manager is set before the adapter, so the span lookup is in place on the first
        // layout pass.
        list.setLayoutManager(glm);
        // Changes to the adapter's content do not resize the RecyclerView itself.
        list.setHasFixedSize(true);
        list.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();
        switch (id) {

            case R.id.menu_rate:

                // Opens the rating dialog on request; the create call needs the host to be a
                // CategoryActivity.
                new AppRatingDialog.Builder()
                        .setPositiveButtonText(R.string.submit)
                        .setNegativeButtonText(R.string.cancel)
                        .setNeutralButtonText(R.string.maybe)
                        .setNoteDescriptions(Arrays.asList(
                                getString(R.string.rating_1_stars),
                                getString(R.string.rating_2_stars),
                                getString(R.string.rating_3_stars),
                                getString(R.string.rating_4_stars),
                                getString(R.string.rating_5_stars)))
                        .setDefaultRating(5)
                        .setTitle(R.string.rate)
                        .setDescription(R.string.comment)
                        .setCommentInputEnabled(true)
                        .setStarColor(R.color.yellow)
                        .setHint(R.string.hint)
                        .setCommentTextColor(R.color.colorPrimary)
                        .setCommentBackgroundColor(R.color.grey)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .create((CategoryActivity) context)
                        .show();

                return true;
            case R.id.action_filter:
                // Opens the rarity chooser, which filters this fragment's adapter.
                makeFilter(items, adapter, context);
                return true;
            // Consumed without further action, because the ShareActionProvider set up in
            // onCreateOptionsMenu handles this item itself.
            case R.id.menu_share:
                return true;
            case R.id.menu_privacy_policy:
                // No return follows, so after the site is opened control leaves the switch and the
                // superclass result is returned.
                AdvertisingUtils.openWebsite(context, "https://app-site.example/privacy-policy-app");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        inflater.inflate(R.menu.menu, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        // The search item's action view must be the AppCompat SearchView for this cast.
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                String text = query.toLowerCase();
                adapter.getFilter().filter(text);

                // Returning false leaves the default SearchView handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // Text changes refilter only while the search view has a nonzero width, so changes
                // reported while it is not laid out leave the list as it is.
                if (searchView.getWidth() > 0) {
                    String text = query.toLowerCase();
                    adapter.getFilter().filter(text);
                }

                return false;
            }
        });

        // The share item offers a plain-text message, with the app name as subject and a store
        // link built from the package name.
        ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_share));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String shareBody = "\ud83d\ude31 *Emoteca 4Nite (Full HD Emotes)*\r\n\ud83d\udc55 *Free Skins*\r\n\ud83d\udecd\ufe0f *Daily Item Shop, Leaks & Much More...* \r\n\ud83d\udcf2 https://play.google.com/store/apps/details?id="
                + context.getPackageName();
        String shareSubject = getString(R.string.app_name);
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);

        shareActionProvider.setShareIntent(intent);
    }

    /**
     * Uniform over base to limit, both inclusive. For 99 and 1099, nextInt(1001) gives 0 to 1000,
     * which the shift turns into 99 to 1099.
     */
    private int getRandom(int base, int limit) {
        return new Random().nextInt((limit - base) + 1) + base;
    }

    /**
     * Pads one-digit values to two digits: 7 becomes "07" and 42 stays "42".
     */
    private static String toTime(long time) {
        return time < 10 ? "0" + time : "" + time;
    }

    /**
     * Sends a HEAD request and returns the Content-Length in bytes as a float. Any exception, such
     * as a malformed URL or a network failure, returns -1. A response without a length also gives
     * -1, because that is what getContentLength reports, so callers cannot tell the two cases
     * apart. The request runs on the calling thread.
     */
    public static float exists(String URLName) {
        float len;
        try {
            // This switch is static: it applies to every HttpURLConnection created afterwards in
            // the process, not only to this one.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con = (HttpURLConnection) new URL(URLName).openConnection();
            con.setRequestMethod("HEAD");
            len = con.getContentLength();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return len;
    }

    /**
     * Shows a dialog listing every rarity name in its border colour. Picking one filters the
     * adapter by that rarity, and the dialog's button clears the filter.
     */
    public static void makeFilter(ArrayList<Item> list, Adapter adapter, Context context) {

        // values and colors are parallel arrays in Common.raritiesList order, so a clicked
        // position maps to both arrays.
        final String[] values = new String[Common.raritiesList.size()];
        final String[] colors = new String[Common.raritiesList.size()];

        int index = 0;

        for (Rarities temp : Common.raritiesList) {
            values[index] = temp.getName();
            colors[index] = temp.getColorBorder();
            index++;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_filter, null);
        final ListView listDialog = dialogView.findViewById(R.id.listDialog);
        final Button buttonDialog = dialogView.findViewById(R.id.buttonDialog);
        ArrayAdapter<String> stringArrayAdapter = new CustomArrayAdapter(context, values, colors);
        listDialog.setAdapter(stringArrayAdapter);
        stringArrayAdapter.notifyDataSetChanged();
        dialogBuilder.setView(dialogView);

        // The dialog is shown before the click listeners are attached, which is fine because
        // clicks arrive only later on the UI thread.
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides any soft keyboard still open from the search view before filtering.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // A leading "_" makes the filter match on rarity
                adapter.getFilter().filter("_" + values[position]);
                // Filter.filter works asynchronously, so this refresh happens before the new
                // results arrive; publishResults refreshes again when they do.
                adapter.notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });

        buttonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty constraint makes CustomFilter return the full row list.
                adapter.getFilter().filter("");
                adapter.notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Grid adapter. items is what is shown and items_all is the unfiltered rows. Both start as the
     * same list object, so until a filter runs, a change to one is a change to the other.
     */
    public class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
        CustomFilter filter;
        private LayoutInflater inflater;
        private Context context;
        public List<Item> items;
        public List<Item> items_all;
        /**
         * Header views occur only where getItemViewType finds header rows, which the shop category
         * builds.
         */
        public static final int VIEW_TYPE_HEAD = 0, VIEW_TYPE_ITEM = 1;

        public Adapter(Context context, List<Item> items) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
            this.items_all = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_HEAD) {
                View view = inflater.inflate(R.layout.head_category_page, parent, false);
                return new HeadViewHolder(view);
            }
            View view = inflater.inflate(R.layout.item_category_page, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

            // The fall-down animation restarts on every bind, including rebinds of recycled views
            // while scrolling.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fall_down);
            holder.itemView.startAnimation(animation);

            // Header holders only get their title; the countdown runs inside the holder itself.
            if (holder instanceof HeadViewHolder) {
                ((HeadViewHolder) holder).shop_head.setText(items.get(position).title);
            } else {

                ItemViewHolder h = (ItemViewHolder) holder;

                // Resource colours used when a row's rarity is not found in Common.raritiesList.
                int color_b_int = ContextCompat.getColor(context, R.color.colorPrimaryDark);
                int color_bg1_int = ContextCompat.getColor(context, R.color.colorBgBlack1);
                int color_bg2_int = ContextCompat.getColor(context, R.color.colorBgBlack2);

                // For rows without rarity this is still the packed string here; the picture to
                // load is extracted further down.
                String image = items.get(position).image;
                String claim_texts = "";
                int language_index = 0;

                // Rows without rarity take their title, colours and dialog texts from packed
                // strings rather than from a rarity entry.
                if (items.get(position).rarity.equals("")) {
                    // Items without rarity pack localized texts into "#" and ";" separated fields
                    String language = ((BaseApplication) Parse.getApplicationContext()).getLanguage();

                    switch (language) {

                        case "es": {
                            claim_texts = items.get(position).image.split("#")[1];
                            language_index = 1;
                            break;
                        }

                        case "fr": {
                            claim_texts = items.get(position).image.split("#")[3];
                            language_index = 2;
                            break;
                        }

                        case "de": {
                            claim_texts = items.get(position).image.split("#")[2];
                            // German shares piece 2 with the default branch but reads title part
                            // 4.
                            language_index = 4;
                            break;
                        }

                        case "pt-BR": {
                            claim_texts = items.get(position).image.split("#")[4];
                            language_index = 3;
                            break;
                        }

                        default: {
                            claim_texts = items.get(position).image.split("#")[2];
                            language_index = 0;
                            break;
                        }
                    }

                    // The title string needs at least five ";"-separated parts for index 4 to
                    // exist; otherwise this throws ArrayIndexOutOfBoundsException.
                    h.title.setText(items.get(position).title.split(";")[language_index]);
                    // Fixed pink palette for these rows instead of rarity colours.
                    color_b_int = Color.parseColor("#b5014e");
                    color_bg1_int = Color.parseColor("#fd1578");
                    color_bg2_int = Color.parseColor("#fd60a3");

                    // The grid picture is piece 0 of the packed string.
                    image = items.get(position).image.split("#")[0];
                } else {
                    h.title.setText(items.get(position).title);

                    // findRarity may return null, in which case the resource defaults stay. The
                    // rarity colour strings must be ones Color.parseColor accepts.
                    Rarities rarities = ((BaseApplication) Parse.getApplicationContext()).findRarity(items.get(position).rarity, Common.raritiesList);

                    if (rarities != null) {
                        color_b_int = Color.parseColor(rarities.getColorBorder());
                        color_bg1_int = Color.parseColor(rarities.getColorA());
                        color_bg2_int = Color.parseColor(rarities.getColorB());
                    }
                }

                // Selected state lets a marquee ellipsize on the title scroll, if the layout sets
                // one.
                h.title.setSelected(true);

                // Three display cases. With price 0, coin and price are hidden. With quantity -1,
                // a normal coin price is shown. Otherwise the row is tier-based: price holds the
                // tier, the coin is hidden, and a quantity above 1 prefixes the title. Example:
                // tier 12, quantity 3 and title "X" show "3 X" and the level string followed by
                // 12.
                if (items.get(position).price != 0) {
                    if (items.get(position).quantity != -1) {
                        h.coin.setVisibility(View.GONE);
                        if (items.get(position).quantity > 1) {
                            h.title.setText(items.get(position).quantity + " " + items.get(position).title);
                        }
                        h.price.setVisibility(View.VISIBLE);
                        h.price.setText(getString(R.string.level) + " " + items.get(position).price);
                    } else {
                        h.coin.setVisibility(View.VISIBLE);
                        h.price.setVisibility(View.VISIBLE);
                        h.price.setText(String.valueOf(items.get(position).price));
                    }
                } else {
                    h.coin.setVisibility(View.INVISIBLE);
                    // The text is still reset so a recycled view does not carry the previous row's
                    // price.
                    h.price.setText(String.valueOf(0));
                    h.price.setVisibility(View.INVISIBLE);
                }

                // The title strip uses the first gradient colour, so it matches the top of the
                // image background.
                h.textLayoutText.setBackgroundColor(color_bg1_int);

                GradientDrawable drawable = (GradientDrawable) h.image_border.getBackground();
                // mutate gives this row its own drawable state; without it, the stroke colour
                // would change on every view sharing the same background resource.
                drawable.mutate();
                // Stroke width 8 is in pixels, not density-independent units.
                drawable.setStroke(8, color_b_int);

                GradientDrawable drawable_line = (GradientDrawable) h.linearLayout.getBackground();
                drawable_line.mutate();
                drawable_line.setStroke(8, color_b_int);

                // Separator, border and title outline all share the border colour.
                h.title_separator.setBackgroundColor(color_b_int);

                // The top-to-bottom gradient of the two background colours is also passed to
                // showItemDialog as the dialog background.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color_bg1_int, color_bg2_int});
                h.image_bg.setBackground(gradientDrawable);

                // Contrails and gliders get 120 px of bottom padding inside the image. Every other
                // type resets the padding, because views are recycled between types.
                if (items.get(position).type.equals("contrail") || items.get(position).type.equals("glider")) {
                    h.image.setPadding(0, 0, 0, 120);
                } else {
                    h.image.setPadding(0, 0, 0, 0);
                }

                // The placeholder shows until Glide delivers the picture into the recycled view.
                Glide.with(context).load(image)
                        .placeholder(R.drawable.loading_glide)
                        .into(h.image);

                // Final copies for the click listener, which runs long after this bind has
                // returned.
                final int finalColor_bg1 = color_bg1_int;
                final int finalLanguage_index = language_index;
                final String finalClaim_texts = claim_texts;

                h.setItemClickListener(new iItemClickListener() {
                    @Override
                    public void onClick(View view, int pos) {

                        // num_cl is read before it is incremented. With the default of 4, an ad is
                        // attempted on the 1st, 5th and 9th tap, at stored counts 0, 4 and 8. A
                        // "clicks" value of 0 would make the modulo throw ArithmeticException.
                        int num_cl = sharedPreferences.getInt("num_cl", 0);
                        int num = sharedPreferences.getInt("clicks", 4);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("num_cl", num_cl + 1);
                        editor.apply();

                        if (num_cl % num == 0) {
                            // With index 1 the Facebook ad is tried first, then the Google one; if
                            // neither is ready the dialog opens at once. The Facebook ad is first
                            // requested at the end of a tap, so it cannot be ready on the very
                            // first tap.
                            if (FragmentBase.this.index == 1) {
                                if (ads_inters_fb_c.isAdLoaded() && !ads_inters_fb_c.isAdInvalidated()) {
                                    ads_inters_fb_c.show();
                                } else if (ads_inters_c.isLoaded()) {
                                    ads_inters_c.show();
                                } else {
                                    showItemDialog(pos, finalColor_bg1, finalLanguage_index, finalClaim_texts, gradientDrawable);
                                }
                            } else {
                                if (ads_inters_c.isLoaded()) {
                                    ads_inters_c.show();
                                } else {
                                    showItemDialog(pos, finalColor_bg1, finalLanguage_index, finalClaim_texts, gradientDrawable);
                                }
                            }
                        } else {
                            // Taps between ad turns open the dialog directly.
                            showItemDialog(pos, finalColor_bg1, finalLanguage_index, finalClaim_texts, gradientDrawable);
                        }

                        // The listener is replaced on every tap, after the show call. Because the
                        // ad closes later, the dialog it opens is for the latest tapped position.
                        // Closing also reloads the ad and increments the "decade" counter.
                        ads_inters_c.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                ads_inters_c.loadAd(new AdRequest.Builder().build());

                                int decade = sharedPreferences.getInt("decade", 0);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putInt("decade", decade + 1);
                                editor.apply();

                                showItemDialog(pos, finalColor_bg1, finalLanguage_index, finalClaim_texts, gradientDrawable);
                            }
                        });

                        // Each tap with index 1 requests a new Facebook ad. Dismissing it opens
                        // the dialog for this tap's position and counts toward "decade", just like
                        // the Google close callback.
                        if (FragmentBase.this.index == 1) {
                            ads_inters_fb_c.loadAd(
                                    ads_inters_fb_c.buildLoadAdConfig()
                                            .withAdListener(new InterstitialAdListener() {
                                                @Override
                                                public void onInterstitialDisplayed(Ad ad) {
                                                }

                                                @Override
                                                public void onInterstitialDismissed(Ad ad) {

                                                    int decade = sharedPreferences.getInt("decade", 0);
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                                    editor.putInt("decade", decade + 1);
                                                    editor.apply();

                                                    showItemDialog(pos, finalColor_bg1, finalLanguage_index, finalClaim_texts, gradientDrawable);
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
                                            })
                                            .withCacheFlags(CacheFlag.ALL)
                                            .build());
                        }
                    }
                });
            }
        }

        /**
         * Builds and shows the detail dialog for items[pos]. Rows without rarity get the
         * multi-step form with interstitial g; other rows show a video or picture with a download
         * button guarded by interstitial e or i. color_bg1 colours the download button,
         * language_index and claim_texts come from onBindViewHolder, and gdrawable_button is the
         * row's gradient, reused as the dialog background.
         */
        public void showItemDialog(int pos, int color_bg1, int language_index, String claim_texts, GradientDrawable gdrawable_button) {
            final String item_url;
            final Dialog dialog_item = new Dialog(context);
            dialog_item.setContentView(R.layout.item_dialog);

            final LinearLayout dialog_wrapper = dialog_item.findViewById(R.id.dialog_wrapper);
            final ProgressBar item_progress = dialog_item.findViewById(R.id.item_progress);
            final MyTextView item_title = dialog_item.findViewById(R.id.item_title);
            final ImageView item_image = dialog_item.findViewById(R.id.item_image);
            final MyButton item_btn_download = dialog_item.findViewById(R.id.item_btn_download);
            final ImageView item_btn_close = dialog_item.findViewById(R.id.item_btn_close);
            final PlayerView item_video = dialog_item.findViewById(R.id.item_video);
            final MyTextView item_description = dialog_item.findViewById(R.id.item_description);

            final MyTextEdit txt = dialog_item.findViewById(R.id.txt);
            final MyButton btn = dialog_item.findViewById(R.id.btn);
            final IconRoundCornerProgressBar icon_progress = dialog_item.findViewById(R.id.icon_progress);

            final RelativeLayout dialog_content_wrapper_image = dialog_item.findViewById(R.id.dialog_content_wrapper_image);
            final LinearLayout dialog_content_wrapper_video = dialog_item.findViewById(R.id.dialog_content_wrapper_video);
            final ToggleButton item_btn_fav = dialog_item.findViewById(R.id.item_btn_fav);

            // Favourite state is keyed by item id plus "#id" in the "favorites" preferences, the
            // same key the favourite button below writes and removes.
            boolean favorite_s = context.getSharedPreferences("favorites", Context.MODE_PRIVATE).getBoolean(items.get(pos).id + "#id", false);

            if (favorite_s) {
                item_btn_fav.setChecked(true);
            }

            // Tier rows with a quantity above 1 get no favourite toggle here.
            if (items.get(pos).price != 0 && items.get(pos).quantity != -1) {
                if (items.get(pos).quantity > 1) {
                    item_btn_fav.setVisibility(View.INVISIBLE);
                }
            }

            // Cleared before the new dialog is built; only an emote whose video answers the HEAD
            // request assigns a player again below.
            item_player = null;

            // The same gradient object as the grid cell's image background is used here.
            dialog_wrapper.setBackground(gdrawable_button);
            item_btn_download.setBackgroundColor(color_bg1);

            if (items.get(pos).rarity.equals("")) {

                // claim_texts is ";"-separated and indexed directly: 0 is the button label, 2 the
                // empty-input error, 3 the confirmation, 4 to 8 the progress texts, 9 and 10 the
                // result dialog, 12 and 13 the cancel dialog, 14 and 15 the success dialog. It
                // needs at least 16 parts, because split drops trailing empty strings and a
                // missing index throws.
                String[] parts = claim_texts.split(";");

                // Title and description are also ";"-separated per language, indexed the same way
                // as in the grid.
                item_title.setText(items.get(pos).title.split(";")[language_index]);
                item_description.setText(items.get(pos).description.split(";")[language_index]);
                btn.setText(parts[0]);

                // No file URL in this branch; item_url stays empty.
                item_url = "";

                dialog_content_wrapper_image.setVisibility(View.GONE);
                dialog_content_wrapper_video.setVisibility(View.VISIBLE);

                // A fresh interstitial for each dialog. Unlike the list ad, index 2 is not
                // special-cased here, so every index other than 1 uses red_i_id.
                ads_inters_g = new InterstitialAd(context);
                if (FragmentBase.this.index == 1) {
                    ads_inters_fb_g = new com.facebook.ads.InterstitialAd(context, red_i_id);
                    ads_inters_g.setAdUnitId(getString(R.string.ads_id_ing));
                } else {
                    ads_inters_g.setAdUnitId(red_i_id);
                }
                // Loaded as soon as the dialog opens, so it has the whole form and progress run to
                // become ready.
                ads_inters_g.loadAd(new AdRequest.Builder().build());

                AlertDialog.Builder bld = new AlertDialog.Builder(context);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Sending the done action to the field lets its default handling close the
                        // soft keyboard before a dialog appears.
                        txt.onEditorAction(EditorInfo.IME_ACTION_DONE);

                        // Input made only of whitespace counts as empty.
                        if (txt.getText().toString().trim().equals("")) {
                            bld.setTitle("Error")
                                    .setMessage(parts[2])
                                    .setIcon(R.mipmap.ic_launcher)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        } else {

                            // Confirming starts the timed progress; declining only closes the
                            // confirmation.
                            bld.setTitle(R.string.app_name)
                                    .setMessage(parts[3])
                                    .setIcon(R.mipmap.ic_launcher)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // The dialog and its buttons are locked so the run
                                            // cannot be cancelled or started twice while the
                                            // worker thread is going.
                                            dialog_item.setCancelable(false);
                                            dialog_item.setCanceledOnTouchOutside(false);
                                            btn.setEnabled(false);
                                            item_btn_close.setEnabled(false);

                                            // The worker thread runs 100 steps. Each one sleeps a
                                            // random 99 to 1099 ms and then posts a UI update, so
                                            // a run lasts roughly 10 to 110 s, about a minute on
                                            // average.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // A one-element array, because the posted runnables
                                                    // need a value that the thread keeps changing, while
                                                    // a plain captured local would have to be final.
                                                    final int[] progress = {0};
                                                    while (progress[0] < 100) {

                                                        try {
                                                            Thread.sleep(getRandom(99, 1099));
                                                            mActivity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    icon_progress.setProgress(progress[0]);

                                                                    // Text stages: steps 0-19 show part 4, 20-39 part 5,
                                                                    // 40-59 part 6, 60-79 part 7, and 80-99 part 8
                                                                    // followed by the entered text.
                                                                    if (progress[0] >= 0 && progress[0] < 20) {

                                                                        // Block touches while the progress runs
                                                                        if (progress[0] == 0) {
                                                                            ((Activity) context).getWindow().setFlags(
                                                                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                                                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                                        }

                                                                        // Touch input to the whole activity window is
                                                                        // blocked from the first step.
                                                                        item_description.setText(parts[4]);
                                                                    } else if (progress[0] >= 20 && progress[0] < 40) {
                                                                        item_description.setText(parts[5]);
                                                                    } else if (progress[0] >= 40 && progress[0] < 60) {
                                                                        item_description.setText(parts[6]);
                                                                    } else if (progress[0] >= 60 && progress[0] < 80) {
                                                                        item_description.setText(parts[7]);
                                                                    } else if (progress[0] >= 80 && progress[0] <= 99) {
                                                                        item_description.setText(parts[8] + txt.getText() + " ...");

                                                                        // Touch input to the window is restored at the last
                                                                        // step, 99.
                                                                        if (progress[0] == 99) {
                                                                            ((Activity) context).getWindow().clearFlags(
                                                                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                                        }
                                                                    }

                                                                }
                                                            });
                                                        } catch (InterruptedException e) {
                                                            // An interrupt only cuts the sleep short; the step
                                                            // still counts.
                                                            e.printStackTrace();
                                                        }
                                                        progress[0]++;
                                                    }

                                                    // Once every step is done, the result dialog offers
                                                    // OK and Cancel. OK shows the g interstitial if one
                                                    // is ready and otherwise closes the item dialog.
                                                    // Cancel shows one last message and then closes it.
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

                                                            dialogBuilder.setTitle(parts[9])
                                                                    .setMessage(parts[10])
                                                                    .setIcon(R.mipmap.ic_launcher)
                                                                    .setCancelable(false)
                                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            // The same Facebook-then-Google order as elsewhere.
                                                                            // When an ad is shown, its close callback, set on
                                                                            // the earlier button tap, finishes the flow.
                                                                            if (FragmentBase.this.index == 1) {
                                                                                if (ads_inters_fb_g.isAdLoaded() && !ads_inters_fb_g.isAdInvalidated()) {
                                                                                    ads_inters_fb_g.show();
                                                                                } else if (ads_inters_g.isLoaded()) {
                                                                                    ads_inters_g.show();
                                                                                } else {
                                                                                    dialog_item.dismiss();
                                                                                }
                                                                            } else {
                                                                                if (ads_inters_g.isLoaded()) {
                                                                                    ads_inters_g.show();
                                                                                } else {
                                                                                    dialog_item.dismiss();
                                                                                }
                                                                            }
                                                                        }
                                                                    })
                                                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {

                                                                            AlertDialog.Builder bld = new AlertDialog.Builder(context);

                                                                            bld.setTitle(parts[12])
                                                                                    .setMessage(parts[13])
                                                                                    .setIcon(R.mipmap.ic_launcher)
                                                                                    .setCancelable(false)
                                                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                                        public void onClick(DialogInterface dialog, int which) {

                                                                                            dialog_item.dismiss();
                                                                                        }
                                                                                    }).show();

                                                                        }
                                                                    });

                                                            AlertDialog alert = dialogBuilder.create();

                                                            // getButton returns a button only after show, so the
                                                            // cancel button is disabled right after show below
                                                            // and re-enabled by this runnable 4.3 s later.
                                                            new Handler().postDelayed(new Runnable() {
                                                                public void run() {
                                                                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
                                                                }
                                                            }, 4300);

                                                            alert.show();
                                                            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
                                                        }
                                                    });
                                                }
                                            }).start();
                                        }
                                    })
                                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();

                            // Attached on every confirmed tap, before the ad can be offered. Its
                            // close callback increments "decade", shows the success dialog and
                            // reloads the ad.
                            ads_inters_g.setAdListener(new AdListener() {
                                @Override
                                public void onAdOpened() {
                                }

                                @Override
                                public void onAdClosed() {

                                    // Same "decade" counter as the list-level ad callbacks.
                                    int decade = sharedPreferences.getInt("decade", 0) + 1;
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putInt("decade", decade);
                                    editor.apply();

                                    AlertDialog.Builder builder_suc = new AlertDialog.Builder(context);

                                    builder_suc.setTitle(parts[14])
                                            .setMessage(parts[15])
                                            .setIcon(R.mipmap.ic_launcher)
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                    // The rating dialog appears only while "o" is false
                                                    // and "cursor" (default 3) is not 0; either way, the
                                                    // item dialog is closed afterwards.
                                                    int cursor = sharedPreferences.getInt("cursor", 3);

                                                    if (!sharedPreferences.getBoolean("o", false)) {
                                                        if (cursor != 0) {
                                                            new AppRatingDialog.Builder()
                                                                    .setPositiveButtonText(R.string.submit)
                                                                    .setNegativeButtonText(R.string.cancel)
                                                                    .setNeutralButtonText(R.string.maybe)
                                                                    .setNoteDescriptions(Arrays.asList(
                                                                            getString(R.string.rating_1_stars),
                                                                            getString(R.string.rating_2_stars),
                                                                            getString(R.string.rating_3_stars),
                                                                            getString(R.string.rating_4_stars),
                                                                            getString(R.string.rating_5_stars)))
                                                                    .setDefaultRating(5)
                                                                    .setTitle(R.string.rate)
                                                                    .setDescription(R.string.comment)
                                                                    .setCommentInputEnabled(true)
                                                                    .setStarColor(R.color.yellow)
                                                                    .setHint(R.string.hint)
                                                                    .setCommentTextColor(R.color.colorPrimary)
                                                                    .setCommentBackgroundColor(R.color.grey)
                                                                    .setCanceledOnTouchOutside(false)
                                                                    .setCancelable(false)
                                                                    .create((CategoryActivity) context)
                                                                    .show();
                                                        }
                                                    }

                                                    dialog_item.dismiss();
                                                }
                                            })
                                            .show();

                                    // Reloaded once the success dialog is up, so a later run can
                                    // show an ad again.
                                    ads_inters_g.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onAdLeftApplication() {
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                }

                                @Override
                                public void onAdLoaded() {
                                }

                                @Override
                                public void onAdClicked() {
                                }
                            });

                            // The Facebook ad is requested when the confirmation appears, so it
                            // can load during the progress run before the result dialog offers it.
                            // Its dismissal leads to the same success dialog as the Google close
                            // callback.
                            if (FragmentBase.this.index == 1) {
                                ads_inters_fb_g.loadAd(
                                        ads_inters_fb_g.buildLoadAdConfig()
                                                .withAdListener(new InterstitialAdListener() {
                                                    @Override
                                                    public void onInterstitialDisplayed(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onInterstitialDismissed(Ad ad) {

                                                        int decade = sharedPreferences.getInt("decade", 0) + 1;
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.putInt("decade", decade);
                                                        editor.apply();

                                                        AlertDialog.Builder builder_suc = new AlertDialog.Builder(context);

                                                        builder_suc.setTitle(parts[14])
                                                                .setMessage(parts[15])
                                                                .setIcon(R.mipmap.ic_launcher)
                                                                .setCancelable(false)
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                        int cursor = sharedPreferences.getInt("cursor", 3);

                                                                        if (!sharedPreferences.getBoolean("o", false)) {
                                                                            if (cursor != 0) {
                                                                                new AppRatingDialog.Builder()
                                                                                        .setPositiveButtonText(R.string.submit)
                                                                                        .setNegativeButtonText(R.string.cancel)
                                                                                        .setNeutralButtonText(R.string.maybe)
                                                                                        .setNoteDescriptions(Arrays.asList(
                                                                                                getString(R.string.rating_1_stars),
                                                                                                getString(R.string.rating_2_stars),
                                                                                                getString(R.string.rating_3_stars),
                                                                                                getString(R.string.rating_4_stars),
                                                                                                getString(R.string.rating_5_stars)))
                                                                                        .setDefaultRating(5)
                                                                                        .setTitle(R.string.rate)
                                                                                        .setDescription(R.string.comment)
                                                                                        .setCommentInputEnabled(true)
                                                                                        .setStarColor(R.color.yellow)
                                                                                        .setHint(R.string.hint)
                                                                                        .setCommentTextColor(R.color.colorPrimary)
                                                                                        .setCommentBackgroundColor(R.color.grey)
                                                                                        .setCanceledOnTouchOutside(false)
                                                                                        .setCancelable(false)
                                                                                        .create((CategoryActivity) context)
                                                                                        .show();
                                                                            }
                                                                        }

                                                                        dialog_item.dismiss();
                                                                    }
                                                                })
                                                                .show();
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
                                                })
                                                .withCacheFlags(CacheFlag.ALL)
                                                .build());
                            }
                        }
                    }
                });

            } else {

                // Rows with a rarity use their plain title and description and the image wrapper
                // instead of the video wrapper.
                item_title.setText(items.get(pos).title);
                item_description.setText(items.get(pos).description);
                dialog_content_wrapper_video.setVisibility(View.GONE);
                dialog_content_wrapper_image.setVisibility(View.VISIBLE);

                // Emotes and other items use separate Google interstitials with their own unit
                // ids; the Facebook variant of either one always uses red_i_id.
                if (items.get(pos).type.equals("emote")) {
                    ads_inters_e = new InterstitialAd(context);

                    if (FragmentBase.this.index == 1) {
                        ads_inters_fb_e = new com.facebook.ads.InterstitialAd(context, red_i_id);
                        ads_inters_e.setAdUnitId(getString(R.string.ads_id_ine));
                    } else if (FragmentBase.this.index == 2) {
                        ads_inters_e.setAdUnitId(getString(R.string.ads_id_ine));
                    } else {
                        ads_inters_e.setAdUnitId(red_ie_id);
                    }
                    // Loaded when the dialog opens, ahead of any tap on the download button.
                    ads_inters_e.loadAd(new AdRequest.Builder().build());
                } else {
                    ads_inters_i = new InterstitialAd(context);

                    if (FragmentBase.this.index == 1) {
                        ads_inters_fb_i = new com.facebook.ads.InterstitialAd(context, red_i_id);
                        ads_inters_i.setAdUnitId(getString(R.string.ads_id_ini));
                    } else if (FragmentBase.this.index == 2) {
                        ads_inters_i.setAdUnitId(getString(R.string.ads_id_ini));
                    } else {
                        ads_inters_i.setAdUnitId(red_ii_id);
                    }
                    ads_inters_i.loadAd(new AdRequest.Builder().build());
                }

                if (items.get(pos).type.equals("emote")) {


                    // On API 24 and below, the dim behind this dialog is removed.
                    if (Build.VERSION.SDK_INT <= 24) {
                        if (dialog_item.getWindow() != null) {
                            dialog_item.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        }
                    }

                    // The emote video URL is the base URL, the item id and ".mp4".
                    item_url = Common.base_video_url + items.get(pos).id + ".mp4";

                    // Bytes per megabyte, 1,048,576. For 3,145,728 bytes the button gets " (3.00
                    // MB.)" appended to its current text.
                    final float size_mb = 1.048576E06F;
                    // A result of -1, from a failure or a missing length, falls back to the still
                    // image.
                    float size = exists(item_url);
                    if (size != -1) {
                        item_image.setVisibility(View.INVISIBLE);
                        item_video.setVisibility(View.VISIBLE);
                        item_btn_download.setVisibility(View.VISIBLE);
                        item_btn_download.setText(item_btn_download.getText() + " (" + String.format("%.02f", size / size_mb) + " MB.)");

                        // Kept in the field so the dismiss listener and the ad callbacks can
                        // pause, resume and release it.
                        item_player = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector());
                        item_video.setPlayer(item_player);

                        // Streams the MP4 from the same URL the download button saves; playback
                        // starts as soon as the player is prepared.
                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                                Util.getUserAgent(context, "app-site.example"));
                        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(Uri.parse(item_url));

                        item_player.prepare(mediaSource);
                        item_player.setPlayWhenReady(true);
                    } else {

                        // Without a video there is nothing to download, so the button is removed
                        // from the layout.
                        item_video.setVisibility(View.GONE);
                        item_image.setVisibility(View.VISIBLE);
                        item_btn_download.setVisibility(View.GONE);

                        Glide.with(context).load(items.get(pos).image)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // The progress spinner is hidden only on success. On
                                        // failure it stays visible, and because false is returned
                                        // Glide's own error handling goes ahead.
                                        item_progress.setVisibility(View.GONE);
                                        return false;
                                    }
                                }).into(item_image);
                    }
                } else {

                    dialog_content_wrapper_video.setVisibility(View.GONE);
                    item_video.setVisibility(View.GONE);
                    item_image.setVisibility(View.VISIBLE);
                    item_btn_download.setVisibility(View.VISIBLE);

                    String img_dlg;
                    // The dialog picture falls back to the grid image when no separate one was
                    // given.
                    if (items.get(pos).image_dlg == null || items.get(pos).image_dlg.equals("")) {
                        img_dlg = items.get(pos).image;
                    } else {
                        img_dlg = items.get(pos).image_dlg;
                    }

                    // The picture shown is also the URL the download button saves.
                    item_url = img_dlg;

                    Glide.with(context).load(img_dlg)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    item_progress.setVisibility(View.GONE);
                                    return false;
                                }
                            }).into(item_image);
                }
            }

            if (dialog_item.getWindow() != null) {
                // Transparent window, so only the content's gradient background is visible.
                dialog_item.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            dialog_item.show();

            // The player is released whenever the dialog goes away, whether through the close
            // button, an OK button or a cancel.
            dialog_item.setOnDismissListener(dialogInterface -> {
                if (item_player != null) {
                    item_player.stop();
                    item_player.release();
                }
            });

            item_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // In the favourites tab, closing with the toggle off removes the row from the
                    // visible list. Common.favoritesList and the preferences were already updated
                    // by the toggle.
                    if (FragmentBase.this.type.equals("favorite")) {
                        if (!item_btn_fav.isChecked()) {
                            items.remove(pos);
                            adapter.notifyItemRemoved(pos);
                        }
                    }

                    dialog_item.dismiss();
                }
            });

            item_btn_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String id = items.get(pos).id;

                    SharedPreferences sharedPreferences = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // The saved flag, not the toggle's checked state, decides between adding and
                    // removing, so each tap flips the stored state.
                    if (sharedPreferences.getBoolean(id + "#id", false)) {

                        // Every key written on add is removed here, so no stale fields remain for
                        // this id.
                        editor.remove(id + "#id");
                        editor.remove(id + "#title");
                        editor.remove(id + "#type");
                        editor.remove(id + "#rarity");
                        editor.remove(id + "#price");
                        editor.remove(id + "#description");
                        editor.remove(id + "#image");
                        editor.remove(id + "#image_dlg");
                        editor.remove(id + "#quantity");

                        // Removes the first matching entry and stops, so the loop does not go on
                        // iterating a list it has just modified.
                        for (Favorite temp : Common.favoritesList) {
                            if (temp.getId() != null && temp.getId().equals(id)) {
                                Common.favoritesList.remove(temp);
                                break;
                            }
                        }

                        Toast.makeText(context, R.string.favorite_remove, Toast.LENGTH_SHORT).show();
                    } else {

                        // Nine keys per favourite, each prefixed with the item id, mirror the Item
                        // fields so the favourites tab can rebuild the row.
                        editor.putBoolean(id + "#id", true);
                        editor.putString(id + "#title", items.get(pos).title);
                        editor.putString(id + "#type", items.get(pos).type);
                        editor.putString(id + "#rarity", items.get(pos).rarity);
                        editor.putInt(id + "#price", items.get(pos).price);
                        editor.putString(id + "#description", items.get(pos).description);
                        editor.putString(id + "#image", items.get(pos).image);
                        editor.putString(id + "#image_dlg", items.get(pos).image_dlg);
                        editor.putInt(id + "#quantity", items.get(pos).quantity);

                        // The in-memory list is updated as well, so the favourites tab shows the
                        // row without reloading preferences.
                        Common.favoritesList.add(new Favorite(
                                items.get(pos).id,
                                items.get(pos).title,
                                items.get(pos).type,
                                items.get(pos).rarity,
                                items.get(pos).price,
                                "",
                                items.get(pos).description,
                                items.get(pos).image,
                                items.get(pos).image_dlg,
                                items.get(pos).quantity));

                        Toast.makeText(context, R.string.favorite_add, Toast.LENGTH_SHORT).show();
                    }

                    editor.apply();
                }
            });

            item_btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (items.get(pos).type.equals("emote")) {

                        // Emote downloads count in "down_e". An ad is attempted when the new count
                        // is a multiple of "assets"; with the default of 1 that is every time.
                        // Non-emote downloads count in "down_i" against "assist", whose default of
                        // 2 means the 2nd, 4th and so on. A divisor of 0 makes the modulo throw.
                        int down = sharedPreferences.getInt("down_e", 0);
                        int num = sharedPreferences.getInt("assets", 1);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("down_e", down + 1);
                        editor.apply();

                        // When no ad is ready the download starts at once; when one is shown, its
                        // close callback below starts the download instead.
                        if ((down + 1) % num == 0) {
                            if (FragmentBase.this.index == 1) {
                                if (ads_inters_fb_e.isAdLoaded() && !ads_inters_fb_e.isAdInvalidated()) {
                                    ads_inters_fb_e.show();
                                } else if (ads_inters_e.isLoaded()) {
                                    ads_inters_e.show();
                                } else {
                                    downloadItemWrapper(pos, item_btn_download, item_url, item_url);
                                }
                            } else {
                                if (ads_inters_e.isLoaded()) {
                                    ads_inters_e.show();
                                } else {
                                    downloadItemWrapper(pos, item_btn_download, item_url, item_url);
                                }
                            }
                        } else {
                            downloadItemWrapper(pos, item_btn_download, item_url, item_url);
                        }

                    } else {

                        int down = sharedPreferences.getInt("down_i", 0);
                        int num = sharedPreferences.getInt("assist", 2);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("down_i", down + 1);
                        editor.apply();

                        if ((down + 1) % num == 0) {
                            if (FragmentBase.this.index == 1) {
                                if (ads_inters_fb_i.isAdLoaded() && !ads_inters_fb_i.isAdInvalidated()) {
                                    ads_inters_fb_i.show();
                                } else if (ads_inters_i.isLoaded()) {
                                    ads_inters_i.show();
                                } else {
                                    downloadItemWrapper(pos, item_btn_download, item_url, item_url);
                                }
                            } else {
                                if (ads_inters_i.isLoaded()) {
                                    ads_inters_i.show();
                                } else {
                                    downloadItemWrapper(pos, item_btn_download, item_url, item_url);
                                }
                            }
                        } else {
                            downloadItemWrapper(pos, item_btn_download, item_url, item_url);
                        }
                    }
                }
            });

            // The e and i ads exist only for rows with a rarity, so their listeners are attached
            // only in that case.
            if (!items.get(pos).rarity.equals("")) {
                if (items.get(pos).type.equals("emote")) {
                    // Attached once per dialog. It pauses the video while the ad is open and,
                    // after closing, starts the download, reloads the ad and resumes playback.
                    ads_inters_e.setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {

                            if (item_player != null) {
                                item_player.setPlayWhenReady(false);
                            }
                        }

                        @Override
                        public void onAdClosed() {

                            downloadItemWrapper(pos, item_btn_download, item_url, item_url);

                            ads_inters_e.loadAd(new AdRequest.Builder().build());
                            item_player.setPlayWhenReady(true);
                        }
                    });

                    // With index 1 the Facebook ad is requested when the dialog opens, so it may
                    // be ready by the time the download button is tapped; dismissing it starts the
                    // download.
                    if (FragmentBase.this.index == 1) {
                        ads_inters_fb_e.loadAd(
                                ads_inters_fb_e.buildLoadAdConfig()
                                        .withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {
                                                if (item_player != null) {
                                                    item_player.setPlayWhenReady(false);
                                                }
                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                downloadItemWrapper(pos, item_btn_download, item_url, item_url);
                                                item_player.setPlayWhenReady(true);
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
                                        })
                                        .withCacheFlags(CacheFlag.ALL)
                                        .build());
                    }

                } else {
                    // For non-emote items there is no video to pause; closing the ad starts the
                    // download and reloads the ad.
                    ads_inters_i.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            downloadItemWrapper(pos, item_btn_download, item_url, item_url);
                            ads_inters_i.loadAd(new AdRequest.Builder().build());
                        }
                    });

                    if (FragmentBase.this.index == 1) {
                        ads_inters_fb_i.loadAd(
                                ads_inters_fb_i.buildLoadAdConfig()
                                        .withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {
                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                downloadItemWrapper(pos, item_btn_download, item_url, item_url);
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
                                        })
                                        .withCacheFlags(CacheFlag.ALL)
                                        .build());
                    }
                }
            }

        }

        /**
         * Downloads only once storage permission is granted. Without it the permission is
         * requested and nothing is downloaded, so the user has to tap again. When permission is
         * granted, the button is disabled, relabelled and faded out over 1 s, and then removed
         * from the layout.
         */
        private void downloadItemWrapper(int pos, final MyButton item_download, String item_url, String item_img) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {

                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions((Activity) context, permissions, PERMISSION_STORAGE_CODE);
                } else {

                    item_download.setEnabled(false);
                    item_download.setText(R.string.lbl_download);
                    item_download.animate()
                            .setDuration(1000)
                            .alpha(0.0f)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {

                                    item_download.clearAnimation();
                                    item_download.setVisibility(View.GONE);
                                }
                            })
                            .start();

                    if (items.get(pos).type.equals("emote")) {
                        // The file name is the item id plus the URL's extension including the dot,
                        // so ".../x.mp4" gives the id followed by ".mp4". The URL must contain a
                        // dot, or substring(-1) throws.
                        String type_file = item_url.substring(item_url.lastIndexOf("."));
                        ((BaseApplication) Parse.getApplicationContext()).downloadItem(items.get(pos).id + type_file, item_url, items.get(pos).title);
                    } else {
                        // Every caller passes the same URL twice, so this branch saves the same
                        // address as the emote branch.
                        String type_file = item_img.substring(item_img.lastIndexOf("."));
                        ((BaseApplication) Parse.getApplicationContext()).downloadItem(items.get(pos).id + type_file, item_img, items.get(pos).title);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Counts the currently shown, possibly filtered, list.
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A row is a header when its rarity and image are empty and its price is 0, which is
            // how the shop's section titles are built.
            return items.get(position).rarity.equals("") && items.get(position).image.equals("") && items.get(position).price == 0 ?
                    VIEW_TYPE_HEAD : VIEW_TYPE_ITEM;
        }

        @Override
        public Filter getFilter() {
            // Created lazily over items_all, so every filter starts from the unfiltered rows
            // rather than from the previous result.
            if (filter == null) {
                filter = new CustomFilter(items_all, this);
            }
            return filter;
        }

    }

    /**
     * Section header with a running countdown. toTime can be called here because both are static.
     */
    private static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView shop_head;
        TextView shop_counter;

        private HeadViewHolder(@NonNull View itemView) {
            super(itemView);

            shop_head = itemView.findViewById(R.id.head);
            shop_counter = itemView.findViewById(R.id.counter);

            // The target is 01:59:59.999 local time tomorrow. It is always tomorrow, even when
            // today's 01:59 is still ahead.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, 1);
            c.set(Calendar.HOUR_OF_DAY, 1);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
            c.set(Calendar.MILLISECOND, 999);

            long t = c.getTimeInMillis() - System.currentTimeMillis();
            // end is fixed on the elapsed-realtime clock, so the shown time follows real elapsed
            // time even if the wall clock changes after creation.
            final long end = SystemClock.elapsedRealtime() + t;
            new CountDownTimer(t, 1000) {
                @Override
                public void onTick(long time) {

                    // Counted from the first end, so a restart goes on with the next day.
                    long seconds = (Math.floorMod(end - SystemClock.elapsedRealtime(), DateUtils.DAY_IN_MILLIS) / 1000);
                    // Example: created at 01:00, t is about 24 h 59 min, and floorMod by one day
                    // makes the first tick show 00:59:59. Created at 14:00, t is about 11 h 59 min
                    // and shows 11:59:59.
                    long minutes = (seconds / 60);
                    long hours = (minutes / 60);
                    seconds = seconds % 60;
                    // For non-negative values this is just minutes % 60. Hours need no wrap,
                    // because floorMod keeps the total below one day.
                    minutes = minutes > 0 ? minutes % 60 : minutes;

                    String s = toTime(hours) + ":" + toTime(minutes) + ":" + toTime(seconds);
                    shop_counter.setText(s);

                    // Reaching zero restarts the timer early instead of waiting for onFinish. The
                    // restart reuses the original duration t, while the shown time keeps following
                    // end modulo one day.
                    if (s.equals("00:00:00")) {
                        onFinish();
                    }
                }

                @Override
                public void onFinish() {
                    start();
                }
            }.start();

        }
    }

    /**
     * Grid cell. Clicks go to the iItemClickListener that the latest bind attached, together with
     * the current adapter position.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView title, price;
        private final ImageView image, image_border, image_bg;
        private final LinearLayout linearLayout;
        private final View title_separator;
        private final LinearLayout textLayoutText;
        private final ImageView coin;
        iItemClickListener iItemClickListener;

        private void setItemClickListener(iItemClickListener iItemClickListener) {
            this.iItemClickListener = iItemClickListener;
        }

        private ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);
            price = itemView.findViewById(R.id.price);
            image_border = itemView.findViewById(R.id.image_border);
            image_bg = itemView.findViewById(R.id.image_bg);
            linearLayout = itemView.findViewById(R.id.title_wrapper);
            title_separator = itemView.findViewById(R.id.title_separator);
            textLayoutText = itemView.findViewById(R.id.title_wrapper_text);
            coin = itemView.findViewById(R.id.coin);

            // The whole cell is clickable, not only the image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating; the
            // listener receives the value as is.
            iItemClickListener.onClick(view, getAdapterPosition());
        }
    }

    /**
     * Row of the rarity chooser. Each name is drawn in its own colour with the typeface from
     * assets.
     */
    public static class CustomArrayAdapter extends ArrayAdapter<String> {
        private final Context context;
        private final String[] values;
        private final String[] colors;

        public CustomArrayAdapter(Context context, String[] values, String[] colors) {
            super(context, R.layout.dialog_filter_item, values);
            this.context = context;
            this.values = values;
            this.colors = colors;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The font and the row view are created anew on every call; convertView is not reused.
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/burbank.otf");

            LayoutInflater inflater = LayoutInflater.from(context);
            View rowView = inflater.inflate(R.layout.dialog_filter_item, parent, false);

            TextView textView = rowView.findViewById(R.id.textItemDialog);
            textView.setText(values[position]);

            // colors must hold strings that Color.parseColor accepts, otherwise it throws
            // IllegalArgumentException.
            textView.setTextColor(Color.parseColor(colors[position]));

            textView.setTypeface(typeFace);

            return rowView;
        }
    }

    /**
     * Filters the full row list given at construction and swaps the result into adapter.items.
     */
    public static class CustomFilter extends Filter {

        private final Adapter adapter;
        private final List<Item> items;

        public CustomFilter(List<Item> items, Adapter adapter) {
            this.adapter = adapter;
            this.items = items;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            if (constraint != null && constraint.length() > 0) {

                String query = constraint.toString().toLowerCase();

                boolean by_rarity = false;
                String text = query;

                if (query.startsWith("_")) {
                    // replace strips every underscore, not only the leading one, so a rarity name
                    // that contains "_" is compared without it.
                    text = query.replace("_", "");
                    by_rarity = true;
                }

                List<Item> filtered = new ArrayList<>();

                for (int i = 0; i < items.size(); i++) {
                    if (by_rarity) {
                        if (items.get(i).rarity.toLowerCase().contentEquals(text)) {
                            filtered.add(items.get(i));
                        }
                    } else {
                        if (items.get(i).title.toLowerCase().contains(text)) {
                            filtered.add(items.get(i));
                        }
                    }
                }
                results.count = filtered.size();
                results.values = filtered;

            } else {

                // A null or empty constraint hands back the full list object itself, not a copy.
                results.count = items.size();
                results.values = items;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // Runs on the UI thread. The adapter then shows the new list, while items_all stays
            // untouched.
            adapter.items = (List<Item>) results.values;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Immutable display row shared by every category. price holds a tier for battle-pass rows, and
     * quantity is -1 for rows without a quantity. For rows without rarity, image and title hold
     * packed "#" and ";" strings.
     */
    public static class Item {
        private final String id, rarity, image;
        public final String title;
        private final int price;
        private final String type;
        private final String image_dlg, description;
        private final int quantity;

        private Item(String id, String title, String rarity, String image, int price, String image_dlg, String description, String type, int quantity) {
            this.id = id;
            this.title = title;
            this.rarity = rarity;
            this.image = image;
            this.price = price;
            this.type = type;
            this.image_dlg = image_dlg;
            this.description = description;
            this.quantity = quantity;
        }
    }

}
