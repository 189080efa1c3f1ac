/*
 * Outfit entries, carrying just what Cosmetic and Entry declare.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

public class Outfit extends Cosmetic {
}
