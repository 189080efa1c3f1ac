/*
 * Callback contract that reports a tapped view together with its list position.
 */
package obvilix.item.shop.skins.dances.battleroyale;

import android.view.View;

public interface iItemClickListener {
    void onClick(View view, int position);
}
