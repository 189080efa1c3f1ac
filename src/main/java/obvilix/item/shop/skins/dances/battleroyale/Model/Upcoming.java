/*
 * Holds a single private ItemsUpcoming list, with no constructor beyond the default and no
 * accessors.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

import java.util.List;

public class Upcoming {

    private List<ItemsUpcoming> items;
}
