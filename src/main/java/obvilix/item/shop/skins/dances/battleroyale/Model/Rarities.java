/*
 * Holds one rarity's name and three colours as Gson maps them from the reply.
 * BaseApplication.findRarity matches entries by this name, ignoring case.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

/**
 * A rarity and its colours, each "#rrggbb".
 */
public class Rarities {

    private String name, colorBorder, colorA, colorB;

    public String getName() {
        return name;
    }

    public String getColorBorder() {
        return colorBorder;
    }

    public String getColorA() {
        return colorA;
    }

    public String getColorB() {
        return colorB;
    }
}
