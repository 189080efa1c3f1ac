package obvilix.item.shop.skins.dances.battleroyale.Model;

/**
 * One shop entry, with its icon and full image addresses.
 */
public class Featured {

    private String id, name, description, rarity, type, icon, image;
    private int price;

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

    public String getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }
}
