package obvilix.item.shop.skins.dances.battleroyale.Model;

/**
 * The fields that every item kind of the item list shares.
 */
public class Cosmetic extends Entry {

    private String releaseDate;
    private int price;
    private Images images;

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
