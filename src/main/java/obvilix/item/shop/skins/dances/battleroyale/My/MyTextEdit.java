package obvilix.item.shop.skins.dances.battleroyale.My;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MyTextEdit extends AppCompatEditText {

    public MyTextEdit(Context context){
        super(context);
        set();
    }

    public MyTextEdit(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        set();
    }
    public MyTextEdit(Context context, AttributeSet attributeSet, int defaultValue){
        super(context, attributeSet, defaultValue);
        set();
    }

    /**
     * Every constructor calls this, so the font applies however the field is created. The asset
     * is loaded again for each field.
     */
    private void set(){
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/burbank.otf"));
    }
}
