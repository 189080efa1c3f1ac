/*
 * Wrap entries; every field they have comes from Cosmetic and Entry.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

public class Wrap extends Cosmetic {
}
