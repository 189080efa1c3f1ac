package obvilix.item.shop.skins.dances.battleroyale;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdvertisingUtils {

    /**
     * Opens the address in whatever app handles web pages.
     */
    public static void openWebsite(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
