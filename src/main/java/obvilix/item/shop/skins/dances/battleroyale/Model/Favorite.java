/*
 * Holds a favourite's fields. The constructor sets them once, and after that they are only read,
 * since no setters exist. Unlike the API models it extends nothing, so it keeps its own id, name,
 * rarity, description and price.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

/**
 * A favourite item as it is stored in the "favorites" preferences.
 */
public class Favorite {

    private String id, name, type, rarity, releaseDate, description, image, image_dlg;
    private int price, quantity;

    /**
     * The parameter order differs from the field order. Price comes fifth, between rarity and
     * releaseDate, and quantity comes last, so callers must pass the arguments in this order.
     */
    public Favorite(String id, String name, String type, String rarity, int price, String releaseDate, String description, String image, String image_dlg, int quantity) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.rarity = rarity;
        this.price = price;
        this.releaseDate = releaseDate;
        this.description = description;
        this.image = image;
        this.image_dlg = image_dlg;
        this.quantity = quantity;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getRarity() {
        return rarity;
    }

    public int getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getImage_dlg() {
        return image_dlg;
    }

    public int getQuantity() {
        return quantity;
    }
}
