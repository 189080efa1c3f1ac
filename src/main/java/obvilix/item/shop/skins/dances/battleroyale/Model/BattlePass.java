package obvilix.item.shop.skins.dances.battleroyale.Model;

/**
 * One battle pass reward: the tier that unlocks it and how many of it come.
 */
public class BattlePass extends Entry {

    private String type;
    private Images images;
    private int tier, quantity;

    public String getType() {
        return type;
    }

    public Images getImages() {
        return images;
    }

    public int getTier() {
        return tier;
    }

    public int getQuantity() {
        return quantity;
    }
}
