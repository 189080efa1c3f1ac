/*
 * Response to the rarities request in iRarities, holding a result flag and the list of Rarities.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

import java.util.List;

public class RootRarities {

    private boolean result;
    private List<Rarities> rarities;

    /**
     * This is the only constructor, so both values must be supplied when the object is built.
     */
    public RootRarities(boolean result, List<Rarities> rarities) {
        this.result = result;
        this.rarities = rarities;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public List<Rarities> getRarities() {
        return rarities;
    }

    public void setRarities(List<Rarities> rarities) {
        this.rarities = rarities;
    }

}
