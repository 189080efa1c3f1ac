package obvilix.item.shop.skins.dances.battleroyale.Model;

/**
 * A daily shop entry; it has the same fields as a featured one.
 */
public class Daily extends Featured {
}
