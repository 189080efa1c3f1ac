/*
 * Response to the upcoming-items request in iItemsUpcoming. It holds a result flag and the
 * ItemsUpcoming list, which is stored by reference.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

import java.util.List;

public class RootUpcoming {

    private boolean result;
    private List<ItemsUpcoming> items;

    /**
     * Leaves result false and items null until the setters run.
     */
    public RootUpcoming(){
    }

    public RootUpcoming(boolean result, List<ItemsUpcoming> items) {
        this.result = result;
        this.items = items;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public List<ItemsUpcoming> getItems() {
        return items;
    }

    public void setItems(List<ItemsUpcoming> items) {
        this.items = items;
    }
}
