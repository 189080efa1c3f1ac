/*
 * Splash activity that fetches remote settings, stores them in the "config" preferences, starts
 * the content downloads and then shows a button that leads to MainActivity, optionally behind an
 * interstitial ad. onCreate starts the GSDK check and the Parse config fetch side by side. The
 * Parse callback sets splash, index and the ad unit ids that the button handler later reads, and
 * the button appears only after the logo animation started in that callback ends. On any config
 * failure getDefaultConfig writes fallback values and the same fetch and reveal steps run.
 * fetchData fills the static lists in Common and rebuilds favorites from the "favorites"
 * preferences.
 */
package obvilix.item.shop.skins.dances.battleroyale;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.thegnomom.gsdk.GSDK;
import com.thegnomom.gsdk.IResponseResult;

import obvilix.item.shop.skins.dances.battleroyale.Model.Emote;
import obvilix.item.shop.skins.dances.battleroyale.Model.Favorite;
import obvilix.item.shop.skins.dances.battleroyale.Model.Outfit;
import obvilix.item.shop.skins.dances.battleroyale.My.MyButton;
import obvilix.item.shop.skins.dances.battleroyale.My.MyTextView;
import obvilix.item.shop.skins.dances.battleroyale.Retrofit.iBattlePass;
import obvilix.item.shop.skins.dances.battleroyale.Retrofit.iBattlePassClient;
import obvilix.item.shop.skins.dances.battleroyale.Retrofit.iItems;
import obvilix.item.shop.skins.dances.battleroyale.Retrofit.iItemsClient;
import obvilix.item.shop.skins.dances.battleroyale.Retrofit.iItemsUpcoming;
import obvilix.item.shop.skins.dances.battleroyale.Retrofit.iItemsUpcomingClient;
import obvilix.item.shop.skins.dances.battleroyale.Retrofit.iRarities;
import obvilix.item.shop.skins.dances.battleroyale.Retrofit.iRaritiesClient;
import obvilix.item.shop.skins.dances.battleroyale.Retrofit.iShop;
import obvilix.item.shop.skins.dances.battleroyale.Retrofit.iShopClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {
    /**
     * Set from the remote "splash" flag; while false the button opens MainActivity directly with
     * no ad.
     */
    private boolean splash;
    /**
     * Static, so its value is shared across instances; onCreate resets it to false.
     */
    public static boolean isLoadedOnce;
    /**
     * Audience Network interstitial, created only when index is 1 and splash is true; onDestroy
     * releases it.
     */
    com.facebook.ads.InterstitialAd mInterstitialAd2;
    /**
     * Built on button tap; the AdMob listeners read this field directly to show the ad.
     */
    InterstitialAd mInterstitialAd;
    ProgressBar progressBar;
    MyTextView textView;
    ImageView img;
    MyButton button;

    JSONObject baseConfig;

    /**
     * inline and desire come from remote config and, with online and decade, decide whether
     * fetchData appends the configured emote and outfit.
     */
    int inline = 0;
    int desire = 0;
    /**
     * Stays 1 unless the GSDK callback reports not allowed; on GSDK failure the current value is
     * stored unchanged.
     */
    int online = 1;
    /**
     * Loaded from the stored "decade" preference (default 0); fetchData appends the extra items
     * only while it is below desire.
     */
    int decade = 0;
    /**
     * Ad slot used when red_random is false.
     */
    int red_activa;
    boolean red_random;
    String red_i_id, red_b_id, red_ie_id, red_ii_id;
    /**
     * Position in the remote "ads" array; 1 selects Audience Network and other values use Google
     * ads. It stays -1 until config loads, or after a failed fetch.
     */
    int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // permitAll lifts the StrictMode checks for the main thread, so disk or network work there
        // is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // The initialization result is ignored; later ad loads do not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        isLoadedOnce = false;

        progressBar = findViewById(R.id.progressBar);
        textView = findViewById(R.id.loadingText);
        img = findViewById(R.id.imageLogo);
        button = findViewById(R.id.button);

        // The loading state shows while config is fetched; the logo and button stay hidden until
        // the Parse callback runs.
        progressBar.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        img.setVisibility(View.INVISIBLE);
        button.setVisibility(View.INVISIBLE);

        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        final Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.down_to_up);
        // The button appears only when the logo's zoom-in ends, and the down-to-up animation is
        // chained onto it.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                button.setVisibility(View.VISIBLE);
                button.startAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        online = 1;
        index = -1;
        // GSDK answers asynchronously and writes "online" to preferences. Nothing orders this
        // callback against the Parse callback or the items response, which reads the online field.
        GSDK.g(this, new IResponseResult() {
            @Override
            public void onSuccess(boolean allowed) {
                SharedPreferences sharedPref = getSharedPreferences("config", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                online = allowed?1:0;
                editor.putInt("online", online);
                editor.apply();
            }

            @Override
            public void onFailure() {
                // On failure the existing online value, 1 unless changed, is still persisted.
                SharedPreferences sharedPref = getSharedPreferences("config", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("online", online);
                editor.apply();
            }
        });

        // A non-null e means the fetch failed; defaults are then written and loading continues.
        ParseConfig.getInBackground((ParseConfig config, ParseException e) ->
        {
            if(e == null)
            {
                // "param" carries the whole config as a JSON string; malformed JSON throws
                // JSONException and drops to the catch branch.
                String param = config.getString("param");
                try {
                    baseConfig = new JSONObject(param);
                    splash = baseConfig.optBoolean("splash", false);

                    SharedPreferences sharedPref = getSharedPreferences("config", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();

                    inline = baseConfig.optInt("inline", 0);
                    desire = baseConfig.optInt("desire", 0);

                    Common.base_item_url = baseConfig.optString("item_url", "https://fortniteapi.io/v1/items/");
                    Common.base_shop_url = baseConfig.optString("shop_url", "https://fortniteapi.io/v1/");
                    Common.base_leak_url = baseConfig.optString("leak_url", "https://fortniteapi.io/v1/items/");
                    Common.base_video_url = baseConfig.optString("video_url", "https://videos.example/emotes/app/");

                    // red_es holds act (the fixed slot), rnd (whether to pick at random) and ads
                    // (one object per slot).
                    JSONObject obj = baseConfig.optJSONObject("red_es");
                    red_activa = obj.optInt("act", 0);
                    red_random = obj.optBoolean("rnd", false);
                    JSONArray arr = obj.optJSONArray("ads");

                    red_i_id = red_b_id = red_ii_id = red_ie_id = "";

                    // The random pick folds slot 2 into slot 1, so with three entries draws 0, 1,
                    // 2 map to 0, 1, 1 and slot 1 gets two thirds of the picks. nextInt needs a
                    // positive bound, so ads must not be empty.
                    if (red_random)
                    {
                        Random rd = new Random();
                        index = rd.nextInt(arr.length());
                        if (index == 2) index = 1;
                    }
                    else
                        index = red_activa;

                    // Each id falls back to a string resource when the chosen entry lacks that
                    // key.
                    JSONObject item = arr.optJSONObject(index);
                    red_b_id = item.optString("bid", getString(R.string.ads_id_ban));
                    red_i_id = item.optString("iid", getString(R.string.ads_id_ing));
                    red_ii_id = item.optString("idi", getString(R.string.ads_id_ini));
                    red_ie_id = item.optString("ide", getString(R.string.ads_id_ine));

                    // Slot 1 starts Audience Network and, when splash ads are on, preloads its
                    // interstitial with the iid id so it may be ready by the time the button is
                    // tapped.
                    if (index == 1)
                    {
                        AudienceNetworkAds.initialize(this);

                        if (splash)
                        {
                            mInterstitialAd2 = new com.facebook.ads.InterstitialAd(this, red_i_id);
                            com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig =
                                    mInterstitialAd2.buildLoadAdConfig().withAdListener(new FacebookDismissListener(this))
                                            .withCacheFlags(CacheFlag.ALL).build();
                            mInterstitialAd2.loadAd(loadAdConfig);
                        }
                    }

                    // The resolved values are persisted under "config"; clicks, cursor, assets and
                    // assist pass through with defaults 4, 3, 1 and 2.
                    editor.putInt("inline", inline);
                    editor.putInt("desire", desire);
                    editor.putInt("clicks", baseConfig.optInt("clicks", 4));
                    editor.putInt("cursor", baseConfig.optInt("cursor", 3));
                    editor.putInt("assets", baseConfig.optInt("assets", 1));
                    editor.putInt("assist", baseConfig.optInt("assist", 2));
                    editor.putInt("index", index);
                    editor.putString("inters", red_i_id);
                    editor.putString("banner", red_b_id);
                    editor.putString("inters_di", red_ii_id);
                    editor.putString("inters_de", red_ie_id);
                    editor.apply();

                    // decade is not written in this class, so this reads the previously stored
                    // value, or 0.
                    decade = sharedPref.getInt("decade", 0);

                    // This must run after inline, desire, decade and baseConfig are set, because
                    // the items callback reads them.
                    fetchData(getBaseRelease("YOUR_API_KEY_PLACEHOLDER_0000000"), ((BaseApplication)getApplicationContext()).getLanguage());

                    progressBar.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                    img.setVisibility(View.VISIBLE);
                    img.startAnimation(animation);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    getDefaultConfig();
                    fetchData(getBaseRelease("YOUR_API_KEY_PLACEHOLDER_0000000"), ((BaseApplication)getApplicationContext()).getLanguage());
                    progressBar.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                    img.setVisibility(View.VISIBLE);
                    img.startAnimation(animation);
                }
            }
            else
            {
                // On fetch failure inline stays 0, so fetchData skips its injection branch and
                // never dereferences the null baseConfig; splash stays false, so the button skips
                // the ad.
                getDefaultConfig();
                fetchData(getBaseRelease("YOUR_API_KEY_PLACEHOLDER_0000000"), ((BaseApplication)getApplicationContext()).getLanguage());
                progressBar.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.INVISIBLE);
                img.setVisibility(View.VISIBLE);
                img.startAnimation(animation);
            }
        });

        button.setOnClickListener(v -> {
            // Disabling on the first tap keeps repeated taps from starting several ad loads.
            button.setText(getString(R.string.loading));
            button.setEnabled(false);

            if (splash)
            {
                // The preloaded Audience Network ad is shown only if it loaded and is still valid;
                // otherwise a Google interstitial with the built-in resource id is loaded instead.
                if (index == 1)
                {
                    if (mInterstitialAd2.isAdLoaded() && !mInterstitialAd2.isAdInvalidated())
                    {
                        mInterstitialAd2.show();
                    }
                    else
                    {
                        mInterstitialAd = new InterstitialAd(SplashScreen.this);
                        mInterstitialAd.setAdUnitId(getString(R.string.ads_id_ing));
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        mInterstitialAd.setAdListener(new AdMobPrimaryListener(this));
                    }
                }
                else
                {
                    // Other slots load a Google interstitial with the remote iid id.
                    mInterstitialAd = new InterstitialAd(SplashScreen.this);
                    mInterstitialAd.setAdUnitId(red_i_id);
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    mInterstitialAd.setAdListener(new AdMobSecondaryListener(this));
                }
            }
            else
            {
                // With splash off there is no ad step.
                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                SplashScreen.this.startActivity(intent);
            }
        });
    }

    /**
     * Starts five independent requests whose results replace the shared lists in Common as each
     * one arrives. No order among them is guaranteed. A failed request is logged and leaves its
     * lists as they were.
     */
    private void fetchData(String token, String lang)
    {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        // Network work runs on the io scheduler and results are applied on the main thread, so
        // these subscriptions write Common's lists only from the main thread.
        Disposable disposable1 = iItemsClient.getInstance().create(iItems.class).getRoot(token, lang)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(root -> {
                    Common.backpacksList = root.getItems().getBackpacks();
                    Common.emotesList = root.getItems().getEmotes();
                    Common.glidersList = root.getItems().getGliders();
                    Common.outfitsList = root.getItems().getOutfits();
                    Common.pickaxesList = root.getItems().getPickaxes();
                    Common.spraysList = root.getItems().getSprays();
                    Common.wrapsList = root.getItems().getWraps();
                    Common.contrailList = root.getItems().getContrails();
                    Common.loadingScreenList = root.getItems().getLoadingScreens();

                    // The configured emote and outfit are appended only when GSDK reported not
                    // allowed, inline is 1 or 3, and decade is below desire. For example, inline
                    // 3, desire 2 and decade 0 qualifies. They are added before sorting, so they
                    // land by release date.
                    if (online == 0 && (inline == 1 || inline == 3) && decade < desire)
                    {
                        Gson gson = new Gson();
                        JSONObject emote = baseConfig.optJSONObject("emote");
                        if (emote != null)
                        {
                            Common.emotesList.add(gson.fromJson(emote.toString(), Emote.class));
                        }
                        JSONObject outfit = baseConfig.optJSONObject("outfit");
                        if (outfit != null)
                        {
                            Common.outfitsList.add(gson.fromJson(outfit.toString(), Outfit.class));
                        }
                    }

                    // Comparing o2 to o1 sorts newest first; every release date, including those
                    // of appended items, must be non-null for compareTo.
                    Collections.sort(Common.outfitsList, (o1, o2) -> o2.getReleaseDate().compareTo(o1.getReleaseDate()));
                    Collections.sort(Common.emotesList, (o1, o2) -> o2.getReleaseDate().compareTo(o1.getReleaseDate()));
                    Collections.sort(Common.backpacksList, (o1, o2) -> o2.getReleaseDate().compareTo(o1.getReleaseDate()));
                    Collections.sort(Common.glidersList, (o1, o2) -> o2.getReleaseDate().compareTo(o1.getReleaseDate()));
                    Collections.sort(Common.pickaxesList, (o1, o2) -> o2.getReleaseDate().compareTo(o1.getReleaseDate()));
                    Collections.sort(Common.spraysList, (o1, o2) -> o2.getReleaseDate().compareTo(o1.getReleaseDate()));
                    Collections.sort(Common.wrapsList, (o1, o2) -> o2.getReleaseDate().compareTo(o1.getReleaseDate()));
                    Collections.sort(Common.contrailList, (o1, o2) -> o2.getReleaseDate().compareTo(o1.getReleaseDate()));
                    Collections.sort(Common.loadingScreenList, (o1, o2) -> o2.getReleaseDate().compareTo(o1.getReleaseDate()));

                }, Throwable::printStackTrace);
        compositeDisposable.add(disposable1);

        Disposable disposable2 = iShopClient.getInstance().create(iShop.class).getShop(token, lang)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(root -> {
                    // The shop lists are replaced wholesale by the response's sections.
                    Common.featuredList = root.getFeatured();
                    Common.dailyList = root.getDaily();
                    Common.specialFeaturedList = root.getSpecialFeatured();
                    Common.specialDailyList = root.getSpecialDaily();
                }, Throwable::printStackTrace);
        compositeDisposable.add(disposable2);

        Disposable disposable3 = iItemsUpcomingClient.getInstance().create(iItemsUpcoming.class).getRootUpcoming(token, lang)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(root -> {
                    Common.upcomingList = root.getItems();
                }, Throwable::printStackTrace);
        compositeDisposable.add(disposable3);

        Disposable disposable4 = iRaritiesClient.getInstance().create(iRarities.class).getRootRarities(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(root -> {
                    Common.raritiesList = root.getRarities();
                }, Throwable::printStackTrace);
        compositeDisposable.add(disposable4);

        // The "current" battle pass is requested; the response must include both paid and free
        // sections.
        Disposable disposable5 = iBattlePassClient.getInstance().create(iBattlePass.class).getBattlePass(token, lang, "current")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(root -> {
                    Common.battlePassPaidList = root.getPaid().getRewards();
                    Common.battlePassFreeList = root.getFree().getRewards();
                }, Throwable::printStackTrace);
        compositeDisposable.add(disposable5);

        // Favorites are rebuilt synchronously from preferences, so this runs before any network
        // result is delivered to the main thread.
        SharedPreferences sharedPref = getSharedPreferences("favorites", MODE_PRIVATE);
        Common.favoritesList.clear();
        for (Map.Entry<String, ?> entry:sharedPref.getAll().entrySet())
        {
            // Each favorite is stored as id#field keys, and an id#id entry whose value prints as
            // "true" marks a saved item. For example, key abc#id yields id abc and reads
            // abc#title, abc#price and so on.
            if(entry.getKey().contains("#id") && entry.getValue().toString().equals("true"))
            {
                String id = entry.getKey().split("#")[0];
                String title = sharedPref.getString(id + "#title", "");
                String type = sharedPref.getString(id + "#type", "");
                String rarity = sharedPref.getString(id + "#rarity", "");
                int cost = sharedPref.getInt(id + "#price", 0);
                String description = sharedPref.getString(id + "#description", "");
                String item_image = sharedPref.getString(id + "#image", "");
                String item_dlg_image = sharedPref.getString(id + "#image_dlg", "");
                // The stored quantity key supplies the season argument, and the sixth constructor
                // argument is always an empty string.
                int season = sharedPref.getInt( id + "#quantity", 0);
                Common.favoritesList.add(new Favorite(id, title, type, rarity, cost, "", description, item_image, item_dlg_image, season));
            }
        }
    }

    private void getDefaultConfig()
    {
        // Fallback settings match the remote defaults, with online 1 and index 0, so the built-in
        // resource ad ids are used.
        SharedPreferences sharedPref = getSharedPreferences("config", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("online", 1);
        editor.putInt("inline", 0);
        editor.putInt("desire", 0);
        editor.putInt("clicks", 4);
        editor.putInt("assets", 1);
        editor.putInt("assist", 2);
        editor.putInt("cursor", 3);
        editor.putInt("index", 0);
        editor.putString("inters", getString(R.string.ads_id_ing));
        editor.putString("banner", getString(R.string.ads_id_ban));
        editor.putString("inters_di", getString(R.string.ads_id_ini));
        editor.putString("inters_de", getString(R.string.ads_id_ine));
        editor.apply();
    }

    // Splits the key into dash-separated groups of 8 and patches fixed positions.
    private String getBaseRelease(String str)
    {
        // A dash follows every eighth character, so a 32-character key grows to 36 characters
        // ending in a dash.
        int cont = 0;
        StringBuilder sb = new StringBuilder();

        while(cont < str.length())
        {
            sb.append(str.charAt(cont++));
            if(cont%8 == 0)
                sb.append('-');
        }

        // Single characters at indices 9, 27, 20 and 33 of the dashed string are overwritten, in
        // the second, third and fourth groups. The input must be long enough for index 33 or
        // replace throws.
        sb.replace(9, 10, "3");
        sb.replace(27, 28, "3");
        sb.replace(20, 21, "b");
        sb.replace(33, 34, "b");

        // This drops the last character, which is the trailing dash when the length is a multiple
        // of 8. For example, 32 characters give a 35-character result.
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        // Only the Audience Network ad needs destroying here; it exists only when slot 1 was
        // chosen with splash on.
        if(mInterstitialAd2 != null)
            mInterstitialAd2.destroy();
        super.onDestroy();
    }
}
