package obvilix.item.shop.skins.dances.battleroyale.Model;

/**
 * Top-level item list reply: a result flag and the items grouped by kind.
 */
public class Root {

    private boolean result;
    private Items items;

    public Items getItems() {
        return items;
    }
}
