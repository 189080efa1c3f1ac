/*
 * Spray entries, made up only of the Cosmetic and Entry fields.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

public class Spray extends Cosmetic {
}
