package obvilix.item.shop.skins.dances.battleroyale;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.stepstone.apprating.listener.RatingDialogListener;

import obvilix.item.shop.skins.dances.battleroyale.Adapters.CategoryAdapter;

import java.util.ArrayList;

/**
 * The category pages, one FragmentBase per type, opened at the page MainActivity chose. It takes
 * the rating dialog's result.
 */
public class CategoryActivity extends AppCompatActivity implements RatingDialogListener {

    /**
     * The page types in the order of the home screen's "categories" titles.
     */
    public static final String[] TYPES = {"shop", "outfit", "emote", "backpack", "glider", "pickaxe", "wrap",
            "contrail", "spray", "loading_screen", "leaked", "battle_pass", "favorite"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        ArrayList<FragmentBase> fragments = new ArrayList<>();
        for (String type : TYPES) {
            fragments.add(FragmentBase.newInstance(type));
        }

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new CategoryAdapter(getSupportFragmentManager(), this, fragments));
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    /**
     * A submitted rating is remembered as "o", which stops the rating prompt, and leads to the
     * app's store page.
     */
    @Override
    public void onPositiveButtonClicked(int rate, String comment) {
        getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("o", true).apply();
        AdvertisingUtils.openWebsite(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
    }

    @Override
    public void onNegativeButtonClicked() {
    }

    @Override
    public void onNeutralButtonClicked() {
    }
}
