/*
 * Top-level response returned by the battle pass request in iBattlePass. It holds a result flag
 * plus separate paid and free Reward objects.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

public class RootBattlePass {

    /**
     * Holds false until it is set, as any boolean field does; it is read through isResult.
     */
    private boolean result;
    private Reward paid;
    private Reward free;

    /**
     * Leaves paid and free null and result false.
     */
    public RootBattlePass(){
    }

    public RootBattlePass(boolean result, Reward paid, Reward free) {
        this.result = result;
        this.paid = paid;
        this.free = free;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public Reward getPaid() {
        return paid;
    }

    public void setPaid(Reward paid) {
        this.paid = paid;
    }

    public Reward getFree() {
        return free;
    }

    public void setFree(Reward free) {
        this.free = free;
    }
}
