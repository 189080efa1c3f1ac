/*
 * Emote entries, holding only the fields Cosmetic and Entry declare.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

public class Emote extends Cosmetic {
}
