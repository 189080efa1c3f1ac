package obvilix.item.shop.skins.dances.battleroyale;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state: the API base URLs from the remote config and the lists that the splash downloads
 * fill. The lists start empty, so the pages open even when nothing was downloaded.
 */
public class Common {

    // The splash's defaults for a config that leaves them out, so that a start without the config
    // still has the addresses to fetch from.
    public static String base_item_url = "https://fortniteapi.io/v1/items/", base_shop_url = "https://fortniteapi.io/v1/",
            base_leak_url = "https://fortniteapi.io/v1/items/", base_video_url = "https://videos.example/emotes/app/";

    public static List<Backpack> backpacksList = new ArrayList<>();
    public static List<Emote> emotesList = new ArrayList<>();
    public static List<Glider> glidersList = new ArrayList<>();
    public static List<Outfit> outfitsList = new ArrayList<>();
    public static List<Pickaxe> pickaxesList = new ArrayList<>();
    public static List<Spray> spraysList = new ArrayList<>();
    public static List<Wrap> wrapsList = new ArrayList<>();
    public static List<Contrail> contrailList = new ArrayList<>();
    public static List<LoadingScreen> loadingScreenList = new ArrayList<>();
    public static List<Featured> featuredList = new ArrayList<>();
    public static List<Daily> dailyList = new ArrayList<>();
    public static List<Featured> specialFeaturedList = new ArrayList<>();
    public static List<Daily> specialDailyList = new ArrayList<>();
    public static List<ItemsUpcoming> upcomingList = new ArrayList<>();
    public static List<Rarities> raritiesList = new ArrayList<>();
    public static List<BattlePass> battlePassPaidList = new ArrayList<>();
    public static List<BattlePass> battlePassFreeList = new ArrayList<>();
    public static List<Favorite> favoritesList = new ArrayList<>();
}
