package obvilix.item.shop.skins.dances.battleroyale.Model;

/**
 * One shop entry, with its icon and full image addresses.
 */
public class Featured extends Entry {

    private String type, icon, image;
    private int price;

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
