/*
 * Backpack entries, whose fields all come from Cosmetic and Entry.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

public class Backpack extends Cosmetic {
}
