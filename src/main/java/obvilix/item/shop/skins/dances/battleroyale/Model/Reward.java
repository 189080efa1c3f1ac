/*
 * Wraps one list of BattlePass entries; RootBattlePass uses this type for both its paid and free
 * tracks.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

import java.util.List;

public class Reward {

    private List<BattlePass> rewards;

    public List<BattlePass> getRewards() {
        return rewards;
    }

    public void setRewards(List<BattlePass> rewards) {
        this.rewards = rewards;
    }
}
