/*
 * Contrail entries; Cosmetic and Entry supply every field they carry.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

public class Contrail extends Cosmetic {
}
