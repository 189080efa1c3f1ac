package obvilix.item.shop.skins.dances.battleroyale.Model;

/**
 * The fields that every item kind of the item list shares, named as the JSON that Gson maps.
 */
public class Cosmetic {

    private String id, name, description, rarity, releaseDate;
    private int price;
    private Images images;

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

    public int getPrice() {
        return price;
    }

    public Images getImages() {
        return images;
    }

    public String getReleaseDate() {
        return releaseDate;
    }
}
