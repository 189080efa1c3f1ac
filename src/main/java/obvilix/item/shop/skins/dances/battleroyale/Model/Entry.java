package obvilix.item.shop.skins.dances.battleroyale.Model;

/**
 * What every entry of the item API's replies has, named as the JSON that Gson maps.
 */
public class Entry {

    private String id, name, description, rarity;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getRarity() {
        return rarity;
    }
}
