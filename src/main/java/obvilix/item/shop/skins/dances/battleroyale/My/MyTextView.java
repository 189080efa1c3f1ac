/*
 * Text view that replaces its typeface with a font loaded from the app's assets at
 * fonts/burbank.otf. Every constructor applies it, so views built in code and inflated from XML
 * get the same font.
 */
package obvilix.item.shop.skins.dances.battleroyale.My;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context){
        super(context);
        set();
    }

    public MyTextView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        set();
    }
    public MyTextView(Context context, AttributeSet attributeSet, int defaultValue){
        super(context, attributeSet, defaultValue);
        set();
    }

    /**
     * Runs after super, so this font overrides any typeface set through XML attributes.
     */
    private void set(){
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/burbank.otf"));
    }
}
