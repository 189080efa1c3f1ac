package obvilix.item.shop.skins.dances.battleroyale;

import android.app.Application;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import com.parse.Parse;

import obvilix.item.shop.skins.dances.battleroyale.Model.Rarities;

import java.util.List;
import java.util.Locale;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server))
                .build());
    }

    /**
     * The device language as the item API and the added items' texts take it: "pt-BR" for
     * Brazilian Portuguese, else the bare language code ("es", "fr", "de", "en", ...).
     */
    public String getLanguage() {
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equals("pt") && locale.getCountry().equals("BR")) {
            return "pt-BR";
        }
        return locale.getLanguage();
    }

    /**
     * The rarity whose name matches, case ignored as the rarity filter compares, or null.
     */
    public Rarities findRarity(String rarity, List<Rarities> list) {
        for (Rarities temp : list) {
            if (temp.getName().equalsIgnoreCase(rarity)) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Hands the download to the system, into the public Downloads folder under fileName.
     */
    public void downloadItem(String fileName, String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }
}
