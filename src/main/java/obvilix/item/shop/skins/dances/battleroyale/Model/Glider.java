/*
 * Glider entries; every field is inherited from Cosmetic and Entry.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

public class Glider extends Cosmetic {
}
