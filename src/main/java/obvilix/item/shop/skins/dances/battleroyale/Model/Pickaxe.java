/*
 * Pickaxe entries; Cosmetic and Entry hold all of their fields.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

public class Pickaxe extends Cosmetic {
}
