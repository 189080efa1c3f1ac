/*
 * Builds the home screen's buttons from the "categories" string array. A click starts
 * CategoryActivity with that button's index as the "position" extra, and CategoryActivity passes
 * it to its pager.
 */
package obvilix.item.shop.skins.dances.battleroyale;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import obvilix.item.shop.skins.dances.battleroyale.My.MyButton;

/**
 * Home screen: one button per category page, each opening CategoryActivity at it.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LinearLayout categories = findViewById(R.id.categories);
        String[] titles = getResources().getStringArray(R.array.categories);
        for (int i = 0; i < titles.length; i++) {
            // The loop index is copied into a final local so that each listener keeps its own
            // index after the loop has finished.
            final int position = i;
            MyButton button = new MyButton(this);
            button.setText(titles[i]);
            button.setOnClickListener(v -> {
                Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
                // The index selects the right page only while the titles array keeps the order and
                // length of CategoryActivity.TYPES.
                intent.putExtra("position", position);
                startActivity(intent);
            });
            categories.addView(button);
        }
    }
}
