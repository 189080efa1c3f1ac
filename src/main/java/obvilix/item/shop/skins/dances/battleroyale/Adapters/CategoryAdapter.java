/*
 * Supplies a view pager with a caller-built list of fragments: getItem returns the fragment at a
 * position from that list and getCount reports its size, so pages appear in list order.
 */
package obvilix.item.shop.skins.dances.battleroyale.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import obvilix.item.shop.skins.dances.battleroyale.FragmentBase;

import java.util.ArrayList;

public class CategoryAdapter extends FragmentPagerAdapter {

    private Context context;
    private ArrayList<FragmentBase> categoriesFragments;

    public CategoryAdapter(FragmentManager fragmentManager, Context context, ArrayList<FragmentBase> categoriesFragments){
        super(fragmentManager);
        this.context = context;
        this.categoriesFragments = categoriesFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same list entry on every call for a position; positions outside 0 to
        // getCount()-1 make the list throw.
        return categoriesFragments.get(position);
    }

    @Override
    public int getCount() {
        return categoriesFragments.size();
    }

}
