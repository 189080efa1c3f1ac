package obvilix.item.shop.skins.dances.battleroyale.Model;

/**
 * An upcoming item of any kind; type names the kind.
 */
public class ItemsUpcoming extends Cosmetic {

    private String type;

    public String getType() {
        return type;
    }
}
