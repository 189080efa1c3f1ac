/*
 * Loading screen entries, with only the shared Cosmetic and Entry fields.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

public class LoadingScreen extends Cosmetic {
}
