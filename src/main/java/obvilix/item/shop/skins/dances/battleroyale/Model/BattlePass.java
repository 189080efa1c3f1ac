package obvilix.item.shop.skins.dances.battleroyale.Model;

/**
 * One battle pass reward: the tier that unlocks it and how many of it come.
 */
public class BattlePass {

    private String id, name, description, rarity, type;
    private Images images;
    private int tier, quantity;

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
